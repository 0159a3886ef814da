/*
 * Stages short fights between the cave mobs and players with 1000 health in the cleared overworld
 * that MobArena.level returns, then checks what each attack leaves behind. Each test calls
 * MobArena.level first, which removes earlier tests' entities and players and empties the hit
 * record. It then seeds the mob's random source so its rolls repeat from run to run. Finally it
 * waits with MobArena.tickUntil for a hit, an effect or a distance and reads the recorded hits.
 */
package net.garlelin.rpgmythos.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.ModDamageTypes;
import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mobs under the surface: cave crawler, cave troll, deepclaw, hobgoblin, ostrakon. */
class CaveMobsTest {

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    @Test
    void caveCrawlerAndDeepclawCloseInAndBite() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer crawlerPrey = MobArena.sturdyPlayer(level, 0, 0, 0);
        // The deepclaw's pair is 200 blocks away along z, so both fights run in the same ticks
        // without sharing ground.
        ServerPlayer deepclawPrey = MobArena.sturdyPlayer(level, 0, -70, 200);
        CaveCrawlerEntity crawler = TestGame.spawn(ModEntities.CAVE_CRAWLER.get(), level, 8, 0, 0);
        DeepclawEntity deepclaw = TestGame.spawn(ModEntities.DEEPCLAW.get(), level, 8, -70, 200);
        // Fixed seeds make both mobs roll the same way on every run, so the tick limits below hold
        // every time.
        crawler.getRandom().setSeed(2);
        deepclaw.getRandom().setSeed(2);
        MobArena.tickUntil("the crawler's bite", 200, () -> !MobArena.hitsOn(crawlerPrey).isEmpty());
        // This wait starts only after the crawler's bite, and tickUntil checks before it ticks, so
        // a strike that already landed ends it at once.
        MobArena.tickUntil("the deepclaw's strike", 200, () -> !MobArena.hitsOn(deepclawPrey).isEmpty());
        // Index 0 is the first hit on that player since the level was cleared, and getEntity is
        // the mob credited with it.
        assertEquals(crawler, MobArena.hitsOn(crawlerPrey).get(0).source().getEntity());
        assertEquals(deepclaw, MobArena.hitsOn(deepclawPrey).get(0).source().getEntity());
        // Both mobs started 8 blocks off, so being within 3 blocks now shows each closed in.
        assertTrue(crawler.distanceTo(crawlerPrey) < 3.0F && deepclaw.distanceTo(deepclawPrey) < 3.0F);
    }

    @Test
    void caveTrollClapsStunsThenChargesAndSlams() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, -64, 0);
        CaveTrollEntity troll = TestGame.spawn(ModEntities.CAVE_TROLL.get(), level, 6, -64, 0);
        troll.getRandom().setSeed(4);
        // The 1500-tick limit leaves room for the troll to come round to the clap, and the wait
        // ends the moment the stun is on the player.
        MobArena.tickUntil("a clap that stuns", 1500, () -> player.hasEffect(ModEffects.STUN));
        // The hit count at the stun marks where the slam's hit will sit in the list, apart from
        // any hits the clap made.
        int hitsAtClap = MobArena.hitsOn(player).size();
        // Within 30 ticks of the stun the troll must open a gap of more than 4 blocks, having
        // started 6 away.
        MobArena.tickUntil("the troll backing off", 30, () -> troll.distanceTo(player) > 4.0F);
        MobArena.tickUntil("the slam", 100, () -> MobArena.hitsOn(player).size() > hitsAtClap);
        assertEquals(troll, MobArena.hitsOn(player).get(hitsAtClap).source().getEntity());
        assertTrue(player.syncVelocity && player.getDeltaMovement().y > 1.0, "the slam throws the player up: " + player.getDeltaMovement());
    }

    @Test
    void hobgoblinJabsUpCloseAndThrowsItsSpearFromAfar() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer near = MobArena.sturdyPlayer(level, 0, -10, 0);
        HobgoblinEntity jabber = TestGame.spawn(ModEntities.HOBGOBLIN.get(), level, 3, -10, 0);
        jabber.getRandom().setSeed(6);
        MobArena.tickUntil("the jab", 100, () -> !MobArena.hitsOn(near).isEmpty());
        // The direct entity is the hobgoblin itself, which tells the jab apart from a spear hit.
        assertEquals(jabber, MobArena.hitsOn(near).get(0).source().getDirectEntity());

        ServerPlayer far = MobArena.sturdyPlayer(level, 0, -10, 300);
        // This pair is 300 blocks along z from the first and starts 16 blocks apart, so the
        // hobgoblin begins far from its prey.
        HobgoblinEntity thrower = TestGame.spawn(ModEntities.HOBGOBLIN.get(), level, 16, -10, 300);
        thrower.getRandom().setSeed(6);
        MobArena.tickUntil("the spear's hit", 200, () -> MobArena.hitsOn(far).stream()
                .anyMatch(hit -> hit.source().is(ModDamageTypes.HOBGOBLIN_SPEAR)));
        // The hits are filtered by the spear's damage type because other hits on the player may
        // come first.
        var spearHit = MobArena.hitsOn(far).stream().filter(hit -> hit.source().is(ModDamageTypes.HOBGOBLIN_SPEAR)).findFirst().get();
        assertEquals(thrower, spearHit.source().getEntity());
        // The spear entity is the direct source, while getEntity above still credits the thrower.
        assertTrue(spearHit.source().getDirectEntity() instanceof ThrownSpearEntity);
        assertTrue(thrower.distanceTo(far) > 10.0F, "thrown from afar: " + thrower.distanceTo(far));
    }

    @Test
    void ostrakonTakesLessDamageFromBehind() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 0, 0);
        OstrakonEntity facing = TestGame.spawn(ModEntities.OSTRAKON.get(), level, 0, 0, 2);
        OstrakonEntity turnedAway = TestGame.spawn(ModEntities.OSTRAKON.get(), level, 0, 0, -2);
        facing.setYRot(180.0F);     // looks toward -z, at the player
        turnedAway.setYRot(180.0F); // looks toward -z, away from the player
        // The returned seed is the one whose roll landed, so the strike from behind can replay the
        // same roll.
        long seed = MobArena.playerStrikes(level, player, facing, 8.0F);
        float front = facing.getMaxHealth() - facing.getHealth();
        player.getRandom().setSeed(seed); // the same roll from behind
        // Same source and amount as the first strike, so the side struck is the only difference
        // between the two.
        assertTrue(turnedAway.hurtServer(level, level.damageSources().playerAttack(player), 8.0F));
        float back = turnedAway.getMaxHealth() - turnedAway.getHealth();
        // back above 0 rules out a hit that did no damage at all.
        assertTrue(back > 0.0F && back < front, "from behind " + back + " < from the front " + front);
    }
}
