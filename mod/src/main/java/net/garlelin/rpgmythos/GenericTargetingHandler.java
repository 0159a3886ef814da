/*
 * Lets a player who damages a mob pull that mob's aggro away from its current target. On each
 * post-damage event it drops client-side, dead or marked mobs, non-player attackers and mobs
 * without another living target, then checks attackability, team, follow range and line of sight.
 * A per-mob game-time stamp kept in the LAST_AGGRO_SWITCH attachment enforces a 100-tick cooldown,
 * and a 15% roll decides the switch.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.items.INoAggroSwitch;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "rpgmythos")
public final class GenericTargetingHandler {

    /** Probability of switching when suitable conditions are met. */
    private static final float SWITCH_CHANCE = 0.15f;
    /** Cooldown in ticks between switches (5 seconds). */
    private static final long COOLDOWN_TICKS = 100L;

    private GenericTargetingHandler() {}

    @SubscribeEvent
    public static void onHit(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.level().isClientSide() || !mob.isAlive()) return;
        // Mobs marked INoAggroSwitch keep their current target.
        if (mob instanceof INoAggroSwitch) return;

        if (!(event.getSource().getEntity() instanceof Player attacker)) return;

        LivingEntity current = mob.getTarget();
        if (current == null || current == attacker) return;
        if (!current.isAlive()) return;

        // Respect vanilla/team targeting rules.
        if (!mob.canAttack(attacker)) return;
        if (mob.getTeam() != null && mob.getTeam() == attacker.getTeam()) return;

        // Must be within aggro range and have LOS.
        double fr = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        // Squared distances are compared, so no square root is needed: a follow range of 16 allows
        // up to 256.
        if (mob.distanceToSqr(attacker) > fr * fr) return;
        if (!mob.getSensing().hasLineOfSight(attacker)) return;

        long now = mob.level().getGameTime();
        // If the last switch was at tick 1000, a hit at tick 1050 gives 50 < 100 and is ignored.
        if (now - (long) mob.getData(ModAttachments.LAST_AGGRO_SWITCH.get()) < COOLDOWN_TICKS) return;
        if (mob.getRandom().nextFloat() >= SWITCH_CHANCE) return;

        mob.setTarget(attacker);
        mob.setData(ModAttachments.LAST_AGGRO_SWITCH.get(), now);
    }
}
