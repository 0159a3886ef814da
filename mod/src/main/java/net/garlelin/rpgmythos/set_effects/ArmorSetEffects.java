/*
 * Dispatches four player events to the armour set effects in one fixed list, in list order.
 * Damage, effect and tick events reach only the sets the player wears in full. An equipment change
 * reaches every set, with a flag saying whether that set is complete, so a set can remove its
 * bonuses when a piece comes off.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Central registry of every RPG Mythos armour set effect.
 */
@EventBusSubscriber(modid = "rpgmythos")
public final class ArmorSetEffects {

    private ArmorSetEffects() {}

    /**
     * List order is call order for every hook, and for effect checks it decides which set answers
     * first.
     */
    public static final List<ArmorSetEffect> ALL = List.of(
            new LeatherArmorSetEffect(),
            new NetheriteArmorSetEffect(),
            new BedrockArmorSetEffect(),
            new MithrilArmorSetEffect(),
            new InfernalArmorSetEffect(),
            new AdamantiteArmorSetEffect(),
            new ManticoreLeatherArmorSetEffect(),
            new SeascaleArmorSetEffect()
    );

    // Each hook runs on the event it is named for, for every set the player wears in full.

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        ALL.stream().filter(set -> set.hasFullSet(player)).forEach(set -> set.onIncomingDamage(player, event));
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Unlike the other hooks, this calls every set and passes false for incomplete ones so
        // they can undo their bonuses.
        ALL.forEach(set -> set.onEquipmentChange(player, set.hasFullSet(player)));
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // anyMatch stops at the first full set whose handler returns true, so later sets in the
        // list are not asked about that event.
        ALL.stream().anyMatch(set -> set.hasFullSet(player) && set.onEffectApplicable(player, event));
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        ALL.stream().filter(set -> set.hasFullSet(player)).forEach(set -> set.onPlayerTick(player));
    }
}
