package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;

import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Petrification is made canonical, slows by tiers (movement, attack speed, item use), hurts at the last tier,
 * is synced to the client's tracker (which the client's drawing of the mob follows), and its modifiers go with it.
 */
class PetrificationTest {

    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        // Needs a client as well as a server: the tests read the client's tracker and draw frames.
        TestGame.client();
        level = TestGame.overworld();
        player = TestGame.join(level, 0, 64, 0); // the client's own player
    }

    /**
     * Current value over base value: 0.9 means 10% slower, and 1.0 means no modifier is left.
     */
    private static double factor(LivingEntity entity, net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        return entity.getAttributeValue(attribute) / entity.getAttributeBaseValue(attribute);
    }

    /** Draws a frame of the world: whether a stone overlay was submitted over a mob. */
    private static boolean overlayDrawn() {
        Identifier overlay = Identifier.fromNamespaceAndPath("rpgmythos", "textures/effect/petrification_overlay.png");
        // A mob counts as overlaid when any submitted render type uses the overlay texture.
        return TestGame.renderLevel().submitted().stream().anyMatch(submitted -> overlay.equals(submitted.renderType().texture()));
    }

    /** Draws a frame of the world; returns the animation speed the frame gave the client's copy of the entity. */
    private static double drawnAnimationSpeed(Entity entity) {
        TestGame.renderLevel();
        GeoAnimatable copy = (GeoAnimatable) TestGame.clientCopy(entity);
        Collection<AnimationController> controllers = copy.getAnimatableInstanceCache().getManagerForId(entity.getId())
                .getAnimationControllers().values();
        // Every controller must run at one speed, so the first controller's speed stands for all
        // of them.
        assertFalse(controllers.isEmpty());
        double speed = controllers.iterator().next().getAnimationSpeed();
        controllers.forEach(controller -> assertEquals(speed, controller.getAnimationSpeed()));
        return speed;
    }

    @Test
    void gargoyleTouchBecomesCanonicalAndTiersSlowThePlayer() {
        long start = level.getGameTime();
        Mob gargoyle = ModEntities.GARGOYLE.get().create(level);
        // Given a duration of 1, the effect is still stored at its full TOTAL_DURATION_TICKS.
        player.addEffect(new MobEffectInstance(ModEffects.PETRIFICATION, 1, 0), gargoyle); // as the gargoyle's touch adds it
        MobEffectInstance petrification = player.getEffect(ModEffects.PETRIFICATION);
        assertEquals(PetrificationEffect.TOTAL_DURATION_TICKS, petrification.getDuration());
        assertEquals(0, petrification.getAmplifier());
        // While the effect runs, a second one is refused, even with a higher amplifier.
        assertFalse(player.addEffect(new MobEffectInstance(ModEffects.PETRIFICATION, PetrificationEffect.TOTAL_DURATION_TICKS, 3)));
        assertEquals(0, player.getEffect(ModEffects.PETRIFICATION).getAmplifier());
        // The client's tracker keeps the game tick on which the effect began.
        assertEquals(start, PetrificationClientTracker.start(player.getUUID())); // synced to the client

        TestGame.tick(1);
        // The factor drops by 0.1 every 200 ticks from 0.9 on the first tick: 0.8 at 201 ticks,
        // 0.4 at 1100, 0.0 at 1800.
        assertEquals(0.9, factor(player, Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.9, factor(player, Attributes.ATTACK_SPEED), 1e-9);
        TestGame.tick(200);
        assertEquals(0.8, factor(player, Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.8, factor(player, Attributes.ATTACK_SPEED), 1e-9);
        assertEquals(0.8F, PetrificationEffect.speedFactor(TestGame.localPlayer()), 1e-6); // reckoned on the client from the synced start

        // Tier 1: eating takes 20% longer (32 ticks -> 38) while the use key is held.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKED_BEEF));
        TestGame.press(TestGame.minecraft().options.keyUse);
        // One tick short of 38 the player is still eating; on the 38th tick the use has ended.
        TestGame.tick(37);
        assertTrue(player.isUsingItem());
        TestGame.tick(1);
        assertFalse(player.isUsingItem());
        TestGame.release(TestGame.minecraft().options.keyUse);

        // Removing the effect takes its modifiers and the tracker entry with it.
        player.removeEffect(ModEffects.PETRIFICATION);
        assertEquals(1.0, factor(player, Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(1.0, factor(player, Attributes.ATTACK_SPEED), 1e-9);
        assertNull(PetrificationClientTracker.start(player.getUUID()));
    }

    @Test
    void lastTierHurtsAndExpiryClearsTheSlowdown() {
        Mob elk = TestGame.spawn(ModEntities.ELK.get(), level, 30, 64, 0);
        ServerPlayer other = TestGame.join(level, 40, 64, 0);
        other.setGameMode(GameType.CREATIVE); // survives the last tier
        elk.addEffect(new MobEffectInstance(ModEffects.PETRIFICATION, 1, 0));
        other.addEffect(new MobEffectInstance(ModEffects.PETRIFICATION, 1, 0));
        // Mobs are tracked as well as players.
        assertEquals(level.getGameTime(), PetrificationClientTracker.start(elk.getUUID())); // the client sees the elk's

        TestGame.tick(1100); // tier 6 of 10: the client draws the elk animating at 40 %
        assertEquals(0.4, drawnAnimationSpeed(elk), 1e-6);
        assertTrue(overlayDrawn(), "and half turned to stone");
        TestGame.tick(700);
        // At 1799 ticks nothing has hurt the elk; the damage comes only on reaching 1800.
        assertEquals(elk.getMaxHealth(), elk.getHealth());
        TestGame.tick(1); // 1800 ticks in: tier 10 of 10
        // The last tier takes 10% of max health in one hit.
        assertEquals(elk.getMaxHealth() * 0.9F, elk.getHealth(), 1e-4);
        assertEquals(0.0, factor(other, Attributes.MOVEMENT_SPEED), 1e-9);

        // 2000 ticks after being applied, the effect is gone and every factor is back to 1.0.
        TestGame.tick(199);
        assertFalse(other.hasEffect(ModEffects.PETRIFICATION));
        assertEquals(1.0, factor(other, Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(1.0, factor(other, Attributes.ATTACK_SPEED), 1e-9);
        assertNull(PetrificationClientTracker.start(elk.getUUID()));
        // With the tracker entry cleared, the client draws the elk at full speed and without the
        // overlay.
        assertEquals(1.0, drawnAnimationSpeed(elk), 1e-6);
        assertFalse(overlayDrawn());
    }
}
