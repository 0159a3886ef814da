// Stand-in for Minecraft's Consumable (rpgmythos stubs): how an item is eaten or drunk and what that does besides food.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, Holder<SoundEvent> sound,
                         boolean hasConsumeParticles, List<ConsumeEffect> onConsumeEffects) {

    /** Ticks of eating or drinking. */
    public int consumeTicks() {
        return (int) (consumeSeconds * 20.0F);
    }

    /** Eaten or drunk to the end: a potion gives its effects, then one item is used up (consume effects are not run). */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        // Unlike Minecraft, no sound, particles or food: only potion contents act.
        PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
        if (potion != null) potion.onConsume(level, entity, stack, this);
        stack.consume(1, entity);
        return stack;
    }
}
