/*
 * Checks the shulker respawn database against a fresh temporary world folder for each test. One
 * test walks a single shulker through census marking, insertion, death, due-respawn queries and
 * re-arming under a new UUID. The other checks that a second open call leaves the first connection
 * in place. The database is reached only through static calls, so every test opens it itself and
 * the shared close hook shuts it afterwards.
 */
package net.garlelin.rpgmythos.shulker_respawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShulkerRespawnDatabaseTest {

    /**
     * JUnit makes a new empty directory per test; it is the folder handed to the MinecraftServer,
     * so no data carries over between tests.
     */
    @TempDir
    Path world;

    /**
     * Closing is needed because a second open keeps the existing connection (see the last test),
     * so a leftover connection would hand the next test the old data.
     */
    @AfterEach
    void close() {
        ShulkerRespawnDatabase.close();
    }

    @Test
    void tracksShulkersThroughDeathAndReArm() {
        ShulkerRespawnDatabase.open(new MinecraftServer(world));
        BlockPos pos = new BlockPos(1000, 80, -200);
        ChunkPos chunk = new ChunkPos(pos);
        UUID first = UUID.randomUUID();

        assertFalse(ShulkerRespawnDatabase.isChunkCensused(chunk.pack()));
        ShulkerRespawnDatabase.markChunkCensused(chunk.pack());
        // Marking the same chunk twice must be accepted without error.
        ShulkerRespawnDatabase.markChunkCensused(chunk.pack());
        assertTrue(ShulkerRespawnDatabase.isChunkCensused(chunk.pack()));

        ShulkerRespawnDatabase.insertShulker(first, chunk, pos);
        // A repeat insert of the same UUID at another position is expected to keep the first
        // position, since the due row below still reports pos.
        ShulkerRespawnDatabase.insertShulker(first, chunk, pos.above());
        assertTrue(ShulkerRespawnDatabase.isTracked(first));
        assertTrue(ShulkerRespawnDatabase.getDueRespawns().isEmpty());

        ShulkerRespawnDatabase.markDead(first, 1000L);
        // The death value is an inclusive threshold: at 999 nothing is due, and at 1000 the row is
        // due.
        assertTrue(ShulkerRespawnDatabase.getDueRespawnsForChunk(chunk.pack(), 999L).isEmpty());
        assertEquals(List.of(new ShulkerRespawnDatabase.DueRespawn(first, pos)),
                ShulkerRespawnDatabase.getDueRespawnsForChunk(chunk.pack(), 1000L));

        UUID second = UUID.randomUUID();
        // Re-arming moves the one row from the old UUID to the new one and makes it alive again;
        // it keeps its original position and is no longer due.
        ShulkerRespawnDatabase.reArm(first, second);
        assertFalse(ShulkerRespawnDatabase.isTracked(first));
        assertTrue(ShulkerRespawnDatabase.isTracked(second));
        assertTrue(ShulkerRespawnDatabase.getDueRespawns().isEmpty());
        assertEquals(1, ShulkerRespawnDatabase.debugTopEntries(10).size());
        assertTrue(ShulkerRespawnDatabase.debugTopEntries(10).get(0).contains("pos=(1000,80,-200) alive=1"));
    }

    @Test
    void aSecondOpenKeepsTheFirstConnection() {
        ShulkerRespawnDatabase.open(new MinecraftServer(world));
        ShulkerRespawnDatabase.markChunkCensused(42L);
        // Opening against a different folder must not switch databases, so the mark made before is
        // still seen.
        ShulkerRespawnDatabase.open(new MinecraftServer(world.resolve("elsewhere")));
        assertTrue(ShulkerRespawnDatabase.isChunkCensused(42L));
    }
}
