package net.garlelin.rpgmythos;

import net.minecraft.world.item.Item;

/** Per-shield tuning values read by the shield-mechanics code. */
public interface IShieldProperties {

    // --- Default constants (used when an item doesn't supply its own values) ---

    float DEFAULT_BLOCK_PERCENT   = 0.5f;
    /**
     * Used only by VanillaShieldDefaults below.
     */
    float DEFAULT_FLAT_BONUS      = 0.5f;
    /**
     * 15 ticks, which is 0.75 seconds at 20 ticks per second.
     */
    long  DEFAULT_PERFECT_WINDOW_TICKS = 15L;
    float DEFAULT_COUNTER_DAMAGE  = 2.0f;

    // --- Getters ---

    /**
     * Fraction of a hit's damage that the shield negates when successfully blocked.
     * 0.5 = 50% reduction.
     */
    float getBlockPercent();

    /**
     * Flat block bonus of the shield.
     */
    float getFlatBonus();

    /**
     * Length (in ticks) of the perfect-block window.
     */
    long getPerfectBlockWindowTicks();

    /**
     * Damage dealt to the attacker by a counter-attack.
     */
    float getCounterDamage();

    /**
     * Minimum player Defence level required for this shield.
     * Defaults to {@code 1}.
     */
    default int getRequiredDefenceLevel() {
        return 1;
    }

    // --- Vanilla fallback singleton ---

    enum VanillaShieldDefaults implements IShieldProperties {
        /**
         * Single shared fallback for shields that do not implement this interface. It keeps the
         * default required Defence level of 1.
         */
        INSTANCE;

        @Override public float getBlockPercent() { return DEFAULT_BLOCK_PERCENT; }
        @Override public float getFlatBonus() { return DEFAULT_FLAT_BONUS; }
        @Override public long getPerfectBlockWindowTicks() { return DEFAULT_PERFECT_WINDOW_TICKS; }
        @Override public float getCounterDamage() { return DEFAULT_COUNTER_DAMAGE; }
    }

    /**
     * Resolves {@link IShieldProperties} for an item: returns the item itself if it
     * implements the interface, otherwise falls back to the vanilla defaults.
     */
    static IShieldProperties resolve(Item item) {
        // Never returns null: any item, shield or not, gets either its own values or the defaults.
        return item instanceof IShieldProperties props
                ? props
                : VanillaShieldDefaults.INSTANCE;
    }
}
