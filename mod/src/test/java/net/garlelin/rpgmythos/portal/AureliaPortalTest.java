/*
 * Runs portal and void travel on a live server. The first test builds an aurelium frame in the
 * overworld and shows the Riftrend Tesseract refusing an incomplete or already lit frame and
 * filling a complete one. It then walks a player into Aurelia, where a matching portal is built,
 * and back out to the original portal, and finally breaks the frame. The second test drops a
 * player below the overworld and checks that they arrive above the forgotten abyss, survive the
 * first landing and die on a second fall.
 */
package net.garlelin.rpgmythos.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.ModLevels;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Riftrend Tesseract lights a complete Aurelia frame; its portal leads to Aurelia and back; abyss travel. */
class AureliaPortalTest {

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    /**
     * Counts portal blocks in the inclusive box between the two corners, for both the interior and
     * the wider search boxes.
     */
    private static int portalBlocks(ServerLevel level, BlockPos from, BlockPos to) {
        int count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            if (level.getBlockState(pos).is(ModBlocks.AURELIA_PORTAL.get())) count++;
        }
        return count;
    }

    @Test
    void tesseractLightsACompleteFrameWhosePortalLeadsToAureliaAndBack() {
        ServerLevel overworld = TestGame.overworld();
        ServerLevel aurelia = TestGame.minecraftServer().getLevel(ModLevels.AURELIA);
        // A frame along x around a 2x3 interior (x 999..1000, y 71..73), its top row still one short
        BlockState frame = ModBlocks.AURELIUM_PORTAL_FRAME.get().defaultBlockState();
        for (int x = 998; x <= 1001; x++) {
            for (int y = 70; y <= 74; y++) {
                boolean edge = x == 998 || x == 1001 || y == 70 || y == 74;
                // The ring is x 998 to 1001 and y 70 to 74 at z 1000; only (999, 74) is left out,
                // so the first lighting attempt sees a gap.
                if (edge && !(x == 999 && y == 74)) overworld.setBlock(new BlockPos(x, y, 1000), frame, Block.UPDATE_ALL);
            }
        }
        BlockPos interiorFrom = new BlockPos(999, 71, 1000);
        BlockPos interiorTo = new BlockPos(1000, 73, 1000);
        ServerPlayer player = TestGame.join(overworld, 999.5, 71, 1004.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RIFTREND_TESSERACT.get()));

        // The use targets the bottom frame block under the interior; with the gap it fails and no
        // portal block appears.
        assertEquals(InteractionResult.FAIL, TestGame.useOn(player, new BlockPos(1000, 70, 1000), Direction.UP));
        assertEquals(0, portalBlocks(overworld, interiorFrom, interiorTo));

        overworld.setBlock(new BlockPos(999, 74, 1000), frame, Block.UPDATE_ALL);
        assertEquals(InteractionResult.SUCCESS, TestGame.useOn(player, new BlockPos(1000, 70, 1000), Direction.UP));
        assertEquals(6, portalBlocks(overworld, interiorFrom, interiorTo));
        // Lighting the frame costs the tesseract one point of durability.
        assertEquals(1, player.getMainHandItem().getDamageValue());
        // A lit frame is not lit again
        assertEquals(InteractionResult.FAIL, TestGame.useOn(player, new BlockPos(1000, 70, 1000), Direction.UP));

        // Into the portal: Aurelia has none, so one is built there (at its fallback height over empty ground)
        player.setPos(999.5, 71, 1000.5);
        // A single tick inside the portal carries the player across in this setup.
        TestGame.tick(1);
        assertSame(aurelia, player.level());
        BlockPos arrival = player.blockPosition();
        assertTrue(aurelia.getBlockState(arrival).is(ModBlocks.AURELIA_PORTAL.get()));
        assertEquals(130, arrival.getY());
        // The box reaches two blocks along x and one along z on both sides of the arrival, because
        // only the six blocks and the frame beneath are checked, not the orientation.
        assertEquals(6, portalBlocks(aurelia, arrival.offset(-2, 0, -1), arrival.offset(2, 3, 1)));
        assertTrue(aurelia.getBlockState(arrival.below()).is(ModBlocks.AURELIUM_PORTAL_FRAME.get()));

        // Out of the portal until the cooldown is over, then back in: home to the portal it came through
        player.setPos(arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 4.5);
        // The 300 ticks here are taken as enough for that cooldown to lapse.
        TestGame.tick(300);
        player.setPos(arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5);
        TestGame.tick(1);
        assertSame(overworld, player.level());
        // The return lands on the original portal's lower corner block, and the wide box shows no
        // second portal was built near it.
        assertEquals(new BlockPos(999, 71, 1000), player.blockPosition());
        assertEquals(6, portalBlocks(overworld, new BlockPos(990, 60, 990), new BlockPos(1010, 140, 1010)));

        // Breaking the frame puts the portal out
        overworld.destroyBlock(new BlockPos(1001, 72, 1000), false);
        // Destroying one side block empties the whole interior, not only the blocks touching it.
        assertEquals(0, portalBlocks(overworld, interiorFrom, interiorTo));
    }

    @Test
    void aPlayerFallingOutOfTheOverworldArrivesAboveTheAbyssAndSurvivesTheLandingOnce() {
        ServerLevel abyss = TestGame.minecraftServer().getLevel(ModLevels.FORGOTTEN_ABYSS);
        abyss.setBlock(new BlockPos(-3000, 0, -3000), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = TestGame.join(TestGame.overworld(), -2999.5, 64, -2999.5);
        // One tick at y -129 sends the player to the abyss rather than dealing void damage.
        player.setPos(-2999.5, -129, -2999.5); // below the void's floor
        TestGame.tick(1);
        assertSame(abyss, player.level());
        // The arrival is within one block of y 65, above the lone stone block placed at y 0 at the
        // same x and z.
        assertEquals(65, player.getY(), 1.0, "high above the abyss's ground at the same x/z");
        assertEquals(player.getMaxHealth(), player.getHealth(), "the void did no damage");

        TestGame.tick(100);
        // After 100 ticks the player stands at y 1, on top of that stone.
        assertEquals(1, player.blockPosition().getY(), "landed");
        assertTrue(player.isAlive() && player.getHealth() < player.getMaxHealth(), "the landing hurt but did not kill");

        player.setPos(-2999.5, 65, -2999.5);
        TestGame.tick(100);
        // A second fall from the same height kills, so the protection covered only the first
        // landing after arrival.
        assertFalse(player.isAlive(), "the protection was spent on the first landing");
    }
}
