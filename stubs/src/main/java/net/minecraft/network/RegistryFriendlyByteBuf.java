// Stand-in for Minecraft's RegistryFriendlyByteBuf (rpgmythos stubs): the buffer that play packets travel in.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {

    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
