/*
 * Network payload that carries one entity's Petrification state: its UUID, the start game tick,
 * and an active flag. The stream codec writes and reads the three fields in that order. On
 * receipt, handle either stores the start tick in the client tracker or removes the entity's
 * entry.
 */
package net.garlelin.rpgmythos;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PetrificationSyncPacket(UUID uuid, long startTick, boolean active) implements CustomPacketPayload {

    public static final Type<PetrificationSyncPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(RpgMythos.MODID, "petrification_sync"));

    /**
     * The field order here must match the record's constructor order; the start tick is written as
     * a variable-length long.
     */
    public static final StreamCodec<ByteBuf, PetrificationSyncPacket> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, PetrificationSyncPacket::uuid,
                    ByteBufCodecs.VAR_LONG, PetrificationSyncPacket::startTick,
                    ByteBufCodecs.BOOL, PetrificationSyncPacket::active,
                    PetrificationSyncPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        // An active packet overwrites any earlier start tick for the UUID, while an inactive one
        // drops the entry and ignores startTick.
        if (active)
            PetrificationClientTracker.set(uuid, startTick);
        else
            PetrificationClientTracker.clear(uuid);
    }
}
