/*
 * Tests two shrine blocks on server ticks on the dedicated server dist. The crystal test places a
 * cluster and reads its AGE against tick totals. The statue test builds both halves of a goddess
 * statue in the forgotten abyss and joins three players at different distances. It checks buffs
 * after 90 ticks, then uses the upper half. 200 ticks later only the player inside the circle must
 * be at the overworld's shared spawn.
 */
package net.garlelin.rpgmythos.blocks_entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.GoddessStatueBlock;
import net.garlelin.rpgmythos.LightCrystalBlock;
import net.garlelin.rpgmythos.ModLevels;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The light crystal grows and the goddess statue buffs and sends players home, on server ticks. */
class ShrineBlockEntitiesTest {

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    @Test
    void lightCrystalGrowsOneAgePerHundredTicksUpToThree() {
        ServerLevel level = TestGame.overworld();
        BlockPos pos = new BlockPos(-200, 64, -200);
        level.setBlock(pos, ModBlocks.LIGHT_CRYSTAL_CLUSTER.get().defaultBlockState(), Block.UPDATE_ALL);

        // 99 then 1 tick: the age must change on exactly the 100th tick.
        TestGame.tick(99);
        assertEquals(0, level.getBlockState(pos).getValue(LightCrystalBlock.AGE));
        TestGame.tick(1);
        assertEquals(1, level.getBlockState(pos).getValue(LightCrystalBlock.AGE));
        // 300 ticks in all give age 3; the next 300 show growth stops there.
        TestGame.tick(200);
        assertEquals(3, level.getBlockState(pos).getValue(LightCrystalBlock.AGE));
        TestGame.tick(300);
        assertEquals(3, level.getBlockState(pos).getValue(LightCrystalBlock.AGE));
    }

    @Test
    void statueBuffsPlayersInRangeAndItsCircleSendsThePlayersInsideToSpawn() {
        // The statue stands in another level than the overworld, so being sent home is checked by
        // level identity.
        ServerLevel abyss = TestGame.minecraftServer().getLevel(ModLevels.FORGOTTEN_ABYSS);
        ServerLevel overworld = TestGame.overworld();
        // A known spawn gives the exact teleport target compared at the end.
        overworld.setDefaultSpawnPos(new BlockPos(40, 70, -40), 0.0F);
        BlockPos base = new BlockPos(300, 64, 300);
        BlockState lower = ModBlocks.GODDESS_STATUE.get().defaultBlockState();
        abyss.setBlock(base, lower, Block.UPDATE_ALL);
        // Both halves are set by hand, since setBlock doesn't run the placement that adds the
        // upper half.
        abyss.setBlock(base.above(), lower.setValue(GoddessStatueBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);

        // Offsets of 1.5, 6.5 and 30.5 blocks east give the three cases the assertions check: in
        // the circle, in buff range only, and out of range.
        ServerPlayer inCircle = TestGame.join(abyss, base.getX() + 1.5, base.getY(), base.getZ() + 0.5);
        ServerPlayer nearby = TestGame.join(abyss, base.getX() + 6.5, base.getY(), base.getZ() + 0.5);
        ServerPlayer far = TestGame.join(abyss, base.getX() + 30.5, base.getY(), base.getZ() + 0.5);
        // Buffs are granted every 90 ticks of the level's time
        TestGame.tick(90);

        for (ServerPlayer player : new ServerPlayer[] {inCircle, nearby}) {
            // Amplifiers count from zero, so 2 is level III and 4 is level V.
            assertEquals(2, player.getEffect(MobEffects.REGENERATION).getAmplifier());
            assertEquals(4, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
            assertEquals(2, player.getEffect(MobEffects.RESISTANCE).getAmplifier());
        }
        assertFalse(far.hasEffect(MobEffects.REGENERATION));
        // Re-granted before they run out while the player stays in range
        TestGame.tick(200);
        // 90 + 200 = 290 ticks after joining; only one effect of one player is sampled.
        assertTrue(nearby.hasEffect(MobEffects.RESISTANCE));

        // Using the statue's upper half starts the circle at its base; it lasts 200 ticks
        assertEquals(InteractionResult.SUCCESS, TestGame.useOn(nearby, base.above(), Direction.EAST));
        // 199 then 1 tick: the send happens on exactly the 200th tick after the use.
        TestGame.tick(199);
        assertSame(abyss, inCircle.level());
        TestGame.tick(1);

        assertSame(overworld, inCircle.level());
        // Exact equality with the bottom centre of the shared spawn block.
        assertEquals(Vec3.atBottomCenterOf(overworld.getSharedSpawnPos()), inCircle.position());
        // The player who used the statue stands outside the circle and stays, so position, not
        // using the statue, decides who is sent.
        assertSame(abyss, nearby.level());
        assertSame(abyss, far.level());
    }
}
