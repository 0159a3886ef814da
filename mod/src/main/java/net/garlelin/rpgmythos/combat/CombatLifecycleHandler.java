/*
 * Resets per-player combat state on server-side player lifecycle events. Login resets only
 * CombatStateManager. Respawn, death, dimension change and game-mode change go through
 * cleanupOnline, which resets the manager for the live player and then clears transient state in
 * ShieldHandler, ChargedAttackHandler and CombatRollHandler. Logout takes the UUID-only path,
 * cleanupOffline. Every handler except logout acts only when the entity is a ServerPlayer.
 */
package net.garlelin.rpgmythos.combat;

import java.util.UUID;

import net.garlelin.rpgmythos.CombatRollHandler;
import net.garlelin.rpgmythos.ShieldHandler;
import net.garlelin.rpgmythos.charged_attack.ChargedAttackHandler;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "rpgmythos")
public final class CombatLifecycleHandler {

    private CombatLifecycleHandler() {
    }

    /**
     * Login uses a separate reset on CombatStateManager and does not clear the three handlers'
     * transient state.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CombatStateManager.resetForLogin(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            cleanupOnline(player, "respawn");
        }
    }

    /**
     * LivingDeathEvent fires for any living entity; the ServerPlayer check limits cleanup to
     * players.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            cleanupOnline(player, "death");
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            cleanupOnline(player, "dimension_change");
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeGameMode(PlayerEvent.PlayerChangeGameModeEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            cleanupOnline(player, "game_mode_change");
        }
    }

    /**
     * No ServerPlayer check is made here, so any logged-out player is cleaned up by UUID alone.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanupOffline(event.getEntity().getUUID(), "logout");
    }

    /**
     * The combat state manager is reset before the three handlers clear their transient state. All
     * of them are keyed by the player's UUID.
     */
    private static void cleanupOnline(ServerPlayer player, String reason) {
        UUID playerId = player.getUUID();

        CombatStateManager.resetForOnlineCleanup(player);
        ShieldHandler.clearTransientState(playerId);
        ChargedAttackHandler.clearTransientState(playerId);
        CombatRollHandler.clearTransientState(playerId);

    }

    /**
     * Takes only a UUID, so it needs no live player object; the manager uses its offline reset
     * instead of the online one.
     */
    private static void cleanupOffline(UUID playerId, String reason) {
        CombatStateManager.resetOffline(playerId);
        ShieldHandler.clearTransientState(playerId);
        ChargedAttackHandler.clearTransientState(playerId);
        CombatRollHandler.clearTransientState(playerId);

    }
}
