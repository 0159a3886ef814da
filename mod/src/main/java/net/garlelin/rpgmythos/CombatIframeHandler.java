/*
 * Rate-limits combat hits per entity by remembering, keyed by UUID, the game tick of the last
 * accepted hit. Callers ask tryRegisterCombatHit before applying a hit. Entries are dropped when
 * the entity dies or leaves a level, so the map does not hold them afterwards.
 */
package net.garlelin.rpgmythos;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Short per-entity combat-hit cooldown.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class CombatIframeHandler {

    public static final int COMBAT_IFRAME_TICKS = 1;
    private static final Map<UUID, Long> LAST_COMBAT_HIT_TICK = new ConcurrentHashMap<>();

    /**
     * Registers a combat hit and returns whether it is allowed this tick.
     */
    public static boolean tryRegisterCombatHit(LivingEntity entity) {
        long now = entity.level().getGameTime();
        Long last = LAST_COMBAT_HIT_TICK.get(entity.getUUID());
        // With a window of 1, a second hit in the same game tick gives 0 < 1 and is refused, while
        // a hit on the next tick is accepted.
        if (last != null && (now - last) < COMBAT_IFRAME_TICKS) {
            return false;
        }
        // Only accepted hits update the timestamp, so refused attempts never extend the cooldown.
        LAST_COMBAT_HIT_TICK.put(entity.getUUID(), now);
        return true;
    }

    /**
     * Clean up per-entity entries on death.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        LAST_COMBAT_HIT_TICK.remove(entity.getUUID());
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        // Clearing on level exit also resets the cooldown for an entity that re-enters later.
        LAST_COMBAT_HIT_TICK.remove(event.getEntity().getUUID());
    }
}
