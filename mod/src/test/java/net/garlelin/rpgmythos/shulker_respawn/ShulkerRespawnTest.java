/*
 * Runs a full test game and checks that a shulker inside an End city is tagged and recorded, and
 * that one outside any city is not. It kills the recorded shulker and checks that it stays dead
 * through ordinary ticks. It then checks that a new shulker, with a new UUID, appears at the old
 * spot once the game time reaches the sweep tick. The player joins only so it can run the debug
 * command; the rows of that command's output are read after each step.
 */
package net.garlelin.rpgmythos.shulker_respawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Shulkers of End cities are recorded, and a dead one comes back near its spot when the sweep comes. */
class ShulkerRespawnTest {

    /**
     * The entity tag expected on every shulker the mod records.
     */
    private static final String TRACKED = "rpgmythos_tracked_shulker";
    private static ServerLevel end;
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        TestGame.server();
        end = TestGame.minecraftServer().getLevel(Level.END);
        player = TestGame.join(TestGame.overworld(), 0.5, 65, 0.5);
    }

    private static List<String> rows() {
        // Each call runs the command again and returns the plain text of its success messages. Row
        // 0 is the header, and row 1 is the most recent shulker.
        return TestGame.command(player, "/rpgmythos_debug_shulkers").successes().stream().map(Component::getString).toList();
    }

    @Test
    void endCityShulkerIsRecordedAndRespawnsNearItsSpotAfterDying() {
        // The city bounds span x and z from 96 to 127 and y from 40 to 100, so (100,60,100) lies
        // inside and (300,60,300) lies outside.
        end.structureManager().addStart(new StructureStart(Identifier.withDefaultNamespace("end_city"),
                new BlockPos(96, 40, 96), new BlockPos(127, 100, 127)));
        BlockPos spot = new BlockPos(100, 60, 100);
        // Stone under the spot gives it the neighbouring block that the respawn placement needs.
        end.setBlockAndUpdate(spot.below(), Blocks.STONE.defaultBlockState());
        Shulker shulker = TestGame.spawn(EntityTypes.SHULKER, end, 100.5, 60, 100.5);
        Shulker outsider = TestGame.spawn(EntityTypes.SHULKER, end, 300.5, 60, 300.5); // no city there
        // One tick lets the mod see both new shulkers before the checks.
        TestGame.tick(1);

        assertTrue(shulker.entityTags().contains(TRACKED));
        assertFalse(outsider.entityTags().contains(TRACKED));
        assertEquals("=== Top 10 shulkers (most recent) ===", rows().get(0));
        assertTrue(rows().get(1).matches("#1 uuid=" + shulker.getUUID() + " chunk=\\d+ pos=\\(100,60,100\\) alive=1"), rows().get(1));

        // A magic hit of 1000 kills the shulker outright, and its row switches to alive=0 at once.
        shulker.hurtServer(end, end.damageSources().magic(), 1000.0F);
        assertTrue(shulker.isDeadOrDying());
        assertTrue(rows().get(1).endsWith("alive=0"));
        TestGame.tick(20);
        assertTrue(end.getEntitiesOfClass(Shulker.class, new AABB(spot).inflate(5.0), s -> s.isAlive()).isEmpty(),
                "stays dead until the sweep");

        // Setting the time to 35999 means the next tick reaches 36000, which is the tick the sweep
        // is expected to run on.
        end.setGameTime(36_000 - 1);
        TestGame.tick(1);
        List<Shulker> back = end.getEntitiesOfClass(Shulker.class, new AABB(spot).inflate(5.0), s -> s.isAlive());
        assertEquals(1, back.size());
        Shulker respawned = back.get(0);
        // The respawned shulker is a new entity, and the debug row now carries its UUID, so the
        // record was moved to the new entity rather than added again.
        assertNotEquals(shulker.getUUID(), respawned.getUUID());
        assertEquals(spot, respawned.blockPosition(), "its old spot is free and next to a block");
        assertTrue(respawned.entityTags().contains(TRACKED));
        assertTrue(rows().get(1).matches("#1 uuid=" + respawned.getUUID() + " .* alive=1"), rows().get(1));
    }
}
