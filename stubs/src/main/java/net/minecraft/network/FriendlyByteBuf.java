// Stand-in for Minecraft's FriendlyByteBuf (rpgmythos stubs): a netty buffer that a packet is written to.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

public class FriendlyByteBuf extends WrappedByteBuf {

    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
