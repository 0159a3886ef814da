/*
 * Boots the mod through the loader, which also supplies the integrated server, then joins one
 * fresh player to that server's overworld and drives the game for a fixed number of ticks.
 * Afterwards it reads results back from three places: the loader's registration counters, the
 * server's levels and players, and the client singleton's options, player and level. The steps
 * must stay in this order. The server exists only after start, and the player must join before the
 * ticks to live through them. Every read comes before stop.
 */
package net.garlelin.rpgmythos.example;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/**
 * Starts rpgmythos on the client dist through the stand-in loader (as NeoForge would; the integrated server
 * runs in the same process), adds the client's player to the overworld, runs 100 game ticks (client, then
 * server) and prints what was registered and what happened.
 */
public final class StartExample {

    private static final int TICKS = 100;

    private StartExample() {
    }

    public static void main(String[] args) {
        StandInLoader loader = StandInLoader.start("net.garlelin.rpgmythos", Dist.CLIENT);
        MinecraftServer server = loader.server();

        System.out.println("rpgmythos started on " + loader.dist() + ":");
        loader.steps().forEach(step -> System.out.println("  " + step));

        ServerPlayer player = new ServerPlayer(server.overworld());
        server.getPlayerList().placeNewPlayer(player);
        // Health is read after joining but before any tick, so the printed health change covers
        // only the ticks of the loop below.
        float healthBefore = player.getHealth();
        for (int i = 0; i < TICKS; i++) {
            loader.tick();
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Counts only the key mappings whose name carries the mod's key prefix, so the report can
        // show how many of all registered key mappings belong to rpgmythos.
        long modKeys = Arrays.stream(minecraft.options.keyMappings).filter(key -> key.getName().startsWith("key.rpgmythos.")).count();

        System.out.println("registered:");
        System.out.println("  items:        " + loader.registeredCount(Registries.ITEM));
        System.out.println("  blocks:       " + loader.registeredCount(Registries.BLOCK));
        System.out.println("  entity types: " + loader.registeredCount(Registries.ENTITY_TYPE));
        System.out.println("  effects:      " + loader.registeredCount(Registries.MOB_EFFECT));
        System.out.println("  potions:      " + loader.registeredCount(Registries.POTION));
        System.out.println("  packets:      " + loader.payloadCount());
        System.out.println("  commands:     " + loader.commandCount());
        System.out.println("  subscribers:  " + loader.subscriberClasses().size() + " classes, "
                + loader.subscriberMethodCount() + " @SubscribeEvent methods");
        System.out.println("  key mappings: " + loader.keyMappingCount() + " (" + modKeys + " of rpgmythos)");
        System.out.println("  entity renderers: " + loader.entityRendererCount());
        System.out.println("  GUI layers:   " + loader.guiLayerCount());
        System.out.println("  menu screens: " + loader.menuScreenCount());
        System.out.println("what happened:");
        System.out.println("  levels:       " + server.levelKeys().size() + " " + server.levelKeys());
        System.out.println("  ticks run:    " + server.getTickCount() + " (overworld game time "
                + server.overworld().getGameTime() + ")");
        System.out.println("  players:      " + server.getPlayerList().getPlayers().size()
                + ", in the overworld: " + server.overworld().players().size());
        System.out.println("  player:       health " + healthBefore + " -> " + player.getHealth() + " of "
                + player.getMaxHealth() + ", " + player.tickCount + " ticks lived, alive " + player.isAlive());
        // minecraft.player and minecraft.level are dereferenced without a check, so the client
        // must be in a world by now. If the joined player never reached the client, this line
        // throws NullPointerException.
        System.out.println("  client:       local player " + minecraft.player.getName().getString() + " in "
                + minecraft.level.dimension().location() + ", " + minecraft.player.tickCount + " client ticks lived");

        // The server is stopped only after all the reads above, since they query the live server,
        // its levels and the player.
        loader.stop();
        System.out.println("server stopped");
    }
}
