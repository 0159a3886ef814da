/*
 * Drives herb respawning through a running server. meadow builds grass chunks in a herb biome and
 * loads their neighbours, herbs counts mentays leaves on the layer above the grass, and
 * lastCheckTick reads the world's SQLite file directly using the same subregion key layout. The
 * tests cover which chunks get herbs on a first check and the 192000-tick wait before a recheck.
 * They also cover forgetting a subregion once its chunks unload, and the debug command's
 * permissions, answers and argument checks.
 */
package net.garlelin.rpgmythos.herb_respawns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Wild herbs come back in overworld subregions, recorded in the world's SQLite file; the debug command. */
class HerbRespawnTest {

    /**
     * Shared by all tests; each test works in its own subregion (10,10), (12,12) or (15,15) of 8x8
     * chunks, so their rows and herbs do not mix.
     */
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    /** A grass chunk whose centre is in the biome; its eight neighbours are loaded too (no civilization unknown). */
    private static void meadow(int chunkX, int chunkZ) {
        // Grass fills layer 64 of the whole chunk, so any herb placed lands on y 65, the layer
        // herbs() scans.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                level.setBlockAndUpdate(new BlockPos(chunkX * 16 + x, 64, chunkZ * 16 + z), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        // Only the centre column's biome is set, which is enough for the chunk to count as that
        // biome here.
        level.setBiome(new BlockPos(chunkX * 16 + 8, 0, chunkZ * 16 + 8), Biomes.BIRCH_FOREST);
        for (int dx = -1; dx <= 1; dx++) {
            // getChunk without a status argument loads each neighbour fully, so none of the 3x3 is
            // left unloaded.
            for (int dz = -1; dz <= 1; dz++) level.getChunk(chunkX + dx, chunkZ + dz);
        }
    }

