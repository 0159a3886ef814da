/*
 * Lays farmland, puts herb crops on it, runs the game and breaks them, then compares the item
 * entities dropped nearby with the expected herb and seed items. plant prepares farmland under a
 * given crop state on row z 40, and dropsAt collects the item types lying within a block of a
 * position. The tests use separate x columns so their drops do not mix.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Herb seeds planted on farmland grow like crops and drop their herb (and seeds) when broken grown. */
class PlantedHerbTest {

    /**
     * Set once in start and shared by both tests.
     */
    private static ServerLevel level;
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
        player = TestGame.join(level, 0.5, 65, 0.5);
    }

    private static BlockPos plant(int x, BlockState crop) {
        // Every planting sits at y 65 on row z 40; only x changes between tests.
        BlockPos pos = new BlockPos(x, 65, 40);
        // The farmland goes down first so the crop placed next already has farmland under it.
        level.setBlockAndUpdate(pos.below(), Blocks.FARMLAND.defaultBlockState());
        level.setBlockAndUpdate(pos, crop);
        return pos;
    }

    private static List<Item> dropsAt(BlockPos pos) {
        // Inflating by 1.0 widens the block's box by a block on each side. The list keeps the
        // order the level lookup returns, and the assertions compare whole lists in that order.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0), item -> true).stream()
                .map(item -> item.getItem().getItem()).toList();
    }

    @Test
    void herbSeedPlantedOnFarmlandGrowsOnRandomTicksAndDropsItsHerbWhenBrokenGrown() {
        BlockPos farmland = new BlockPos(0, 64, 40);
        level.setBlockAndUpdate(farmland, Blocks.FARMLAND.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MENTAYS_SEEDS.get()));
        // The seeds are used on the farmland's top face, so the crop appears at farmland.above().
        TestGame.useOn(player, farmland, Direction.UP);
        BlockPos pos = farmland.above();
        assertTrue(level.getBlockState(pos).is(ModBlocks.MENTAYS_LEAF_CROP.get()));
        int age = 0;
        // Stops once MAX_AGE is reached, or after 200000 ticks, so a crop that never grows fails
        // the assertion below rather than looping forever.
        for (int tick = 0; tick < 200_000 && age < CropBlock.MAX_AGE; tick++) {
            TestGame.tick(1);
            int now = level.getBlockState(pos).getValue(CropBlock.AGE);
            // A tick may raise the age by one stage at most.
            assertTrue(now == age || now == age + 1, "grows a stage at a time");
            age = now;
        }
        assertEquals(CropBlock.MAX_AGE, age);

        assertTrue(TestGame.breakBlock(player, pos));
        assertTrue(level.getBlockState(pos).isAir());
        // A grown crop drops the herb first, then its seeds.
        assertEquals(List.of(ModItems.MENTAYS_LEAF.get(), ModItems.MENTAYS_SEEDS.get()), dropsAt(pos));
    }

    @Test
    void unripeHerbGivesOnlyItsSeedAndWildHerbsGiveHerbAndSeed() {
        // Age 6 is one stage short of CropBlock.MAX_AGE, so breaking it drops only the seeds.
        BlockPos unripe = plant(10, ModBlocks.IGNISPUR_CROP.get().defaultBlockState().setValue(CropBlock.AGE, 6));
        TestGame.breakBlock(player, unripe);
        assertEquals(List.of(ModItems.IGNISPUR_SEEDS.get()), dropsAt(unripe));

        // The wild block in its default state drops both herb and seeds without any growth.
        BlockPos wild = plant(20, ModBlocks.WILD_DULLMERROW.get().defaultBlockState());
        TestGame.breakBlock(player, wild);
        assertEquals(List.of(ModItems.DULLMERROW.get(), ModItems.DULLMERROW_SEEDS.get()), dropsAt(wild));
    }
}
