package net.garlelin.rpgmythos.special_attack;

import io.netty.buffer.ByteBuf;

import net.garlelin.rpgmythos.combat.CombatStateManager;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries no data; sent to ask the server to fire a special attack or, failing that, a normal one.
 */
public record SpecialAttackTriggerPacket() implements CustomPacketPayload {

    public static final Type<SpecialAttackTriggerPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("rpgmythos", "special_attack_trigger")
    );

    public static final StreamCodec<ByteBuf, SpecialAttackTriggerPacket> STREAM_CODEC =
            StreamCodec.unit(new SpecialAttackTriggerPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    @SuppressWarnings("DataFlowIssue")
    public void handle(IPayloadContext context) {
        // Only a server-side player is handled; on the client this does nothing.
        if (context.player() instanceof ServerPlayer sp) {
            // Try the energy handler's priority path first: if the player has
            // already armed a special attack, execute it (consuming energy).
            if (SpecialEnergyHandler.tryExecuteArmedSpecial(sp, null)) {
                // Returning here stops one press from both firing the armed special and sending a
                // regular attack.
                return;
            }

            // Otherwise forward it as a regular attack request.
            CombatStateManager.requestAttackFromClientHint(sp);
        }
    }
}
