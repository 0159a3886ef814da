package net.garlelin.rpgmythos;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Server-side reach check for player attacks.
 */
public final class AttackReach {

     /**
      * Base player ceiling for attack reach.
      */
     public static final float PLAYER_MAX_ATTACK_REACH = 2.5f;

    /**
     * Server-side buffer added to the vanilla range check.
     */
    public static final double SERVER_LAG_BUFFER = 0.5;

    /**
     * Static holder only; it is never instantiated.
     */
    private AttackReach() { }

    /**
     * Checks the target's bounding box against the attack range of the
     * player's main-hand item, widened by {@link #SERVER_LAG_BUFFER}.
     *
     * @param player the attacking player
     * @param target the entity being attacked
     * @return {@code true} if the player should be allowed to deliver the
     *         hit; {@code false} if the attack should be cancelled
     */
    public static boolean isWithinReach(ServerPlayer player, Entity target) {
        // Reach depends on the main-hand item, so swapping items changes the range tested. The
        // test is against the target's bounding box, not its position.
        return player.isWithinAttackRange(
                player.getMainHandItem(), target.getBoundingBox(), SERVER_LAG_BUFFER);
    }

 }
