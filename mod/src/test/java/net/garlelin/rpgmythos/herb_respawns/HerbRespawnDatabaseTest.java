/*
 * Exercises HerbRespawnDatabase directly. Opening it against a server rooted at a temporary world
 * creates the SQLite file under the world's rpgmythos folder, and its rows map subregion keys to
 * last check ticks that survive a reopen. A database that was never opened answers -1 and an empty
 * list instead of throwing.
 */
package net.garlelin.rpgmythos.herb_respawns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HerbRespawnDatabaseTest {

    @TempDir
    Path world;

    @Test
    void storesCheckTicksUnderTheWorldSaveAndListsDueSubregions() {
        HerbRespawnDatabase database = new HerbRespawnDatabase();
        database.open(new MinecraftServer(world));
        assertTrue(Files.exists(world.resolve("rpgmythos/herb_respawns.db")));

        assertEquals(-1L, database.getLastCheckTick(7L));
        database.setLastCheckTick(7L, 100L);
        database.setLastCheckTick(8L, 500L);
        // Writing key 7 again replaces its tick rather than adding a second row, so the read below
        // returns 200.
        database.setLastCheckTick(7L, 200L);
        assertEquals(200L, database.getLastCheckTick(7L));
        // At tick 300 only key 7, last checked at 200, is listed; key 8 at 500 is not, so a tick
        // past the query keeps a subregion off the list.
        assertEquals(List.of(7L), database.getDueSubregions(300L));
        database.close();

        // reopening the same world keeps the rows
        HerbRespawnDatabase reopened = new HerbRespawnDatabase();
        reopened.open(new MinecraftServer(world));
        assertEquals(500L, reopened.getLastCheckTick(8L));
        reopened.close();
    }

    @Test
    void aClosedDatabaseAnswersNothingInsteadOfFailing() {
        HerbRespawnDatabase database = new HerbRespawnDatabase();
        database.setLastCheckTick(1L, 10L);
        assertEquals(-1L, database.getLastCheckTick(1L));
        assertTrue(database.getDueSubregions(Long.MAX_VALUE).isEmpty());
        database.close();
    }
}
