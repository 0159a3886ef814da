// Stand-in for NeoForge's PayloadRegistrar (rpgmythos stubs): keeps each payload type's codec and handlers per direction.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler, null);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, null, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler, handler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> clientHandler, IPayloadHandler<T> serverHandler) {
        // Registering a type again here quietly replaces the earlier entry, while NeoForge rejects
        // a duplicate payload registration with an exception; the version is stored but this stub
        // never checks it against the other side, as NeoForge does when a connection is set up.
        REGISTRATIONS.put(type, new Registration<>(type, codec, version, clientHandler, serverHandler));
        return this;
    }

    /** What was registered for this payload type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Registration<T> registration(CustomPacketPayload.Type<T> type) {
        return (Registration<T>) REGISTRATIONS.get(type);
    }

    /** Whether a handler is registered for this payload type travelling in this direction. */
    public static boolean hasHandler(CustomPacketPayload.Type<?> type, PacketFlow flow) {
        Registration<?> registration = REGISTRATIONS.get(type);
        return registration != null && registration.handler(flow) != null;
    }

    /** Every registered payload type, in registration order. */
    public static Set<CustomPacketPayload.Type<?>> registeredTypes() {
        return Collections.unmodifiableSet(REGISTRATIONS.keySet());
    }

    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, String version,
            IPayloadHandler<T> clientHandler, IPayloadHandler<T> serverHandler) {

        /** The handler on the receiving side of this direction, or null. */
        public IPayloadHandler<T> handler(PacketFlow flow) {
            return flow == PacketFlow.CLIENTBOUND ? clientHandler : serverHandler;
        }
    }
}
