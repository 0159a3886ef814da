/*
 * Checks bleed on elks in a shared test server. One test tracks health tick by tick as the effect
 * counts down, and the other checks how a second application merges and how healing shrinks with
 * the amplifier. Each test spawns its own elk at a different x, so they never share a mob.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Bleed deals its damage every 100 ticks, merges re-applications, and cuts healing. */
class BleedTest {

    static ServerLevel level;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    @Test
    void bleedHurtsOnItsSchedule() {
        Mob elk = TestGame.spawn(ModEntities.ELK.get(), level, 0, 64, 0);
        float full = elk.getHealth();
        elk.addEffect(new MobEffectInstance(ModEffects.BLEED, 250, 1));

        // Fifty ticks in, health is still full; the first hit lands on the very next tick.
        TestGame.tick(50);
        assertEquals(full, elk.getHealth());
        TestGame.tick(1); // 200 ticks left: 2 damage per tier, tier 2
        assertEquals(full - 4.0F, elk.getHealth());
        // No further damage comes for 99 ticks, and a second 4-point hit follows exactly 100 ticks
        // after the first.
        TestGame.tick(99);
        assertEquals(full - 4.0F, elk.getHealth());
        TestGame.tick(1); // 100 ticks left
        assertEquals(full - 8.0F, elk.getHealth());
    }

    @Test
    void reapplicationKeepsStrongestAndLongestAndHealingShrinksPerLevel() {
        Mob elk = TestGame.spawn(ModEntities.ELK.get(), level, 10, 64, 0);
        elk.addEffect(new MobEffectInstance(ModEffects.BLEED, 300, 0));
        // This application is shorter but stronger. The merged effect keeps amplifier 2 together
        // with the earlier 300-tick duration.
        elk.addEffect(new MobEffectInstance(ModEffects.BLEED, 100, 2));
        MobEffectInstance bleed = elk.getEffect(ModEffects.BLEED);
        assertEquals(2, bleed.getAmplifier());
        assertEquals(300, bleed.getDuration());

        float start = 1.0F;
        elk.setHealth(start);
        elk.heal(4.0F); // three levels: 4 x 0.75^3
        assertEquals(start + 1.6875F, elk.getHealth(), 1e-4);

        // Once bleed is removed, the full 4 points apply on top of the earlier 1.6875.
        elk.removeEffect(ModEffects.BLEED);
        elk.heal(4.0F);
        assertEquals(start + 5.6875F, elk.getHealth(), 1e-4);
    }
}
