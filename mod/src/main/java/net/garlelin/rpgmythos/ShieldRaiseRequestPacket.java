/*
 * Defines an empty client-to-server payload asking to raise the sender's shield. It passes the
 * player to ShieldHandler.handleShieldRaiseRequest, which decides whether the raise is allowed.
 */
package net.garlelin.rpgmythos;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ShieldRaiseRequestPacket() implements CustomPacketPayload {

	public static final Type<ShieldRaiseRequestPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("rpgmythos", "shield_raise_request"));
	public static final StreamCodec<ByteBuf, ShieldRaiseRequestPacket> STREAM_CODEC = StreamCodec.unit(new ShieldRaiseRequestPacket());

	@Override
	public Type<? extends CustomPacketPayload> type() { return TYPE; }

	public void handle(IPayloadContext context) {
		// If the context holds no server player, the request is silently ignored.
		if (context.player() instanceof ServerPlayer player) {
			ShieldHandler.handleShieldRaiseRequest(player);
		}
	}
}
