/*
 * Places both halves of a goddess statue, has a player use each half, and checks what the
 * client-side trackers recorded. Each tracker should hold two entries: two circles at the base
 * stamped with the client's game time and 200, and two flourishes at the base numbered 0 and then
 * 1.
 */
package net.garlelin.rpgmythos.goddess_statue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.garlelin.rpgmythos.GoddessStatueBlock;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Using the goddess statue tells the client about its circle and fragment flourish. */
class GoddessStatuePacketsTest {

    @BeforeAll
    static void start() {
        // The trackers read below live on the client, so this test starts the client and not only
        // the server.
        TestGame.client();
    }

    @Test
    void usingTheStatueSendsItsCircleAndARoundRobinFlourishToTheClientTrackers() {
        ServerLevel level = TestGame.overworld();
        BlockPos base = new BlockPos(60, 64, 60);
        BlockState lower = ModBlocks.GODDESS_STATUE.get().defaultBlockState();
        level.setBlock(base, lower, Block.UPDATE_ALL);
        level.setBlock(base.above(), lower.setValue(GoddessStatueBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        ServerPlayer player = TestGame.join(level, 62.5, 64, 60.5);
        TestGame.tick(5);
        // The expected entries carry this time, so it is read just before the two uses.
        long clientTime = TestGame.minecraft().level.getGameTime();

        TestGame.useOn(player, base, Direction.EAST);
        // Using the upper half still reports the base position, and this second use moves the
        // flourish number from 0 to 1.
        TestGame.useOn(player, base.above(), Direction.EAST);

        assertEquals(List.of(new GoddessCircleClientTracker.ClientCircle(base, clientTime, 200),
                        new GoddessCircleClientTracker.ClientCircle(base, clientTime, 200)),
                GoddessCircleClientTracker.activeCircles());
        assertEquals(List.of(new GoddessFragmentFlourishClientTracker.ActiveFlourish(base, clientTime, 0),
                        new GoddessFragmentFlourishClientTracker.ActiveFlourish(base, clientTime, 1)),
                GoddessFragmentFlourishClientTracker.active());
    }
}
