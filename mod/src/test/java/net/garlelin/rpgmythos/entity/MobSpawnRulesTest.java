/*
 * Tests the spawn rules the mod's mob types register, by calling SpawnPlacements.checkSpawnRules
 * with the NATURAL reason at prepared spots, and checks one natural spawn pass around a player.
 * Spots come from on(), which moves 100 blocks along x on each call through the shared column
 * counter and lays stone under the spot, so no two spots share a column. start sets both level
 * fields once, after MobArena.level has cleared the overworld and set it to noon. The tests then
 * change blocks, biomes and time on those levels directly, and those changes carry over between
 * tests.
 */
package net.garlelin.rpgmythos.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garlelin.rpgmythos.ModLevels;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each mob's registered spawn rule says yes in its place and no out of it; mobs spawn naturally where their biome spawns and rules allow. */
class MobSpawnRulesTest {

    static ServerLevel overworld;
    static ServerLevel abyss;
    /**
     * The x of the last spot made; each new spot adds 100 first, so the first spot is at x 100.
     */
    static int column;

    @BeforeAll
    static void start() {
        TestGame.server();
        overworld = MobArena.level(6000L);
        // The mod's own dimension, looked up by key; the Sin Eater and Void Cloud are expected to
        // pass their rules here and fail in the overworld.
        abyss = TestGame.minecraftServer().getLevel(ModLevels.FORGOTTEN_ABYSS);
    }

    /** A fresh column of the level with stone under the spot. */
    static Spot on(ServerLevel level, int y) {
        // z is always 0 and the spot's own block is left as the level has it; only the block
        // beneath is set.
        BlockPos pos = new BlockPos(column += 100, y, 0);
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        return new Spot(level, pos);
    }

    record Spot(ServerLevel level, BlockPos pos) {
        /**
         * Takes out the stone on() laid, leaving the spot with no ground under it.
         */
        Spot air() {
            level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            return this;
        }
    }

    /** How many of the rolls the type's registered rule allows at the spot. */
    static int allowed(EntityType<?> type, Spot spot, int rolls) {
        // Seed 42 keeps the counts the same on every run, and one random source serves all the
        // rolls, so each roll draws the next numbers of that sequence.
        RandomSource random = RandomSource.create(42L);
        int yes = 0;
        for (int i = 0; i < rolls; i++) {
            if (SpawnPlacements.checkSpawnRules(type, spot.level(), EntitySpawnReason.NATURAL, spot.pos(), random)) yes++;
        }
        return yes;
    }

