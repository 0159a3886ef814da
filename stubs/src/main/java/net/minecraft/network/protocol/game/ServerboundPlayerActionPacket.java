// Stand-in for Minecraft's ServerboundPlayerActionPacket (rpgmythos stubs): what a player does to a block; only the start of mining is played.
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {

    public enum Action {
        START_DESTROY_BLOCK
    }
}
