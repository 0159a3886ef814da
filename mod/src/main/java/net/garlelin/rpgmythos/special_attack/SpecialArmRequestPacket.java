/*
 * Fieldless request to toggle a special attack. On the server it hands the sending player to
 * SpecialEnergyHandler, which disarms an armed special, or else arms the held special weapon when
 * the level and energy checks pass.
 */
package net.garlelin.rpgmythos.special_attack;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpecialArmRequestPacket() implements CustomPacketPayload {

    public static final Type<SpecialArmRequestPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("rpgmythos", "special_arm_request")
    );

    /**
     * The unit codec writes no bytes and decodes every packet to this one shared instance.
     */
    public static final StreamCodec<ByteBuf, SpecialArmRequestPacket> STREAM_CODEC =
            StreamCodec.unit(new SpecialArmRequestPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SuppressWarnings("DataFlowIssue")
    public void handle(IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) {
            SpecialEnergyHandler.handleSpecialArmRequest(sp);
        }
    }
}
