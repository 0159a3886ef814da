package net.garlelin.rpgmythos.client;

import net.garlelin.rpgmythos.combat.CombatPhase;

/**
 * Client-side cache for the latest combat state received from the server.
 * Server is authoritative; this class just stores what it tells us.
 */
public final class ClientCombatStateStore {

    /**
     * Starts at -1 so the first packet, with any version of -1 or more, is always accepted.
     */
    private static int stateVersion = -1;
    private static CombatPhase phase = CombatPhase.IDLE;
    private static boolean specialArmed = false;

    private ClientCombatStateStore() {}

    /**
     * Apply an incoming server state packet.
     * Ignores packets older than our last seen version.
     */
    public static void set(int phaseOrdinal, int newVersion, boolean armed) {
        // An equal version is applied, so a resend of the latest state still overwrites the cache.
        if (newVersion < stateVersion) return; // out-of-order packet, discard

        stateVersion = newVersion;
        specialArmed = armed;

        CombatPhase[] phases = CombatPhase.values();
        // An out-of-range ordinal keeps the previous phase, while the version and armed flag above
        // are still updated.
        if (phaseOrdinal >= 0 && phaseOrdinal < phases.length) {
            phase = phases[phaseOrdinal];
        }
    }

    public static CombatPhase getPhase() {
        return phase;
    }

    public static boolean isSpecialArmed() {
        return specialArmed;
    }

    /**
     * True while the server reports an attacking, charging or special phase.
     * Blocking does not count as locked.
     */
    public static boolean isCombatLocked() {
        return phase == CombatPhase.ATTACKING
                || phase == CombatPhase.CHARGING
                || phase == CombatPhase.SPECIAL;
    }

    /** Clears the cached state back to its defaults. */
    public static void reset() {
        stateVersion = -1;
        phase = CombatPhase.IDLE;
        specialArmed = false;
    }
}
