/*
 * Client-side set of entity UUIDs currently in an opening, filled by packet handling and read by
 * the indicator drawer every frame.
 */
package net.garlelin.rpgmythos.opening_state;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class OpeningStateClientTracker {
    /**
     * Being a set, repeated enters collapse, so one markLeft clears the entity.
     */
    private static final Set<UUID> OPENING_MOBS = new HashSet<>();

    public static void markEntered(UUID uuid) {
        OPENING_MOBS.add(uuid);
    }

    public static void markLeft(UUID uuid) {
        OPENING_MOBS.remove(uuid);
    }

    public static boolean isOpen(UUID uuid) {
        return OPENING_MOBS.contains(uuid);
    }
}
