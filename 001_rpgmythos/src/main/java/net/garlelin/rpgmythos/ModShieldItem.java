package net.garlelin.rpgmythos;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShieldItem;

/**
 * Shield exposing block stats through {@link IShieldProperties}.
 */
public class ModShieldItem extends ShieldItem implements IShieldProperties {

    private final float blockPercent;
    private final float flatBonus;
    private final long  perfectBlockWindowTicks;
    private final float counterDamage;

    public ModShieldItem(Properties props, float blockPercent, float flatBonus,
                         long perfectBlockWindowTicks, float counterDamage) {
        super(props);
        this.blockPercent            = blockPercent;
        this.flatBonus               = flatBonus;
        this.perfectBlockWindowTicks = perfectBlockWindowTicks;
        this.counterDamage           = counterDamage;
    }

    /** counterDamage defaults to 2.0. */
    public ModShieldItem(Properties props, float blockPercent, float flatBonus,
                         long perfectBlockWindowTicks) {
        this(props, blockPercent, flatBonus, perfectBlockWindowTicks, 2.0f);
    }

    @Override public float getBlockPercent()            { return blockPercent; }
    @Override public float getFlatBonus()               { return flatBonus; }
    @Override public long  getPerfectBlockWindowTicks() { return perfectBlockWindowTicks; }
    @Override public float getCounterDamage()           { return counterDamage; }
}
