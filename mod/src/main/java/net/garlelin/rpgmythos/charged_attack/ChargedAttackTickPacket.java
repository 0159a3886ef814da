/*
 * Empty client-to-server message, sent once per client tick while a charge is held, so the server
 * gets one handleChargeTick call per tick of charging. Like the release packet, it has no payload
 * and a unit codec.
 */
package net.garlelin.rpgmythos.charged_attack;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ChargedAttackTickPacket() implements CustomPacketPayload {

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static final Type<ChargedAttackTickPacket> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("rpgmythos", "charged_attack_tick"));

    public static final StreamCodec<ByteBuf, ChargedAttackTickPacket> STREAM_CODEC =
        StreamCodec.unit(new ChargedAttackTickPacket());

    public void handle(IPayloadContext ctx) {
        // Only a ServerPlayer sender is forwarded; any other player in the context is ignored.
        if (ctx.player() instanceof ServerPlayer player) {
            ChargedAttackHandler.handleChargeTick(player);
        }
    }
}
