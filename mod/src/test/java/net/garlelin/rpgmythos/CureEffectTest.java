/*
 * Tests that a potion's cure removes only the effect it targets, both when a player drinks it and
 * when it splashes on a mob, and that it also undoes the slowdown petrification left behind. Both
 * tests use the overworld of a server game set up once. splash() spawns a splash potion just above
 * the mob and lets it fall and break there.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.brewing.ModPotions;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A potion's cure effect, drunk or splashed, removes the effect it cures (and what that effect left behind). */
class CureEffectTest {

    static ServerLevel level;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    /** A splash potion dropped onto the mob breaks on it. */
    private static void splash(Mob mob, Holder<Potion> potion) {
        // One block above the mob and falling 0.5 a tick, so three ticks are enough to reach it.
        ThrownSplashPotion thrown = TestGame.spawn(EntityType.SPLASH_POTION, level, mob.getX(), mob.getY() + 1.0, mob.getZ());
        thrown.setItem(PotionContents.createItemStack(Items.SPLASH_POTION, potion));
        thrown.setDeltaMovement(0.0, -0.5, 0.0);
        TestGame.tick(3);
        // A potion still present after three ticks did not break, so the cure checks after it
        // would test nothing.
        assertTrue(thrown.isRemoved());
    }

    @Test
    void drunkAntipoisonCuresPoisonAndLeavesOthers() {
        ServerPlayer player = TestGame.join(level, 0, 64, 0);
        // Poison and wither both last 400 ticks, so neither wears off on its own during the test.
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
        player.addEffect(new MobEffectInstance(MobEffects.WITHER, 400));
        player.setItemInHand(InteractionHand.MAIN_HAND, PotionContents.createItemStack(Items.POTION, ModPotions.ANTIPOISON));
        // Drinking must remove poison, keep wither, and add poison resistance.
        TestGame.useItem(player);
        assertFalse(player.hasEffect(MobEffects.POISON));
        assertTrue(player.hasEffect(MobEffects.WITHER));
        assertTrue(player.hasEffect(ModEffects.POISON_RESISTANCE));
    }

    @Test
    void softeningCuresPetrificationAndItsSlowdown() {
        Mob elk = TestGame.spawn(ModEntities.ELK.get(), level, 30, 64, 0);
        // Base speed is read before the effect, so both checks compare against it.
        double speed = elk.getAttributeBaseValue(Attributes.MOVEMENT_SPEED);
        elk.addEffect(new MobEffectInstance(ModEffects.PETRIFICATION, 1, 0));
        TestGame.tick(1);
        assertEquals(speed * 0.9, elk.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // The splash must remove petrification and bring speed back to the base value read above.
        splash(elk, ModPotions.SOFTENING);
        assertFalse(elk.hasEffect(ModEffects.PETRIFICATION));
        assertEquals(speed, elk.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }
}
