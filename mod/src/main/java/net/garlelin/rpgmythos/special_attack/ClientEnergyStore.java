package net.garlelin.rpgmythos.special_attack;

/**
 * Simple client-side cache for the player's current energy value.
 * Updated by {@link EnergyUpdatePacket} received from the server.
 */
public class ClientEnergyStore {
    private static int energy = 0;

    public static void set(int value) {
        // Clamps to 0..100, so a received 150 is stored as 100 and -5 as 0.
        energy = Math.max(0, Math.min(100, value));
    }

    public static int get() {
        return energy;
    }
}
