package net.garlelin.rpgmythos;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Applies a short anti-fall protection window when a player arrives via abyss travel.
 * <p>
 * Flow:
 * - {@code markProtected(...)} stores arrival tick.
 * - {@code onIncomingDamage(...)} consumes protection on first fall-damage hit.
 * </p>
 */
@EventBusSubscriber(modid = "rpgmythos")
public class AbyssArrivalHandler {
    private static final long PROTECTION_WINDOW_TICKS = 200L;
    private static final Map<UUID, Long> PENDING_ARRIVAL_PROTECTION = new ConcurrentHashMap<>();

    /**
     * Enable one-time arrival fall protection for a player.
     */
    public static void markProtected(ServerPlayer player) {
        Level level = player.level();
        if (level instanceof ServerLevel serverLevel) {
            // A repeat mark overwrites the earlier tick and restarts the window.
            PENDING_ARRIVAL_PROTECTION.put(player.getUUID(), serverLevel.getGameTime());
        }
    }

    /**
     * Prevent a lethal landing. Protection is one-time and short-lived.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server-side players are handled, because the arrival tick is read from ServerLevel
        // game time.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getSource().is(DamageTypes.FALL)) return;

        // Removal happens before the window and lethality checks, so the first fall hit after
        // marking always uses up the protection, even if it is late or not lethal.
        Long arrivalTick = PENDING_ARRIVAL_PROTECTION.remove(player.getUUID());
        if (arrivalTick == null) return;

        Level level = player.level();
        if (!(level instanceof ServerLevel serverLevel)) return;
        // At 20 ticks per second, 200 ticks is about 10 seconds after arrival.
        if (serverLevel.getGameTime() - arrivalTick > PROTECTION_WINDOW_TICKS) return;

        float currentHealth = player.getHealth();
        float incomingDamage = event.getAmount();
        if (incomingDamage >= currentHealth) {
            // Leaves the player at 1 health: health 6 and damage 20 becomes 5. Below 1 health,
            // damage clamps to 0 rather than going negative.
            event.setAmount(Math.max(0f, currentHealth - 1.0f));
        }
    }

}
