/*
 * Checks goblin and cave goblin behaviour in MobArena's cleared overworld: when they pick a player
 * as a target, how a goblin backs off after a hit or when wounded, and which nearby goblins join
 * the fight. The two time constants switch the level between noon and night. MobArena.level sets
 * the time and clears the hit record, so each test starts with no hits.
 */
package net.garlelin.rpgmythos.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Goblin and cave goblin: hit and retreat, flee at low health, night targeting, shared aggro (GoblinAggroHandler). */
class GoblinsTest {

    static final long NIGHT = 18000L;
    static final long NOON = 6000L;

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    @Test
    void goblinHitsThenRetreatsAndOnlyHuntsAtNight() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        GoblinEntity goblin = TestGame.spawn(ModEntities.GOBLIN.get(), level, 5, 64, 0);
        goblin.getRandom().setSeed(11);
        // 100 ticks at noon with the player 5 blocks away, after which the goblin must still have
        // no target.
        TestGame.tick(100);
        assertNull(goblin.getTarget(), "goblins leave players alone by day");

        // The goblin and player stay where they are, so the change to night is the only new cause
        // for the attack.
        level.setDayTime(NIGHT);
        MobArena.tickUntil("the goblin's hit", 200, () -> !MobArena.hitsOn(player).isEmpty());
        assertEquals(goblin, MobArena.hitsOn(player).get(0).source().getEntity());
        // Within 100 ticks of its first hit the goblin must get to 6.5 blocks from the player.
        MobArena.tickUntil("the retreat after the hit", 100, () -> goblin.distanceTo(player) >= 6.5);
        // Exactly one hit by then, so a second strike during the retreat fails the test.
        assertEquals(1, MobArena.hitsOn(player).size(), "it backs off before striking again");
    }

    @Test
    void woundedGoblinFleesAndItsKinTakeUpTheFight() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        GoblinEntity hurt = TestGame.spawn(ModEntities.GOBLIN.get(), level, 3, 64, 0);
        GoblinEntity kin = TestGame.spawn(ModEntities.GOBLIN.get(), level, 10, 64, 10);
        CaveGoblinEntity cousin = TestGame.spawn(ModEntities.CAVE_GOBLIN.get(), level, 10, 64, -10);
        // Set to 5 health so the 4-point strike below leaves the goblin 3 blocks off wounded.
        hurt.setHealth(5.0F);
        MobArena.playerStrikes(level, player, hurt, 4.0F);
        // This is checked straight after the strike with no tick between, so the kin's target is
        // set during the hurt handling itself.
        assertEquals(player, kin.getTarget(), "a goblin of the same kind joins in");
        assertNull(cousin.getTarget(), "another goblin kind does not");

        double start = hurt.distanceTo(player);
        TestGame.tick(60);
        // After 60 ticks the wounded goblin must be more than 4 blocks farther from the player
        // than it was.
        assertTrue(hurt.distanceTo(player) > start + 4.0, "the wounded goblin runs: " + hurt.distanceTo(player));
        // None of the recorded hits on the player may come from the fleeing goblin.
        assertTrue(MobArena.hitsOn(player).stream().noneMatch(hit -> hit.source().getEntity() == hurt));
    }

    @Test
    void caveGoblinHuntsByDayAndStrikes() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 30, 0);
        CaveGoblinEntity goblin = TestGame.spawn(ModEntities.CAVE_GOBLIN.get(), level, 6, 30, 0);
        goblin.getRandom().setSeed(5);
        // The level stays at noon, so this passes only if the cave goblin targets players by day.
        MobArena.tickUntil("the cave goblin's hit", 200, () -> !MobArena.hitsOn(player).isEmpty());
        assertEquals(goblin, MobArena.hitsOn(player).get(0).source().getEntity());
        // Health below the starting 1000 confirms the recorded hit cost health.
        assertFalse(player.getHealth() >= 1000.0F);
    }
}