    private static List<BlockPos> herbs(int chunkX, int chunkZ) {
        List<BlockPos> found = new ArrayList<>();
        // Scans only layer 65 and only the mentays leaf. immutable() is needed because
        // betweenClosed reuses one mutable position for every step.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(chunkX * 16, 65, chunkZ * 16), new BlockPos(chunkX * 16 + 15, 65, chunkZ * 16 + 15))) {
            if (level.getBlockState(pos).is(ModBlocks.WILD_MENTAYS_LEAF.get())) found.add(pos.immutable());
        }
        return found;
    }

    /**
     * Reads the row straight from the world's database file, bypassing the mod's own code, so the
     * test sees what was really stored.
     */
    private static long lastCheckTick(int chunkX, int chunkZ) throws Exception {
        Path file = TestGame.minecraftServer().getWorldPath(LevelResource.ROOT).resolve("rpgmythos/herb_respawns.db");
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file);
             PreparedStatement query = db.prepareStatement("SELECT last_herb_check_tick FROM herb_subregions WHERE subregion_key = ?")) {
            // Key layout: subregion x (chunk >> 3) in the high 32 bits, subregion z in the low 32,
            // masked so a negative z cannot sign-extend over x. Chunk (82, 82) gives (10, 10), so
            // the key is 10 << 32 | 10 = 42949672970.
            query.setLong(1, ((long) (chunkX >> 3) << 32) | ((chunkZ >> 3) & 0xFFFFFFFFL));
            try (ResultSet row = query.executeQuery()) {
                // -1 when no row exists, matching the database's own answer for a subregion never
                // checked.
                return row.next() ? row.getLong(1) : -1L;
            }
        }
    }

    @Test
    void uncheckedSubregionGetsHerbsThenWaitsItsIntervalBeforeTheNext() throws Exception {
        meadow(82, 82);
        meadow(84, 84);
        // Chunk 84 is in the same subregion as 82, so the first check covers it too but places
        // nothing there.
        level.setBiome(new BlockPos(84 * 16 + 8, 0, 84 * 16 + 8), Biomes.PLAINS); // no herb grows in plains
        // A single grass block at the centre of chunk (80, 86), still in subregion (10, 10),
        // without meadow's neighbour loading.
        level.setBlockAndUpdate(new BlockPos(80 * 16 + 8, 64, 86 * 16 + 8), Blocks.GRASS_BLOCK.defaultBlockState());
        level.setBiome(new BlockPos(80 * 16 + 8, 0, 86 * 16 + 8), Biomes.BIRCH_FOREST); // its west neighbours aren't loaded
        meadow(86, 82);
        // The barrel sits in chunk (87, 82), next to meadow (86, 82) and itself loaded by that
        // meadow call.
        level.setBlockAndUpdate(new BlockPos(87 * 16 + 3, 65, 82 * 16 + 3), Blocks.BARREL.defaultBlockState()); // next door
        TestGame.tick(1);
        // Read right after the one tick, so it is the tick on which the first check ran.
        long checked = level.getGameTime();

        List<BlockPos> placed = herbs(82, 82);
        // A first check puts one to three herbs in a fitting chunk, each on a grass block.
        assertTrue(placed.size() >= 1 && placed.size() <= 3, "1 to 3 herbs, got " + placed);
        placed.forEach(pos -> assertTrue(level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK)));
        assertEquals(0, herbs(84, 84).size());
        assertEquals(0, herbs(80, 86).size(), "a chunk next to unloaded ones counts as civilization");
        assertEquals(0, herbs(86, 82).size(), "a barrel next door is civilization");
        assertEquals(checked, lastCheckTick(82, 82));

        // Checked: picking the herbs and loading more of the subregion brings none back before the interval.
        placed.forEach(pos -> level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()));
        // Chunk (86, 86) is also in subregion (10, 10); loading it after the check does not bring
        // herbs back.
        level.getChunk(86, 86);
        TestGame.tick(1);
        level.setGameTime(checked + 100000); // a periodic sweep runs: not due yet
        TestGame.tick(1);
        assertEquals(0, herbs(82, 82).size());
        assertEquals(checked, lastCheckTick(82, 82));

        // Its time comes (192000 ticks later): the periodic sweep checks it again.
        level.setGameTime(checked + 191999);
        TestGame.tick(1);
        assertTrue(herbs(82, 82).size() >= 1);
        // The new check tick is the sweep's tick, so the next wait counts from here and not from
        // the first check.
        assertEquals(checked + 192000, lastCheckTick(82, 82));
    }

    @Test
    void chunksAPlayerLeavesBehindUnloadAndTheirSubregionIsForgotten() {
        // Chunk 124 >> 3 is 15, and so are 123 and 125.
        meadow(124, 124); // its 3x3 chunks are all in subregion (15, 15)
        ServerPlayer player = TestGame.join(level, 124 * 16 + 8.5, 65, 124 * 16 + 8.5);
        player.setGameMode(GameType.CREATIVE);
        TestGame.tick(1);
        String status = text(TestGame.command(player, "/rpgmythos_debug_herbs status").successes()).get(0);
        // With the player standing in it, the status reports all nine meadow chunks loaded and the
        // subregion debounced.
        assertTrue(status.contains("loaded chunks in subregion: 9") && status.contains("(debounced): true"), status);

        // Tick 1 at chunk 160, subregion 20, lets the chunks around the meadow unload.
        player.teleportTo(160 * 16 + 8.5, 65, 124 * 16 + 8.5); // far off
        TestGame.tick(1);
        player.teleportTo(124 * 16 + 8.5, 65, 124 * 16 + 8.5);
        status = text(TestGame.command(player, "/rpgmythos_debug_herbs status").successes()).get(0);
        // The status is read before any tick after the return, so no chunk of the subregion is
        // counted and it is no longer debounced.
        assertTrue(status.contains("loaded chunks in subregion: 0") && status.contains("(debounced): false"), status);
    }

    @Test
    void debugCommandAnswersFromTheWorldAndRefusesBadInput() {
        meadow(100, 100);
        ServerPlayer player = TestGame.join(level, 100 * 16 + 8.5, 65, 100 * 16 + 8.5);

        // A survival player without op gets the parser's unknown-command reply, so the command is
        // hidden from them rather than refused with its own message.
        CommandSourceStack refused = TestGame.command(player, "/rpgmythos_debug_herbs count");
        assertEquals(List.of("Unknown or incomplete command"), text(refused.failures()), "survival players without op may not");
        CommandSourceStack console = TestGame.minecraftServer().createCommandSourceStack();
        TestGame.minecraftServer().getCommands().performPrefixedCommand(console, "rpgmythos_debug_herbs count");
        // The server console passes the permission check but is refused because it is not a player
        // in a level.
        assertEquals(List.of("Must be run by a player in a server level."), text(console.failures()));

        player.setGameMode(GameType.CREATIVE);
        assertTrue(text(TestGame.command(player, "/rpgmythos_debug_herbs status").successes()).get(0)
                .contains("last_herb_check_tick: never (no row)"));
        TestGame.tick(1);
        String status = text(TestGame.command(player, "/rpgmythos_debug_herbs status").successes()).get(0);
        // After one tick the subregion has been checked on the current game time and is not yet
        // due.
        assertTrue(status.contains("last_herb_check_tick: " + level.getGameTime() + " (0 ticks ago)"), status);
        assertTrue(status.contains("due for check: false"), status);

        int before = herbs(100, 100).size();
        assertEquals("Chunk [100, 100] wild herb count: " + before,
                text(TestGame.command(player, "/rpgmythos_debug_herbs count").successes()).get(0));
        // bypass places up to the asked count; the reply states how many of the 2 were placed,
        // which must match the change in the chunk's count.
        String spawned = text(TestGame.command(player, "/rpgmythos_debug_herbs forcespawn bypass mentays 2").successes()).get(0);
        int after = herbs(100, 100).size();
        assertTrue(after > before && spawned.startsWith("[bypass] Force-placed " + (after - before) + "/2"), spawned);
        assertEquals("Chunk [100, 100] wild herb count: " + after,
                text(TestGame.command(player, "/rpgmythos_debug_herbs count").successes()).get(0));

        CommandSourceStack bad = TestGame.command(player, "/rpgmythos_debug_herbs forcespawn bypass bogus");
        assertTrue(text(bad.failures()).get(0).startsWith("Unknown herb name 'bogus'. Valid names: "), text(bad.failures()).get(0));
        // 65 is rejected by the count argument's bound of 64 before the command runs, so no herbs
        // are added.
        CommandSourceStack tooMany = TestGame.command(player, "/rpgmythos_debug_herbs forcespawn mentays 65");
        assertEquals(List.of("Integer must not be more than 64, found 65"), text(tooMany.failures()));
        assertEquals(after, herbs(100, 100).size());
    }

    /**
     * Turns chat components into plain strings so replies can be compared as text.
     */
    private static List<String> text(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }
}
