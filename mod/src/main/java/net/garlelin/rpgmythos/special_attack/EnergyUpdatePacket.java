/*
 * Carries one integer energy value that the server sends to a player's client, where handle stores
 * it in ClientEnergyStore for the HUD to draw.
 */
package net.garlelin.rpgmythos.special_attack;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record EnergyUpdatePacket(int energy) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<EnergyUpdatePacket> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("rpgmythos", "energy_update")
            );

    /**
     * Writes the record as a single int and reads it back through the canonical constructor, so
     * any added field needs its own codec pair here.
     */
    public static final StreamCodec<io.netty.buffer.ByteBuf, EnergyUpdatePacket> STREAM_CODEC =
            StreamCodec.composite(
                    net.minecraft.network.codec.ByteBufCodecs.INT,
                    EnergyUpdatePacket::energy,
                    EnergyUpdatePacket::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handled on the CLIENT side — writes the latest energy value into
     * {@link ClientEnergyStore} so the HUD renderer can read it.
     */
    public void handle(IPayloadContext context) {
        // No range check here, because ClientEnergyStore.set clamps the value, so 150 is stored as
        // 100 and -5 as 0.
        ClientEnergyStore.set(energy);
    }
}
