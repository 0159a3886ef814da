/*
 * Vanilla creakings are spawned into a server level, and the mod's changes to them are checked. A
 * listener on the incoming damage event records, in a shared list, every entity hurt by a damage
 * source whose entity is a Creaking. The first test checks health, knockback resistance, and which
 * spots in front of or behind the creaking get hit, and how often. The second links a creaking to
 * a creaking heart block and checks that fatal damage revives it near the heart, and that breaking
 * the heart kills it.
 */
package net.garlelin.rpgmythos.creaking_tweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.garlelin.rpgmythos.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.CreakingHeartBlockEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Creakings get 250 health, hit what stands in front of them on a cooldown, and die with their heart. */
class CreakingTweaksTest {

    private static ServerLevel level;
    private static final List<LivingEntity> hitByCreaking = new ArrayList<>();

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
        // The listener runs at the highest priority and also receives cancelled events, so a hit
        // is recorded even if some listener cancels its damage.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, true, LivingIncomingDamageEvent.class, event -> {
            if (event.getSource().getEntity() instanceof Creaking) hitByCreaking.add(event.getEntity());
        });
    }

    @Test
    void creakingGetsItsHealthOnJoiningAndHitsWhatIsInFrontOnCooldown() {
        Creaking creaking = TestGame.spawn(EntityTypes.CREAKING, level, 200.5, 65, 200.5);
        assertEquals(250.0F, creaking.getMaxHealth());
        assertEquals(250.0F, creaking.getHealth());
        // Knockback resistance is set to 0.99, close to the full 1.0.
        assertEquals(0.99, creaking.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-9);

        ServerPlayer player = TestGame.join(level, 200.5, 65, 201.5);
        // Sixty-one ticks fit exactly three hits 30 ticks apart, counting the first.
        standFor(61, player, 201.5); // in front: it faces south (+z) at yaw 0
        assertEquals(List.of(player, player, player), hitByCreaking, "one hit per 30 ticks");

        // The list is cleared so only hits from the next two spots are counted.
        hitByCreaking.clear();
        // One block behind the creaking and three blocks in front of it both draw no hit during 31
        // ticks each, one more than the cooldown.
        standFor(31, player, 199.5); // behind it
        standFor(31, player, 203.5); // in front, out of reach
        assertEquals(List.of(), hitByCreaking);
    }

    /** The player keeps to this spot (stepping back in after each knockback), healed (its hits are strong). */
    private static void standFor(int ticks, ServerPlayer player, double z) {
        for (int i = 0; i < ticks; i++) {
            // Resetting position, motion and health every tick keeps knockback and damage from
            // moving or killing the player between hits.
            player.setPos(200.5, 65, z);
            player.setDeltaMovement(0, 0, 0);
            player.setHealth(player.getMaxHealth());
            TestGame.tick(1);
        }
    }

    @Test
    void creakingComesBackWhileItsHeartStandsAndDiesWhenTheHeartIsBroken() {
        BlockPos heartPos = new BlockPos(300, 65, 300);
        level.setBlockAndUpdate(heartPos, Blocks.CREAKING_HEART.defaultBlockState());
        CreakingHeartBlockEntity heart = (CreakingHeartBlockEntity) level.getBlockEntity(heartPos);
        Creaking creaking = TestGame.spawn(EntityTypes.CREAKING, level, 304.5, 65, 300.5);
        // The creaking is tied to the heart's position and the heart to the creaking, so each side
        // knows the other.
        creaking.setTransient(heartPos);
        heart.setCreakingInfo(creaking);

        // The damage is far above 250, enough to kill the creaking if the heart did not step in.
        creaking.hurtServer(level, level.damageSources().magic(), 1000.0F);
        assertFalse(creaking.isDeadOrDying(), "its heart revives it");
        assertEquals(250.0F, creaking.getHealth());
        // After the revival the creaking stands within 13 blocks of the heart on both x and z.
        assertTrue(Math.abs(creaking.getX() - heartPos.getX()) <= 13 && Math.abs(creaking.getZ() - heartPos.getZ()) <= 13);

        ServerPlayer player = TestGame.join(level, 298.5, 65, 298.5);
        TestGame.tick(20);
        // Breaking the heart block succeeds, the creaking it was linked to dies, and the heart's
        // position turns to air.
        assertTrue(TestGame.breakBlock(player, heartPos));
        assertTrue(creaking.isDeadOrDying());
        assertTrue(level.getBlockState(heartPos).isAir());
    }
}
