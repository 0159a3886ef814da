package net.garlelin.rpgmythos.creaking_tweaks;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static-only handoff between heart breaking and death handling, backed by a concurrent set.
 */
public class CreakingHeartKillTracker {

    private static final Set<UUID> PENDING_HEART_KILLS =
            Collections.newSetFromMap(new ConcurrentHashMap<>());

    private CreakingHeartKillTracker() {
    }

    /** Mark a creaking UUID as "killed by heart". */
    public static void markHeartKill(UUID creakingUuid) {
        PENDING_HEART_KILLS.add(creakingUuid);
    }

    /**
     * Check if we should treat this death as a heart kill and consume the mark.
     * Returns true once for each marked UUID.
     */
    public static boolean consumeHeartKill(UUID creakingUuid) {
        // Removal makes each mark count once. A UUID that was never marked, or was already
        // consumed, returns false.
        return PENDING_HEART_KILLS.remove(creakingUuid);
    }
}
