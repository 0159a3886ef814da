// Stand-in for NeoForge's IPayloadContext (rpgmythos stubs): what a payload handler knows of its packet.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The receiving side's player: the sender on the server, the local player on the client. */
    Player player();

    /** Runs the work on the game thread; the stand-in is already on it, so it runs now. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
