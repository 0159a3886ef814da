/*
 * Copies the shooter's weapon offence and power attribute values onto a player-owned arrow the
 * moment it joins a server level. Later hit handling reads these values from the arrow's combat
 * attachments instead of the shooter's current stats.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.combat_skills.ModCombatAttachments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Snapshots shooter combat stats onto an arrow when it first spawns.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class ArrowStatCaptureHandler {

    /**
     * Capture fire-time stats only for server-side arrows owned by players.
     */
    @SubscribeEvent
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        // Attributes and attachments are written only on the logical server.
        if (event.getLevel().isClientSide()) return;

        if (event.getEntity() instanceof AbstractArrow arrow) {
            // Arrows without an owner, or owned by a non-player entity, receive no snapshot.
            if (arrow.getOwner() instanceof ServerPlayer shooter) {
                // Each stat is stored only if the shooter has that attribute, so an arrow may
                // carry both values, one of them, or neither.
                if (shooter.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)) {
                    double offenceStat = shooter.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
                    ModCombatAttachments.setArrowFireTimeWeaponOffenceStat(arrow, offenceStat);
                }
                if (shooter.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) {
                    double powerStat = shooter.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
                    ModCombatAttachments.setArrowFireTimeWeaponPowerStat(arrow, powerStat);
                }
            }
        }
    }
}
