package net.garlelin.rpgmythos.goddess_statue;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client packet broadcasting that a fragment has just been
 * regained on the statue at {@code statuePos}, specifically the one in
 * slot {@code slotIndex}. Triggers the per-slot flourish animation in
 * {@link GoddessFragmentFlourishRenderer}: a fragment item spins above
 * the statue at that slot's position.
 */
public record GoddessFragmentFlourishPacket(BlockPos statuePos, int slotIndex)
        implements CustomPacketPayload {

    /**
     * Both sides must register this same id for the payload to be routed to its handler.
     */
    public static final Type<GoddessFragmentFlourishPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("rpgmythos", "goddess_fragment_flourish"));

    /**
     * Writes statuePos, then slotIndex as a VAR_INT, and reads them in that order. A negative slot
     * index still round-trips but costs five bytes.
     */
    public static final StreamCodec<ByteBuf, GoddessFragmentFlourishPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, GoddessFragmentFlourishPacket::statuePos,
                    ByteBufCodecs.VAR_INT, GoddessFragmentFlourishPacket::slotIndex,
                    GoddessFragmentFlourishPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Only queues the flourish; it appears on the next custom-geometry submit. Its start time is
     * the client's game time at this call.
     */
    public void handle(IPayloadContext context) {
        GoddessFragmentFlourishClientTracker.addFlourish(statuePos, slotIndex);
    }
}
