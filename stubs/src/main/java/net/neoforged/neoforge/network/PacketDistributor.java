// Stand-in for NeoForge's PacketDistributor (rpgmythos stubs): hands payloads in-process to the other side, as in single player.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    // The in-process client: the server player it plays as, and its own (client-side) player.
    private static ServerPlayer connectedPlayer;
    private static Player clientPlayer;

    private PacketDistributor() {}

    /** Set by the loader/client stand-in when the local client joins a server. */
    public static void connectClient(ServerPlayer serverPlayer, Player localPlayer) {
        connectedPlayer = serverPlayer;
        clientPlayer = localPlayer;
    }

    /** The local client leaves: fires {@link ClientPlayerNetworkEvent.LoggingOut} and drops the connection. */
    public static void disconnectClient() {
        if (connectedPlayer == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(clientPlayer));
        connectedPlayer = null;
        clientPlayer = null;
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (connectedPlayer == null) throw new IllegalStateException("Cannot send " + payload.type().id() + ": no client is connected");
        for (CustomPacketPayload p : all(payload, payloads)) deliver(p, PacketFlow.SERVERBOUND, connectedPlayer);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (CustomPacketPayload p : all(payload, payloads)) toClient(player, p);
    }

    /** The stand-in tracks every entity for every player in its level. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // NeoForge sends only to players within the entity's tracking range, but this stub sends
        // to every server player in the same level and skips only the entity itself when it is one
        // of them.
        for (ServerPlayer player : playersIn(entity.level())) {
            if (player != entity) sendToPlayer(player, payload, payloads);
        }
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendToPlayersTrackingEntity(entity, payload, payloads);
        if (entity instanceof ServerPlayer player) sendToPlayer(player, payload, payloads);
    }

    /** The stand-in's players track every chunk of their level. */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunkPos, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // This stub never reads chunkPos, while NeoForge sends only to the players whose loaded
        // view includes that chunk.
        for (ServerPlayer player : playersIn(level)) sendToPlayer(player, payload, payloads);
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload[] payloads) {
        List<CustomPacketPayload> list = new ArrayList<>(List.of(payloads));
        list.add(0, payload);
        return list;
    }

    private static List<ServerPlayer> playersIn(Level level) {
        List<ServerPlayer> players = new ArrayList<>();
        for (Player player : level.players()) {
            if (player instanceof ServerPlayer serverPlayer) players.add(serverPlayer);
        }
        return players;
    }

    // Only the in-process client has a connection; a payload for any other player goes nowhere.
    private static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        if (player == connectedPlayer && clientPlayer != null) {
            deliver(payload, PacketFlow.CLIENTBOUND, clientPlayer);
        } else {
            handlerFor(payload, PacketFlow.CLIENTBOUND);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> PayloadRegistrar.Registration<T> handlerFor(T payload, PacketFlow flow) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.registration((CustomPacketPayload.Type<T>) payload.type());
        if (registration == null || registration.handler(flow) == null) {
            throw new IllegalStateException("No " + flow + " handler registered for payload " + payload.type().id());
        }
        return registration;
    }

    // Encodes the payload, decodes it again on the other side and runs that side's handler.
    private static <T extends CustomPacketPayload> void deliver(T payload, PacketFlow flow, Player receiver) {
        PayloadRegistrar.Registration<T> registration = handlerFor(payload, flow);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        T received;
        try {
            registration.codec().encode(buf, payload);
            received = registration.codec().decode(buf);
            if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        } finally {
            buf.release();
        }
        registration.handler(flow).handle(received, new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
