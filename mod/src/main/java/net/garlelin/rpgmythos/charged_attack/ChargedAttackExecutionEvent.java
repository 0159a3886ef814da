package net.garlelin.rpgmythos.charged_attack;

import java.util.concurrent.Callable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Cancellable event fired when a charged attack should be executed.
 *
 * <p>Addons can cancel this event and implement their own attack logic,
 * using {@link #executeAttack()} to run the supplied default attack logic
 * if desired.</p>
 */
public class ChargedAttackExecutionEvent extends Event implements ICancellableEvent {
    private final ServerPlayer player;
    private final ItemStack weapon;
    private final Callable<Boolean> attackLogic;

    public ChargedAttackExecutionEvent(ServerPlayer player, ItemStack weapon, Callable<Boolean> attackLogic) {
        this.player = player;
        this.weapon = weapon;
        this.attackLogic = attackLogic;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ItemStack getWeapon() {
        return weapon;
    }

    /**
     * Runs the default attack logic supplied with this event.
     * Call this from an addon listener to retain the original behavior.
     * @return the result of the attack logic, or false if it failed.
     */
    public boolean executeAttack() {
        try {
            // Each call runs the logic again, with nothing cached; a null result fails unboxing,
            // so it reaches the catch below and returns false.
            return attackLogic.call();
        } catch (Exception e) {
            // Checked and runtime exceptions are swallowed and look the same as a false result;
            // Errors are not caught and still propagate.
            return false;
        }
    }
}
