/*
 * Defines an empty network payload whose handler passes the context's player to
 * ShieldHandler.handleShieldDrop when that player is a ServerPlayer.
 */
package net.garlelin.rpgmythos;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ShieldDropPacket() implements CustomPacketPayload {

	public static final Type<ShieldDropPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("rpgmythos", "shield_drop"));
	/**
	 * With no fields to send, the unit codec writes no bytes and decodes every message to the same
	 * instance.
	 */
	public static final StreamCodec<ByteBuf, ShieldDropPacket> STREAM_CODEC = StreamCodec.unit(new ShieldDropPacket());

	@Override
	public Type<? extends CustomPacketPayload> type() { return TYPE; }

	public void handle(IPayloadContext context) {
		// Contexts whose player is not a ServerPlayer are ignored, so the shield drop runs only on
		// the server.
		if (context.player() instanceof ServerPlayer player) {
			ShieldHandler.handleShieldDrop(player);
		}
	}
}
