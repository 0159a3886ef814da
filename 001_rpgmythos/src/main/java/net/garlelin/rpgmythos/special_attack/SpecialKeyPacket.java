package net.garlelin.rpgmythos.special_attack;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent from CLIENT → SERVER when the player presses the special attack key.
 * The server then checks if the player is holding an {@link net.garlelin.rpgmythos.ISpecialWeapon}
 * and if they have enough energy to fire it.
 * This prevents cheating by ensuring energy checks always happen server-side.
 */
public record SpecialKeyPacket() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SpecialKeyPacket> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("rpgmythos", "special_key")
            );

    // Unit codec – this packet carries no data, it's purely a signal
    public static final StreamCodec<io.netty.buffer.ByteBuf, SpecialKeyPacket> STREAM_CODEC =
            StreamCodec.unit(new SpecialKeyPacket());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handled on the SERVER side. The sending player is the 'context.player()'.
     */
    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        SpecialEnergyHandler.handleSpecialKeyPress(player);
    }
}
