package net.garlelin.rpgmythos;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/**
 * Starts the mod through the stand-in loader (once per test JVM, as the README's start does) and plays the
 * host's part: players join, entities spawn, the server ticks.
 */
public final class TestGame {

    private TestGame() {
    }

    public static StandInLoader server() {
        return StandInLoader.start("net.garlelin.rpgmythos", Dist.DEDICATED_SERVER);
    }

    public static MinecraftServer minecraftServer() {
        return StandInLoader.get().server();
    }

    public static ServerLevel overworld() {
        return minecraftServer().overworld();
    }

    /** A player joins the server at this spot of the level. */
    public static ServerPlayer join(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(x, y, z);
        minecraftServer().getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** An entity of this type is added to the level at this spot. */
    public static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            minecraftServer().tickServer();
        }
    }
}
