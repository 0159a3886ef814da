/*
 * Empty client-to-server message, sent when a held charge is released or the player swaps to an
 * ineligible item. Its unit codec carries no data and decodes to the single instance it was built
 * with. On receipt, handle passes the sending player to ChargedAttackHandler.handleRelease.
 */
package net.garlelin.rpgmythos.charged_attack;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ChargedAttackReleasePacket() implements CustomPacketPayload {

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static final Type<ChargedAttackReleasePacket> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("rpgmythos", "charged_attack_release"));

    public static final StreamCodec<ByteBuf, ChargedAttackReleasePacket> STREAM_CODEC =
        StreamCodec.unit(new ChargedAttackReleasePacket());

    public void handle(IPayloadContext ctx) {
        // Only a ServerPlayer sender is forwarded; any other player in the context is ignored.
        if (ctx.player() instanceof ServerPlayer player) {
            ChargedAttackHandler.handleRelease(player);
        }
    }
}
