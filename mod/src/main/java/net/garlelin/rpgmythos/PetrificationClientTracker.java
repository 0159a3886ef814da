package net.garlelin.rpgmythos;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.jspecify.annotations.Nullable;

/**
 * Client-side record of the game tick at which Petrification started on each
 * tracked entity, keyed by UUID.
 */
public class PetrificationClientTracker {

    /**
     * A missing entry means Petrification is inactive on the client. Entries last until a clear
     * packet or logout.
     */
    private static final Map<UUID, Long> START = new HashMap<>();

    public static void set(UUID uuid, long startTick) {
        // Overwrites any earlier start, so a fresh sync restarts that entity's clock.
        START.put(uuid, startTick);
    }

    public static void clear(UUID uuid) {
        START.remove(uuid);
    }

    /**
     * Null when untracked. elapsedTicks turns null into -1, meaning inactive.
     */
    public static @Nullable Long start(UUID uuid) {
        return START.get(uuid);
    }

    /**
     * Drop all tracked state. Called on client logout so stale UUIDs from the
     * previous session are not carried over.
     */
    public static void clearAll() {
        START.clear();
    }

    @EventBusSubscriber(modid = RpgMythos.MODID, value = Dist.CLIENT)
    public static class ClientEvents {

        @SubscribeEvent
        public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            PetrificationClientTracker.clearAll();
        }
    }
}