    @Test
    void eachMobSpawnsInItsPlaceOnly() {
        // Insertion order is kept, so failures are reported in the order the mobs are listed.
        Map<EntityType<?>, Spot[]> places = new LinkedHashMap<>();
        // Index 0 is a spot the rule must allow and index 1 a spot it must refuse; for the goblin
        // the only difference is height, y 64 against y 40.
        places.put(ModEntities.GOBLIN.get(), new Spot[] {on(overworld, 64), on(overworld, 40)});
        places.put(ModEntities.CAVE_GOBLIN.get(), new Spot[] {on(overworld, 20), on(overworld, 60)});
        places.put(ModEntities.CAVE_CRAWLER.get(), new Spot[] {on(overworld, 0), on(overworld, 40)});
        places.put(ModEntities.CYCLOPS.get(), new Spot[] {on(overworld, 64), on(overworld, 30)});
        places.put(ModEntities.DEEPCLAW.get(), new Spot[] {on(overworld, -70), on(overworld, -60)});
        // Both gargoyle spots are at y 64; the second has air instead of stone below it.
        places.put(ModEntities.GARGOYLE.get(), new Spot[] {on(overworld, 64), on(overworld, 64).air()});
        places.put(ModEntities.HELLHOUND.get(), new Spot[] {on(overworld, 64), on(overworld, 64).air()});
        places.put(ModEntities.HOBGOBLIN.get(), new Spot[] {on(overworld, -10), on(overworld, 10)});
        places.put(ModEntities.SAND_CRAB.get(), new Spot[] {on(overworld, 64), on(overworld, 40)});
        places.put(ModEntities.SHRUB_AMBUSHER.get(), new Spot[] {on(overworld, 64), on(overworld, 40)});
        places.put(ModEntities.SHRUB_STALKER.get(), new Spot[] {on(overworld, 64), on(overworld, 40)});
        places.put(ModEntities.TERRORBIRD.get(), new Spot[] {on(overworld, 64), on(overworld, 40)});
        places.put(ModEntities.HARPY.get(), new Spot[] {on(overworld, 80), on(overworld, 64)});
        places.put(ModEntities.OSTRAKON.get(), new Spot[] {on(overworld, 0), on(overworld, 40)});
        // The same height in two levels: the abyss spot must pass and the overworld spot must
        // fail.
        places.put(ModEntities.SIN_EATER.get(), new Spot[] {on(abyss, 64), on(overworld, 64)});
        places.put(ModEntities.VOID_CLOUD.get(), new Spot[] {on(abyss, 64), on(overworld, 64)});
        Spot deepDark = on(overworld, -64);
        overworld.setBiome(deepDark.pos(), Biomes.DEEP_DARK);
        // Plain stone at y -64 must pass for the cave troll, while the spot set to deep dark must
        // fail.
        places.put(ModEntities.CAVE_TROLL.get(), new Spot[] {on(overworld, -64), deepDark});
        Spot grass = on(overworld, 64);
        overworld.setBlock(grass.pos().below(), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        // The allowed elk spot has grass below and the refused one keeps stone.
        places.put(ModEntities.ELK.get(), new Spot[] {grass, on(overworld, 64)});
        Spot crowded = on(overworld, 64);
        TestGame.spawn(ModEntities.ADVENTURER.get(), overworld, crowded.pos().getX() + 10, 64, 0);
        TestGame.spawn(ModEntities.ADVENTURER.get(), overworld, crowded.pos().getX() - 10, 64, 0);
        // Two adventurers 10 blocks to either side of the crowded spot must make it refuse a
        // third, while a fresh spot with none nearby passes.
        places.put(ModEntities.ADVENTURER.get(), new Spot[] {on(overworld, 64), crowded});
        Spot roofed = on(overworld, 64);
        overworld.setBlock(roofed.pos().above(3), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // At the noon start set, the spot with stone three blocks overhead must pass for the
        // sasquatch and the open one must fail.
        places.put(ModEntities.SASQUATCH.get(), new Spot[] {roofed, on(overworld, 64)});

        places.forEach((type, spots) -> {
            // A single roll from seed 42 per spot, so any random chance in these rules must come
            // out in favour on that first roll.
            assertEquals(1, allowed(type, spots[0], 1), type + " in its place");
            assertEquals(0, allowed(type, spots[1], 1), type + " out of its place");
        });
    }

    @Test
    void modMobsSpawnNaturallyAroundAPlayer() {
        // A stone floor at the bottom of the overworld over 7 x 7 chunks, far from the world spawn, a player in its middle.
        for (int x = 9984; x < 10096; x++) {
            // x 9984 to 10095 and z -48 to 63 is 112 by 112 blocks, 7 by 7 chunks whose edges fall
            // on chunk borders because 9984 = 624 x 16 and -48 = -3 x 16.
            for (int z = -48; z < 64; z++) overworld.setBlock(new BlockPos(x, -64, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        // x 10040 and z 8 are the midpoints of the floor, (9984 + 10096) / 2 and (-48 + 64) / 2,
        // and y -63 is just above the stone.
        ServerPlayer player = MobArena.sturdyPlayer(overworld, 10040, -63, 8);
        // Only mobs inside this box, from the floor at y -64 up to y 0, are counted.
        AABB floor = new AABB(9984, -64, -48, 10096, 0, 64);
        GameRules rules = TestGame.minecraftServer().getGameRules();
        rules.set(GameRules.SPAWN_MOBS, false);
        overworld.setGameTime(399L); // the next tick is one of every 400 that spawn creatures too
        TestGame.tick(1);
        // With spawning off, this pass must add nothing, which also shows the box held no mobs
        // before the real pass.
        assertTrue(overworld.getEntitiesOfClass(Mob.class, floor).isEmpty(), "mobs spawned with spawning off");
        rules.set(GameRules.SPAWN_MOBS, true);
        // Reset to 399 so the second pass falls on the same creature-spawning tick as the first.
        overworld.setGameTime(399L);
        TestGame.tick(1);
        // The player leaves right after the single pass, and its last position is still used for
        // the distance checks below.
        TestGame.minecraftServer().getPlayerList().remove(player);

        List<Mob> spawned = overworld.getEntitiesOfClass(Mob.class, floor);
        assertFalse(spawned.isEmpty());
        for (Mob mob : spawned) {
            // Only the mod's namespace may appear, so any vanilla mob found on the floor fails the
            // test.
            assertEquals("rpgmythos", mob.getType().getKey().location().getNamespace());
            // Every mob must stand exactly on the stone at y -63.
            assertEquals(-63.0, mob.getY(), mob.getType().toString());
            // 24 blocks, compared squared as 576, is the minimum distance from a player at which
            // vanilla natural spawning places mobs.
            assertTrue(mob.distanceToSqr(player) > 24 * 24, mob.getType() + " near the player");
        }
        // The biomes' spawns hold the Sin Eater and the goblin too; their rules refuse the overworld and the depths.
        assertTrue(spawned.stream().noneMatch(mob -> mob instanceof SinEaterEntity || mob instanceof GoblinEntity), spawned.toString());
        // finalizeSpawn ran: a naturally spawned Adventurer holds its enchanted diamond gear.
        Mob adventurer = spawned.stream().filter(mob -> mob instanceof AdventurerEntity).findFirst().orElseThrow();
        assertTrue(adventurer.getMainHandItem().is(Items.DIAMOND_SWORD));
        // The Sharpness holder comes from the level's registry, and the sword must carry level 5
        // of it.
        assertEquals(5, EnchantmentHelper.getTagEnchantmentLevel(overworld.registryAccess().holderOrThrow(Enchantments.SHARPNESS), adventurer.getMainHandItem()));
        assertTrue(adventurer.getItemBySlot(EquipmentSlot.CHEST).is(Items.DIAMOND_CHESTPLATE));
    }

    @Test
    void nightMobsRareMobsAndWaterMobs() {
        Spot open = on(overworld, 64);
        overworld.setDayTime(6000L);
        // The same open spot and seed are checked at noon and then at 18000, so time of day is the
        // only change between the refusals and the passes.
        assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.WARG.get(), overworld, EntitySpawnReason.NATURAL, open.pos(), RandomSource.create(1L)));
        assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.SASQUATCH.get(), overworld, EntitySpawnReason.NATURAL, open.pos(), RandomSource.create(1L)));
        overworld.setDayTime(18000L);
        assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.WARG.get(), overworld, EntitySpawnReason.NATURAL, open.pos(), RandomSource.create(1L)));
        assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.SASQUATCH.get(), overworld, EntitySpawnReason.NATURAL, open.pos(), RandomSource.create(1L)));
        // At night but at y 40 the warg is still refused, so height counts in its rule as well.
        assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.WARG.get(), overworld, EntitySpawnReason.NATURAL, on(overworld, 40).pos(), RandomSource.create(1L)));

        // The manticore's rule lets about one roll in twenty through, and none below y 60.
        int manticores = allowed(ModEntities.MANTICORE.get(), on(overworld, 64), 400);
        // One roll in twenty of 400 is about 20; the bounds 1 to 59 leave room for the count this
        // seed actually gives.
        assertTrue(manticores > 0 && manticores < 60, manticores + " of 400");
        // y 50 is below 60, so all 400 rolls must fail.
        assertEquals(0, allowed(ModEntities.MANTICORE.get(), on(overworld, 50), 400));

        // Seabugs: about one roll in six, in water only, never beside another seabug.
        BlockPos sea = new BlockPos(column += 100, 62, 0);
        // A single water block at y 62 in a fresh column, with no stone laid under it as on()
        // would do.
        overworld.setBlock(sea, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        int seabugs = allowed(ModEntities.SEABUG.get(), new Spot(overworld, sea), 300);
        // One in six of 300 is 50; the test accepts anything from 21 to 89.
        assertTrue(seabugs > 20 && seabugs < 90, seabugs + " of 300");
        // The same height on stone without water must refuse all 300 rolls.
        assertEquals(0, allowed(ModEntities.SEABUG.get(), on(overworld, 62), 300));
        TestGame.spawn(ModEntities.SEABUG.get(), overworld, sea.getX() + 5, 62, 0);
        // With a seabug 5 blocks off, the same water spot that passed above must now refuse every
        // roll.
        assertEquals(0, allowed(ModEntities.SEABUG.get(), new Spot(overworld, sea), 300));
    }
}
