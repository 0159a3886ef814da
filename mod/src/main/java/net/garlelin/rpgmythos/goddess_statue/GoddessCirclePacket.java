/*
 * Carries an aura's center and lifetime from server to client. The codec writes the position and
 * then the duration as a variable-length int, and rebuilds the record in that same order. On
 * receipt, handle passes both fields to the client tracker.
 */
package net.garlelin.rpgmythos.goddess_statue;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client packet announcing a Goddess aura centered at
 * {@code center} that lasts {@code durationTicks} ticks. Handled by
 * adding the aura to {@link GoddessCircleClientTracker}.
 */
public record GoddessCirclePacket(BlockPos center, int durationTicks) implements CustomPacketPayload {

    public static final Type<GoddessCirclePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("rpgmythos", "goddess_circle"));

    /**
     * Field order here defines the wire layout, so reordering breaks decoding against a peer using
     * the old order.
     */
    public static final StreamCodec<ByteBuf, GoddessCirclePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, GoddessCirclePacket::center,
            ByteBufCodecs.VAR_INT, GoddessCirclePacket::durationTicks,
            GoddessCirclePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The tracker stamps the start from the client level's game time at receipt (0 if no level
        // is loaded), so the lifetime counts from arrival.
        GoddessCircleClientTracker.addCircle(center, durationTicks);
    }
}
