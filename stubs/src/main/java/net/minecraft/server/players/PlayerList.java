// Stand-in for Minecraft's PlayerList (rpgmythos stubs): the players on a server; joining fires the join and login events.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Keeps the joined players in one list and posts the login, logout and respawn events on the
 * NeoForge bus. In this stub, ops are only an in-memory set of ids with no permission level.
 */
public class PlayerList {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The player joins its level (EntityJoinLevelEvent) and the server (PlayerLoggedInEvent). */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        if (localClient != null) localClient.joined(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.discard();
        players.remove(player);
        if (localClient != null) localClient.left(player);
    }

    /** The integrated server's own client (none on a dedicated server): its connection carries vanilla's packets. */
    public interface LocalClient {
        void joined(ServerPlayer player);

        void left(ServerPlayer player);

        void respawned(ServerPlayer old, ServerPlayer respawned);

        void openedMenu(ServerPlayer player, net.minecraft.world.inventory.AbstractContainerMenu menu,
                        net.minecraft.network.chat.Component title, net.minecraft.network.RegistryFriendlyByteBuf extraData);
    }

    private LocalClient localClient;

    public void setLocalClient(LocalClient localClient) {
        this.localClient = localClient;
    }

    public LocalClient localClient() {
        return localClient;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    private final Set<UUID> ops = new HashSet<>();

    public void op(NameAndId profile) {
        ops.add(profile.id());
    }

    public boolean isOp(NameAndId profile) {
        return ops.contains(profile.id());
    }

    /** The player comes back as a new player at the overworld's spawn (PlayerRespawnEvent); the old one is removed. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        players.remove(player);
        player.remove(reason);
        ServerLevel level = server.overworld();
        ServerPlayer respawned = new ServerPlayer(level);
        respawned.restoreFrom(player, keepAllPlayerData);
        // Respawn always lands at the overworld's shared spawn here, where Minecraft uses the
        // player's own respawn point, such as a bed, when it has one.
        BlockPos spawn = level.getSharedSpawnPos();
        respawned.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        players.add(respawned);
        level.addFreshEntity(respawned);
        if (localClient != null) localClient.respawned(player, respawned);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
        return respawned;
    }

    public List<ServerPlayer> getPlayers() {
        // Callers get a read-only view here, where Minecraft's getPlayers returns the live list.
        return Collections.unmodifiableList(players);
    }
}
