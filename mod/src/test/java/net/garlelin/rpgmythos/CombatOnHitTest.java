/*
 * Tests three on-hit rules in a server-only game: a struck mob may switch its target to the
 * hitter, an arrow keeps the bow stats it was loosed with, and the Manticore Sabre sometimes
 * poisons and slows. fighter() moves each new player 50 blocks further along x through the shared
 * nextX, so players from different tests stay apart. It also gives offence level 100 and a weapon,
 * then seeds the player's random. goblin() puts an AI-less goblin three blocks from a player.
 * Fixed seeds make the chance-based outcomes repeat from run to run.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.combat_skills.ModCombatAttachments;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Aggro switch on hit, arrow stat snapshot, the Manticore Sabre's poison. */
class CombatOnHitTest {

    /**
     * Shared by all tests; nextX only grows, so each fighter gets its own spot.
     */
    static ServerLevel level;
    static double nextX;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    static ServerPlayer fighter(Item weapon) {
        nextX += 50;
        // The tick after equipping lets the weapon's stats apply before any hit.
        ServerPlayer player = TestGame.join(level, nextX, 64, 0);
        player.getAttribute(ModAttributes.OFFENCE_LEVEL).setBaseValue(100);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weapon));
        TestGame.tick(1);
        // Seeded after the tick, so the rolls made during the hits start from the same state each
        // run.
        player.getRandom().setSeed(3L);
        return player;
    }

    static Mob goblin(ServerPlayer near) {
        Mob goblin = TestGame.spawn(ModEntities.GOBLIN.get(), level, near.getX() + 3, 64, near.getZ());
        // Without AI the goblin neither moves nor picks targets on its own, so only hits change
        // its target.
        goblin.setNoAi(true);
        return goblin;
    }

    /** Punches the mob (healed, back in front after the knockback) once its hurt cooldown is over; true once it targets the puncher. */
    static boolean punchUntilSwitched(ServerPlayer player, Mob mob, int tries) {
        // Eleven ticks per try is the wait for the hurt cooldown; with tries at 25 a run makes at
        // most 25 hits and stops early once the target switches.
        for (int i = 0; i < tries && mob.getTarget() != player; i++) {
            TestGame.tick(11);
            mob.setHealth(mob.getMaxHealth());
            mob.setPos(player.getX() + 2, 64, player.getZ());
            mob.hurtServer(level, level.damageSources().playerAttack(player), 1.0F);
        }
        return mob.getTarget() == player;
    }

    @Test
    void hitMobSwitchesToTheHitterWhenItsRollPassesButNeverToATeammate() {
        ServerPlayer hunted = fighter(Items.AIR);
        ServerPlayer teammate = fighter(Items.AIR);
        ServerPlayer stranger = fighter(Items.AIR);
        Mob goblin = goblin(hunted);
        // Seeds the goblin's random so its switch rolls come out the same each run.
        goblin.getRandom().setSeed(1L);
        goblin.setTarget(hunted);
        // Teammate and stranger stand two blocks past the goblin, at z 1 and -1, both within reach
        // but apart.
        teammate.setPos(goblin.getX() - 2, 64, 1);
        stranger.setPos(goblin.getX() - 2, 64, -1);
        Scoreboard scoreboard = TestGame.minecraftServer().getScoreboard();
        PlayerTeam team = scoreboard.addPlayerTeam("goblins");
        // Only the goblin and the teammate share the team; the hunted player and the stranger are
        // on none.
        scoreboard.addPlayerToTeam(goblin.getScoreboardName(), team);
        scoreboard.addPlayerToTeam(teammate.getScoreboardName(), team);

        assertFalse(punchUntilSwitched(teammate, goblin, 25), "a teammate is never switched to");
        assertSame(hunted, goblin.getTarget());
        // The same goblin, hit by a player outside its team, must switch within 40 tries under the
        // fixed seeds.
        assertTrue(punchUntilSwitched(stranger, goblin, 40), "a 15 % roll passes within 40 hits");
    }

    @Test
    void arrowKeepsTheShootersWeaponStatsFromWhenItWasLoosed() {
        ServerPlayer archer = fighter(ModItems.MITHRIL_BOW.get());
        Mob target = goblin(archer);
        // The bow in hand is given as the arrow's weapon; the asserts right after adding it show
        // its stats were recorded by then, offence 50 and power 3.
        Arrow arrow = new Arrow(level, archer, new ItemStack(Items.ARROW), archer.getMainHandItem());
        arrow.setPos(archer.getX() + 1, 64.5, archer.getZ());
        arrow.setDeltaMovement(3.0, 0.0, 0.0);
        level.addFreshEntity(arrow);
        assertEquals(50.0, ModCombatAttachments.getArrowFireTimeWeaponOffenceStat(arrow));
        assertEquals(3.0, ModCombatAttachments.getArrowFireTimeWeaponPowerStat(arrow));

        // the bow is put away before the arrow lands: the hit still uses its power 3, scaled by 6/2 for speed 3
        archer.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // At speed 3, five ticks are enough to carry the arrow to the goblin three blocks away;
        // the loop stops once the arrow is removed.
        for (int i = 0; i < 5 && !arrow.isRemoved(); i++) TestGame.tick(1);
        float lost = target.getMaxHealth() - target.getHealth();
        // Power 3 scaled by 6/2 gives 9, and the check allows up to just under 9.15.
        assertTrue(lost >= 9.0F && lost < 9.15F, "arrow hit " + lost);
    }

    @Test
    void manticoreSabreHitsSometimesPoisonAndSlowTheTarget() {
        ServerPlayer player = fighter(ModItems.MANTICORE_SABRE.get());
        int poisoned = 0;
        for (int i = 0; i < 20; i++) {
            // A fresh goblin for each hit, so an effect from an earlier hit cannot be counted
            // twice.
            Mob target = goblin(player);
            target.hurtServer(level, level.damageSources().playerAttack(player), 7.0F);
            MobEffectInstance poison = target.getEffect(MobEffects.POISON);
            // Hits that did not poison are skipped, so slowness is only checked where poison
            // landed.
            if (poison == null) continue;
            poisoned++;
            // Poison at amplifier 2 for 100 ticks, with slowness at amplifier 0.
            assertEquals(2, poison.getAmplifier());
            assertEquals(100, poison.getDuration());
            assertEquals(0, target.getEffect(MobEffects.SLOWNESS).getAmplifier());
        }
        // Twenty hits under seed 3 must give some poisoned targets but not all of them, which a 30
        // % chance allows.
        assertTrue(poisoned > 0 && poisoned < 20, "30 % of 20 hits poison: " + poisoned);
    }
}
