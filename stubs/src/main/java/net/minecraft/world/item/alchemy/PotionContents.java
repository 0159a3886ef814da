// Stand-in for Minecraft's PotionContents (rpgmythos stubs): the potion data component of a potion item.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.Level;

public record PotionContents(Optional<Holder<Potion>> potion, List<MobEffectInstance> customEffects) {

    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), List.of());

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion), List.of());
    }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    /** The potion's effects, then the custom ones. */
    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(p -> all.addAll(p.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }

    /** Drunk: the drinker gets the effects (instant ones at once, from the drinker if a player). */
    public void onConsume(Level level, LivingEntity entity, ItemStack stack, Consumable consumable) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        Player player = entity instanceof Player drinker ? drinker : null;
        for (MobEffectInstance instance : getAllEffects()) {
            MobEffect effect = instance.getEffect().value();
            if (effect.isInstantaneous()) {
                effect.applyInstantaneousEffect(serverLevel, player, player, entity, instance.getAmplifier(), 1.0);
            } else {
                // Only the effect, duration and amplifier are carried over here, so the ambient,
                // visibility and icon flags fall back to the constructor's defaults; vanilla
                // instead applies a full copy of each instance.
                entity.addEffect(new MobEffectInstance(instance.getEffect(), instance.getDuration(), instance.getAmplifier()));
            }
        }
    }
}
