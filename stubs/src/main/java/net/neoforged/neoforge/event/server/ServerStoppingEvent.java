// Stand-in for NeoForge's ServerStoppingEvent (rpgmythos stubs): fired when the server is shutting down.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {

    public ServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
