/*
 * Drives test scenes on a running test server to check how surface mobs attack, strike back and
 * flee. Each test builds a fresh arena level at a set time of day, places a sturdy player and one
 * or more mobs, then advances the game until a logged hit, a target or a state flag appears, and
 * fails if that does not happen within the given tick budget. Hits are read from the arena's log
 * of damage taken by the player, and each entry carries its damage source, so a test can tell
 * which mob struck. Random seeds are fixed on the mobs whose attacks depend on chance, so the runs
 * repeat.
 */
package net.garlelin.rpgmythos.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Beasts of the surface: elk, hellhound, manticore, sand crab, sasquatch, terrorbird, wargs. */
class BeastsTest {

    /**
     * Day-time values in ticks of the 24000-tick Minecraft day: 18000 is midnight and 6000 is
     * noon, so switching between them moves a level from midday to midnight.
     */
    static final long NIGHT = 18000L;
    static final long NOON = 6000L;

    @BeforeAll
    static void start() {
        // Starts the shared test server once for the whole class, and each test then builds its
        // own arena level on it.
        TestGame.server();
    }

    @Test
    void elkKicksOnceWhenHurtThenFlees() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        ElkEntity elk = TestGame.spawn(ModEntities.ELK.get(), level, 4, 64, 0);
        // Forty ticks give the elk time to pick a target if it would, so the null check below
        // shows that it chose none.
        TestGame.tick(40);
        assertNull(elk.getTarget(), "an elk leaves players alone");
        // The player's 2-point strike is what provokes the elk, and the test then waits up to 100
        // ticks for the kick and then for the elk to start fleeing.
        MobArena.playerStrikes(level, player, elk, 2.0F);
        MobArena.tickUntil("the kick", 100, () -> !MobArena.hitsOn(player).isEmpty());
        assertEquals(elk, MobArena.hitsOn(player).get(0).source().getEntity());
        MobArena.tickUntil("the flight", 100, elk::isFleeing);
        // Eighty more ticks after the flight begins leave room for a second kick to show up, so
        // the size check proves there was none and the distance check shows the elk ran beyond 8
        // blocks.
        TestGame.tick(80);
        assertEquals(1, MobArena.hitsOn(player).size(), "one kick only");
        assertTrue(elk.distanceTo(player) > 8.0F, "fled to " + elk.distanceTo(player));
    }

    @Test
    void hellhoundBiteSetsItsPreyOnFireAndManticoreStingPoisons() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer burnt = MobArena.sturdyPlayer(level, 0, 64, 0);
        // The second player and the manticore sit 300 blocks along z from the hound, so the two
        // fights stay apart and each log holds only its own mob's hits.
        ServerPlayer stung = MobArena.sturdyPlayer(level, 0, 64, 300);
        HellhoundEntity hound = TestGame.spawn(ModEntities.HELLHOUND.get(), level, 6, 64, 0);
        ManticoreEntity manticore = TestGame.spawn(ModEntities.MANTICORE.get(), level, 9, 64, 300);
        // Giving both mobs the same seed makes their chance-driven rolls repeat between runs.
        hound.getRandom().setSeed(8);
        manticore.getRandom().setSeed(8);
        MobArena.tickUntil("the bite", 200, () -> !MobArena.hitsOn(burnt).isEmpty());
        assertEquals(hound, MobArena.hitsOn(burnt).get(0).source().getEntity());
        // More than 150 fire ticks, which is 7.5 seconds, left right after the first hit shows
        // that the bite itself set the fire.
        assertTrue(burnt.getRemainingFireTicks() > 150, "on fire for " + burnt.getRemainingFireTicks());
        // The sting gets a far longer budget of 1200 ticks because the manticore starts 9 blocks
        // away and its poisoning hit may come after other hits.
        MobArena.tickUntil("the poisoning sting", 1200, () -> stung.hasEffect(MobEffects.POISON));
        // Amplifier 3 is poison level IV, because amplifiers count from zero.
        assertEquals(3, stung.getEffect(MobEffects.POISON).getAmplifier());
        assertTrue(stung.hasEffect(MobEffects.SLOWNESS));
        // The last logged hit is checked, not the first, because the poisoning hit is the latest
        // one when the wait ends.
        assertEquals(manticore, MobArena.hitsOn(stung).get(MobArena.hitsOn(stung).size() - 1).source().getEntity());
    }

    @Test
    void sandCrabSleepsUntilAPlayerComesNearThenAttacks() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        SandCrabEntity crab = TestGame.spawn(ModEntities.SAND_CRAB.get(), level, 6, 64, 0);
        // Sixty ticks with the player six blocks away must leave the crab asleep, and both the
        // awake flag and the empty target show the player went unnoticed.
        TestGame.tick(60);
        assertFalse(crab.isAwake(), "a player six blocks off does not wake it");
        assertNull(crab.getTarget());
        // Moving the player to x 4.5 closes the gap along x to 1.5 blocks from the crab's spawn x,
        // and the crab must then wake within 60 ticks.
        player.setPos(4.5, 64, 0);
        MobArena.tickUntil("the crab waking", 60, crab::isAwake);
        MobArena.tickUntil("the pinch", 100, () -> !MobArena.hitsOn(player).isEmpty());
        assertEquals(crab, MobArena.hitsOn(player).get(0).source().getEntity());
    }

    @Test
    void sasquatchTargetsPlayersOnlyInTheDark() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        SasquatchEntity sasquatch = TestGame.spawn(ModEntities.SASQUATCH.get(), level, 6, 64, 0);
        // A hundred daylight ticks must pass with no target, and then only the clock on the same
        // level changes to midnight before the hit is awaited, so the darkness alone is what
        // starts the attack.
        TestGame.tick(100);
        assertNull(sasquatch.getTarget(), "by day it leaves players alone");
        level.setDayTime(NIGHT);
        MobArena.tickUntil("the sasquatch's hit", 300, () -> !MobArena.hitsOn(player).isEmpty());
        assertEquals(sasquatch, MobArena.hitsOn(player).get(0).source().getEntity());
    }

    @Test
    void terrorbirdRetaliatesThenFleesWhenWounded() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        TerrorbirdEntity bird = TestGame.spawn(ModEntities.TERRORBIRD.get(), level, 5, 64, 0);
        TestGame.tick(40);
        assertNull(bird.getTarget(), "it does not start fights");
        // Only after the player's strike does the bird fight back, which must happen within 150
        // ticks.
        MobArena.playerStrikes(level, player, bird, 2.0F);
        MobArena.tickUntil("the peck", 150, () -> !MobArena.hitsOn(player).isEmpty());
        assertEquals(bird, MobArena.hitsOn(player).get(0).source().getEntity());

        // Dropping the bird to 7 health stands in for a heavy wound, and the start distance and
        // peck count are taken at that moment so the next 60 ticks measure only what happens while
        // wounded: a gain of more than 5 blocks and no new pecks.
        bird.setHealth(7.0F);
        float start = bird.distanceTo(player);
        int pecks = MobArena.hitsOn(player).size();
        TestGame.tick(60);
        assertTrue(bird.distanceTo(player) > start + 5.0F, "fled to " + bird.distanceTo(player));
        assertEquals(pecks, MobArena.hitsOn(player).size(), "no more pecks while fleeing");
    }

    @Test
    void wargsHuntAsAPackAtNight() {
        ServerLevel level = MobArena.level(NOON);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        // The three wargs stand 14 blocks from the player at z -4, 0 and 4, spaced 4 blocks apart.
        List<WargEntity> pack = List.of(
                TestGame.spawn(ModEntities.WARG.get(), level, 14, 64, 0),
                TestGame.spawn(ModEntities.WARG.get(), level, 14, 64, 4),
                TestGame.spawn(ModEntities.WARG.get(), level, 14, 64, -4));
        // One shared seed keeps the chance rolls of all three wargs repeatable.
        pack.forEach(warg -> warg.getRandom().setSeed(12));
        TestGame.tick(100);
        assertTrue(pack.stream().allMatch(warg -> warg.getTarget() == null), "by day the wargs rest");

        level.setDayTime(NIGHT);
        // Every warg must have the player as its target, not just one, before leadership is
        // checked.
        MobArena.tickUntil("the pack taking the player as prey", 200,
                () -> pack.stream().allMatch(warg -> warg.getTarget() == player));
        // Exactly one warg must report itself as leader, and every other warg's lookup must return
        // that same warg, so the whole pack agrees on one leader.
        List<WargEntity> leaders = pack.stream().filter(WargEntity::isPackLeader).toList();
        assertEquals(1, leaders.size(), "one leader");
        pack.stream().filter(warg -> warg != leaders.get(0)).forEach(warg -> assertEquals(leaders.get(0), warg.findPackLeader()));
        // The first bite may come from any member of the pack, so the check only asks that its
        // source is one of the three.
        MobArena.tickUntil("a warg's bite", 400, () -> !MobArena.hitsOn(player).isEmpty());
        assertTrue(pack.contains(MobArena.hitsOn(player).get(0).source().getEntity()));
    }

    @Test
    void aWoundedWargHitsThenRunsFarBehindItsPrey() {
        // The level starts at midnight, so no change of time is needed before the hunt.
        ServerLevel level = MobArena.level(NIGHT);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        // With full knockback resistance the player's spot stays fixed, so any growth in the
        // distance comes only from the warg running off.
        player.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0); // stays where it stands
        WargEntity warg = TestGame.spawn(ModEntities.WARG.get(), level, 0, 64, -4);
        warg.getRandom().setSeed(12);
        // Ten of 35 health is about 29 percent.
        warg.setHealth(10.0F); // under 40% of 35
        MobArena.tickUntil("the wounded warg's bite", 200, () -> !MobArena.hitsOn(player).isEmpty());
        // After its bite the warg must get beyond 11.5 blocks within 100 ticks, and the half block
        // of slack under 12 allows for where it comes to a stop.
        MobArena.tickUntil("the retreat to 12 blocks", 100, () -> warg.distanceTo(player) > 11.5F);
    }
}
