/*
 * Contract for weapons with a special action: its energy cost, its duration (10 ticks unless
 * overridden), and the action run for a player in a level.
 */
package net.garlelin.rpgmythos;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface ISpecialWeapon {
    int getEnergyCost();
    default int getSpecialDurationTicks() { return 10; }
    void executeSpecial(Player player, Level level);
}
