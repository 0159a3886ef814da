/*
 * Carries one entity's UUID and an entering flag from server to client; handling updates the
 * client tracker and drops the drawer's cached start tick so the next drawn frame stamps a fresh
 * one.
 */
package net.garlelin.rpgmythos.opening_state;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpeningStatePacket(UUID entityUUID, boolean entering) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<OpeningStatePacket> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("rpgmythos", "opening_state"));

    /**
     * Writes the UUID then the boolean, and reads them back in that order.
     */
    public static final StreamCodec<ByteBuf, OpeningStatePacket> STREAM_CODEC = StreamCodec.composite(
        UUIDUtil.STREAM_CODEC, OpeningStatePacket::entityUUID,
        ByteBufCodecs.BOOL, OpeningStatePacket::entering,
        OpeningStatePacket::new
    );
    
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
    public void handle(IPayloadContext context) {
        // Both branches clear the timer, so a repeated entering packet restarts the 60-tick
        // countdown from the next frame that draws it.
        if (entering) {
            // 1) Reset any old timer, mark them as “open”
            OpeningIndicatorDrawer.resetTimer(entityUUID);
            OpeningStateClientTracker.markEntered(entityUUID);
        } else {
            // Mark them closed so draw(...) will skip them
            OpeningStateClientTracker.markLeft(entityUUID);
            OpeningIndicatorDrawer.resetTimer(entityUUID);
        }
    }
}
