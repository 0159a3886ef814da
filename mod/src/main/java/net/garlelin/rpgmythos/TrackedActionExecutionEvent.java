package net.garlelin.rpgmythos;

import java.util.concurrent.Callable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired just before a tracked weapon action deals damage or triggers side-effects
 * for a player.
 * 
 * The side-effects/mechanics are wrapped inside the provided `Callable<Boolean>` and
 * can be executed via {@link #executeAction()}. Listeners may cancel the event.
 */
public class TrackedActionExecutionEvent extends Event implements ICancellableEvent {

    private final ServerPlayer player;
    private final ItemStack primaryItem;
    /**
     * The mod's own handlers run this logic themselves when the event is not canceled, and they
     * count a canceled event as performed.
     */
    private final Callable<Boolean> actionLogic;

    /**
     * Constructs a new TrackedActionExecutionEvent.
     *
     * @param player     The ServerPlayer attacker.
     * @param primaryItem The ItemStack the player is currently wielding.
     * @param actionLogic A Callable wrapping the mechanic/damage logic.
     */
    public TrackedActionExecutionEvent(ServerPlayer player, ItemStack primaryItem, Callable<Boolean> actionLogic) {
        this.player = player;
        this.primaryItem = primaryItem;
        this.actionLogic = actionLogic;
    }

    /**
     * Gets the active server player initiating the action.
     */
    public ServerPlayer getPlayer() {
        return player;
    }

    /**
     * Gets the primary item stack being wielded during the action.
     */
    public ItemStack getPrimaryItem() {
        return primaryItem;
    }

    /**
     * Executes the wrapped combat/mechanic logic safely.
     * 
     * @return true if the action was successfully applied/triggered, otherwise false.
     */
    public boolean executeAction() {
        try {
            // Exceptions are swallowed and reported as false, so a failing action cannot abort the
            // caller.
            return actionLogic.call();
        } catch (Exception e) {
            return false;
        }
    }
}
