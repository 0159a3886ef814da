/*
 * Spreads aggression among goblins. When a goblin on the server takes damage from a living
 * attacker, other living goblins of the exact same class inside a box around the victim take the
 * attacker as their target, but only if they have no target yet.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.List;

import net.garlelin.rpgmythos.entity.AbstractGoblinEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * When a goblin (AbstractGoblinEntity subclass) is hurt, all nearby goblins of the
 * same species that are currently idle (no target) also adopt the attacker as their target.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class GoblinAggroHandler {

    private static final double AGGRO_SHARE_RADIUS = 20.0;

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof AbstractGoblinEntity)) return;
        if (!(victim.level() instanceof ServerLevel sl)) return;

        DamageSource source = event.getSource();
        // Damage with no causing entity, or one that is not living, shares no aggro.
        if (!(source.getEntity() instanceof LivingEntity attacker)) return;

        // Inflating by 20 on every side gives a box, not a sphere, so goblins near its corners
        // farther than 20 blocks away are also included.
        AABB searchBox = victim.getBoundingBox().inflate(AGGRO_SHARE_RADIUS);
        List<AbstractGoblinEntity> nearby = sl.getEntitiesOfClass(
                AbstractGoblinEntity.class,
                searchBox,
                g -> g != victim
                        && g.isAlive()
                        && g.getClass() == victim.getClass());

        for (AbstractGoblinEntity goblin : nearby) {
            // Goblins already targeting something keep that target.
            if (goblin.getTarget() == null) {
                goblin.setTarget(attacker);
            }
        }
    }
}
