/*
 * Carries the server's combat phase ordinal, state version and special-armed flag to the client,
 * which stores them through ClientCombatStateStore.
 */
package net.garlelin.rpgmythos.combat;

import io.netty.buffer.ByteBuf;

import net.garlelin.rpgmythos.client.ClientCombatStateStore;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CombatStateSyncPacket(
        int phaseOrdinal,
        int stateVersion,
        boolean specialArmed
) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CombatStateSyncPacket> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("rpgmythos", "combat_state_sync"));

    /**
     * Writes int, int, boolean in the same order as the record components; the reader rebuilds the
     * record through the canonical constructor in that order.
     */
    public static final StreamCodec<ByteBuf, CombatStateSyncPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            CombatStateSyncPacket::phaseOrdinal,
            ByteBufCodecs.INT,
            CombatStateSyncPacket::stateVersion,
            ByteBufCodecs.BOOL,
            CombatStateSyncPacket::specialArmed,
            CombatStateSyncPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Passes the three values on to the store unchanged.
     */
    public void handle(IPayloadContext context) {
        ClientCombatStateStore.set(phaseOrdinal, stateVersion, specialArmed);
    }
}
