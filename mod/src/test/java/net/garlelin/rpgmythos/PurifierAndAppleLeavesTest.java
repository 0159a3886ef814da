/*
 * Places the purifier's living block and checks that tainted fragments near it turn into purified
 * fragments after about ten seconds of ticks. This holds both in a player's inventory and for a
 * dropped item entity, and the stack counts are kept. A nearby player also gets regeneration and
 * regains health, while a player thirty blocks off is left unchanged. The second test sets apple
 * leaves at each stage from 0 to 3 and runs 2000 ticks. Using each leaf block then passes, keeps
 * its stage and drops nothing.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The purifier tree's heart purifies tainted fragments and heals; apple leaves hold their stage. */
class PurifierAndAppleLeavesTest {

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    @Test
    void purifierHeartPurifiesFragmentsAfterTenSecondsAndHealsPlayersNearby() {
        ServerLevel level = TestGame.overworld();
        // Far from the apple leaves at x 700, so neither test's blocks reach the other.
        BlockPos heart = new BlockPos(500, 64, 500);
        level.setBlock(heart, ModBlocks.PURIFIER_LIVING_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);

        // Stands 3 blocks east of the heart; the dropped fragments lie 4.5 blocks west.
        ServerPlayer near = TestGame.join(level, heart.getX() + 3.5, heart.getY(), heart.getZ() + 0.5);
        near.getInventory().setItem(4, new ItemStack(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get(), 5));
        near.setHealth(10.0F);
        // Thirty blocks east of the heart, beyond where the heart acts, as the checks at the end
        // require.
        ServerPlayer far = TestGame.join(level, heart.getX() + 30.5, heart.getY(), heart.getZ() + 0.5);
        far.getInventory().setItem(4, new ItemStack(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get(), 2));
        far.setHealth(10.0F);
        ItemEntity dropped = new ItemEntity(level, heart.getX() - 4.5, heart.getY(), heart.getZ() + 0.5,
                new ItemStack(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get(), 3));
        level.addFreshEntity(dropped);

        // 190 ticks is 9.5 seconds at 20 ticks a second, so everything must still be tainted just
        // before the ten-second mark.
        TestGame.tick(190);
        assertTrue(near.getInventory().getItem(4).is(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get()));
        assertTrue(dropped.getItem().is(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get()));
        // Brings the total to 210 ticks, past the 200 that make ten seconds.
        TestGame.tick(20);

        ItemStack purified = near.getInventory().getItem(4);
        assertTrue(purified.is(ModItems.PURIFIED_FRAGMENT_OF_LIGHT.get()));
        // The count is kept: five tainted fragments become five purified ones.
        assertEquals(5, purified.getCount());
        assertTrue(dropped.getItem().is(ModItems.PURIFIED_FRAGMENT_OF_LIGHT.get()));
        assertEquals(3, dropped.getItem().getCount());
        assertTrue(near.hasEffect(MobEffects.REGENERATION));
        // Health began at 10, so any rise shows the heal reached this player.
        assertTrue(near.getHealth() > 10.0F);

        assertTrue(far.getInventory().getItem(4).is(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get()));
        assertFalse(far.hasEffect(MobEffects.REGENERATION));
        // Exactly 10 means the far player was not healed at all.
        assertEquals(10.0F, far.getHealth());
    }

    @Test
    void appleLeavesHoldTheStageTheTreesFoliagePlacesThemAt() {
        ServerLevel level = TestGame.overworld();
        BlockState leaves = ModBlocks.APPLE_LEAVES.get().defaultBlockState();
        // A fresh apple leaves block starts at stage 0.
        assertEquals(0, leaves.getValue(AppleLeavesBlock.APPLE));
        for (int apple = 0; apple <= 3; apple++) {
            // One block per stage along x 700 to 703.
            level.setBlock(new BlockPos(700 + apple, 80, 700), leaves.setValue(AppleLeavesBlock.APPLE, apple), Block.UPDATE_ALL);
        }
        // The player stands just below the row at y 80, so Direction.DOWN is the face turned
        // toward them.
        ServerPlayer player = TestGame.join(level, 701.5, 79, 701.5);

        // Gives random ticks time to reach the leaves, so a stage that advanced on its own would
        // show here.
        TestGame.tick(2000);
        for (int apple = 0; apple <= 3; apple++) {
            BlockPos pos = new BlockPos(700 + apple, 80, 700);
            // Using the leaves passes, and the stage is unchanged afterwards, so nothing was
            // harvested.
            assertEquals(InteractionResult.PASS, TestGame.useOn(player, pos, Direction.DOWN));
            assertEquals(apple, level.getBlockState(pos).getValue(AppleLeavesBlock.APPLE));
        }
        // No item entities within 8 blocks of the row, so neither use nor ticking dropped
        // anything.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(new BlockPos(700, 80, 700)).inflate(8)).isEmpty());
    }
}
