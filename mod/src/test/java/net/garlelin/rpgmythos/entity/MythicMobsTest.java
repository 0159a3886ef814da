/*
 * Plays short fights between the mythic mobs and players with 1000 health in MobArena's cleared
 * noon overworld, and checks each attack by the hits, effects and states it leaves. Each test
 * first calls MobArena.level, which removes earlier tests' entities and empties the hit record,
 * then places its entities. Where the outcome depends on rolls, the test seeds the mob's random
 * source before waiting with MobArena.tickUntil. MobArena.playerStrikes provokes a mob by trying
 * seeds 0, 1, 2... for the player's roll until a bare-hand strike lands.
 */
package net.garlelin.rpgmythos.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.ModDamageTypes;
import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Cyclops, gargoyle, shrub ambusher and stalker, sin eater, void cloud. */
class MythicMobsTest {

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    @Test
    void cyclopsSwingsAndChompsToBleed() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        CyclopsEntity cyclops = TestGame.spawn(ModEntities.CYCLOPS.get(), level, 5, 64, 0);
        cyclops.getRandom().setSeed(13);
        TestGame.tick(60);
        // 60 ticks with the player only 5 blocks off and no strike, so a null target shows the
        // cyclops does not start fights.
        assertNull(cyclops.getTarget(), "a cyclops only fights back");
        MobArena.playerStrikes(level, player, cyclops, 2.0F);
        MobArena.tickUntil("the first swing", 100, () -> !MobArena.hitsOn(player).isEmpty());
        // The 4000-tick limit leaves room for a chomp to come up among the swings.
        MobArena.tickUntil("a chomp that bleeds", 4000, () -> player.hasEffect(ModEffects.BLEED));
        // Amplifiers count from 0, so 1 is the effect's second level.
        assertEquals(1, player.getEffect(ModEffects.BLEED).getAmplifier());
        assertEquals(cyclops, MobArena.hitsOn(player).get(0).source().getEntity());
    }

    @Test
    void cyclopsNearDeathRoarsAndRalliesItsKin() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        CyclopsEntity wounded = TestGame.spawn(ModEntities.CYCLOPS.get(), level, 4, 64, 0);
        CyclopsEntity ally = TestGame.spawn(ModEntities.CYCLOPS.get(), level, 14, 64, 6);
        CyclopsEntity faraway = TestGame.spawn(ModEntities.CYCLOPS.get(), level, 40, 64, 0);
        // Set to 30 health so the 2-point strike leaves it low enough for the roar this test
        // expects.
        wounded.setHealth(30.0F);
        MobArena.playerStrikes(level, player, wounded, 2.0F);
        // Checked with no tick after the strike: the ally, 10 blocks off in x and 6 in z (about
        // 11.7 from the wounded one), must target the player, and the cyclops 36 blocks away must
        // not.
        assertTrue(wounded.isRoaring());
        assertEquals(player, ally.getTarget());
        assertNull(faraway.getTarget());
    }

    @Test
    void gargoyleGazePetrifies() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        GargoyleEntity gargoyle = TestGame.spawn(ModEntities.GARGOYLE.get(), level, 10, 64, 0);
        gargoyle.getRandom().setSeed(14);
        MobArena.tickUntil("the petrifying gaze", 2000, () -> player.hasEffect(ModEffects.PETRIFICATION));
        // The gargoyle started 10 blocks away and must be targeting the player when the effect is
        // first seen.
        assertEquals(player, gargoyle.getTarget());
    }

    @Test
    void shrubAmbusherLeapsOutOfHidingAndStrikes() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        ShrubAmbusherEntity shrub = TestGame.spawn(ModEntities.SHRUB_AMBUSHER.get(), level, 6, 64, 0);
        shrub.getRandom().setSeed(15);
        MobArena.tickUntil("the ambush", 200, () -> !MobArena.hitsOn(player).isEmpty());
        // The shrub started 6 blocks off, and the first hit on the player must be credited to it.
        assertEquals(shrub, MobArena.hitsOn(player).get(0).source().getEntity());
    }

    @Test
    void shrubStalkerWakesFliesAndShootsSpines() {
        ServerLevel level = MobArena.level(6000L);
        ShrubStalkerEntity stalker = TestGame.spawn(ModEntities.SHRUB_STALKER.get(), level, 8, 64, 0);
        TestGame.tick(20);
        // No player is in the level during these 20 ticks, so the stalker must still be IDLE; the
        // player joins only after this check.
        assertEquals(ShrubStalkerEntity.StalkerState.IDLE, stalker.getState(), "asleep with no one about");
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        // Seeded after the player joins, so the fight's rolls start from seed 16.
        stalker.getRandom().setSeed(16);
        MobArena.tickUntil("the stalker taking wing", 100,
                () -> stalker.getState() == ShrubStalkerEntity.StalkerState.FLYING);
        MobArena.tickUntil("a spine's hit", 600, () -> MobArena.hitsOn(player).stream()
                .anyMatch(hit -> hit.source().is(ModDamageTypes.SHRUB_STALKER_SPINE)));
        // The hits are filtered by the spine damage type because other hits may come first.
        var hit = MobArena.hitsOn(player).stream().filter(h -> h.source().is(ModDamageTypes.SHRUB_STALKER_SPINE)).findFirst().get();
        assertEquals(stalker, hit.source().getEntity());
        // The spine entity is the direct source, while the stalker is the one credited.
        assertTrue(hit.source().getDirectEntity() instanceof ShrubStalkerSpineEntity);
    }

    @Test
    void sinEaterLeapsOntoItsPrey() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 15, 64, 0);
        SinEaterEntity sinEater = TestGame.spawn(ModEntities.SIN_EATER.get(), level, 0, 64, 0);
        sinEater.getRandom().setSeed(17);
        // The player keeps fifteen blocks away until the sin eater leaves the ground.
        for (int i = 0; i < 3000 && sinEater.onGround(); i++) {
            // Each tick the player is put back 15 blocks along x from the sin eater, so the sin
            // eater can never close the gap on foot; the loop ends when it leaves the ground or
            // after 3000 ticks.
            player.setPos(sinEater.getX() + 15.0, 64, sinEater.getZ());
            TestGame.tick(1);
        }
        // Fails if all 3000 ticks passed with the sin eater still on the ground.
        assertFalse(sinEater.onGround(), "the sin eater leapt");
        // The player is no longer moved, and slowness on it marks the landing.
        MobArena.tickUntil("the landing on the player", 60, () -> player.hasEffect(MobEffects.SLOWNESS));
        assertEquals(1, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        // It must end up within 3 blocks, even though the player was held 15 blocks away until the
        // leap.
        assertTrue(sinEater.distanceTo(player) < 3.0F, "landed beside the player: " + sinEater.distanceTo(player));
    }

    @Test
    void voidCloudDriftsToPlayersWithersThemAndTaintsTheirLight() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        // Three purified fragments go into the inventory; after the touch all three must be
        // tainted and none purified, a one-for-one swap.
        player.getInventory().add(new ItemStack(ModItems.PURIFIED_FRAGMENT_OF_LIGHT.get(), 3));
        VoidCloudEntity cloud = TestGame.spawn(ModEntities.VOID_CLOUD.get(), level, 8, 64, 0);
        MobArena.tickUntil("the cloud's touch", 400, () -> player.hasEffect(MobEffects.WITHER));
        // The wither must arrive with the cloud within 2 blocks of the player, which started 8
        // away.
        assertTrue(cloud.distanceTo(player) < 2.0F);
        // The first recorded hit on the player must carry the cloud's damage type.
        assertTrue(MobArena.hitsOn(player).get(0).source().is(ModDamageTypes.VOID_CLOUD));
        assertEquals(3, MobArena.count(player, ModItems.TAINTED_FRAGMENT_OF_LIGHT.get()));
        assertEquals(0, MobArena.count(player, ModItems.PURIFIED_FRAGMENT_OF_LIGHT.get()));
    }
}
