// Stand-in for Minecraft's ServerGamePacketListenerImpl (rpgmythos stubs): a player's connection; payloads travel in-process here (PacketDistributor), so it holds nothing.
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
