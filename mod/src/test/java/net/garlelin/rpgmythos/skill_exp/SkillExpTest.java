/*
 * Kills a mod goblin and a mod elk in one shared overworld and checks the skill-EXP orbs that drop
 * and the pool they fill. It also checks that a death with no player behind it drops no orbs. The
 * kill helper hits a mob until it dies. The orbsNear helper finds live orbs in a box around a
 * point, and each test works far from the others so that orbs from one test are never counted in
 * another.
 */
package net.garlelin.rpgmythos.skill_exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.combat_skills.ModCombatAttachments;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.entity.CaveGoblinEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Kills drop skill-EXP orbs (a mob's own amount, else its vanilla experience); touching them fills the player's general pool. */
class SkillExpTest {

    /**
     * The test sites sit at x 0, 1000 and (500,500), far outside each other's 20-block orb boxes.
     */
    static ServerLevel level;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    private static List<SkillExpOrb> orbsNear(double x, double z) {
        // The box reaches 20 blocks around the point on x and z and covers y from 0 to 300;
        // removed orbs are left out so that picked-up orbs no longer count.
        return level.getEntitiesOfClass(SkillExpOrb.class, new AABB(x - 20, 0, z - 20, x + 20, 300, z + 20), orb -> !orb.isRemoved());
    }

    /** The player hits the mob until it dies. */
    private static void kill(ServerPlayer player, LivingEntity mob) {
        // The loop stops at 200 hits, so a mob that never dies ends in a failed assert rather than
        // an endless loop.
        for (int hits = 0; mob.isAlive() && hits < 200; hits++) {
            mob.hurtServer(level, level.damageSources().playerAttack(player), 1000.0F);
            // Eleven ticks take vanilla's 20-tick hurt cooldown down to 9, below the 10 above
            // which a new hit is mostly blocked.
            if (mob.isAlive()) TestGame.tick(11);
        }
        assertFalse(mob.isAlive());
    }

    @Test
    void playerKillDropsOrbsThatFillThePoolOnTouch() {
        ServerPlayer player = TestGame.join(level, 0, 64, 0);
        CaveGoblinEntity goblin = TestGame.spawn(ModEntities.CAVE_GOBLIN.get(), level, 3, 64, 0);
        kill(player, goblin);
        assertFalse(orbsNear(3, 0).isEmpty(), "the kill dropped skill-EXP orbs");
        // The orbs exist but nothing is credited until the player touches them.
        assertEquals(0, ModCombatAttachments.getGeneralPool(player));

        // Sixty ticks give the orbs, dropped 3 blocks away, time to reach the player.
        TestGame.tick(60);
        assertTrue(orbsNear(3, 0).isEmpty(), "the player picked the orbs up");
        // The goblin's own skill-EXP amount is expected in the pool, not its vanilla experience.
        assertEquals(goblin.getSkillExpDrop(), ModCombatAttachments.getGeneralPool(player));
    }

    @Test
    void aKilledElkGivesItsVanillaExperienceOfAnAnimal() {
        ServerPlayer player = TestGame.join(level, 1000, 64, 0);
        kill(player, TestGame.spawn(ModEntities.ELK.get(), level, 1003, 64, 0));
        TestGame.tick(60);
        int pool = ModCombatAttachments.getGeneralPool(player);
        // The elk has no amount of its own, so its vanilla animal experience of 1 to 3 is used.
        assertTrue(pool >= 1 && pool <= 3, "an animal gives 1 to 3, got " + pool);
    }

    @Test
    void killsWithoutAPlayerDropNoOrbs() {
        CaveGoblinEntity goblin = TestGame.spawn(ModEntities.CAVE_GOBLIN.get(), level, 500, 64, 500);
        // Magic damage has no attacking player, so the death must drop no orbs.
        goblin.hurtServer(level, level.damageSources().magic(), 1000.0F);
        assertFalse(goblin.isAlive());
        assertTrue(orbsNear(500, 500).isEmpty());
    }
}
