/*
 * Tests that cooked beef heals only when eating finishes, and that bleed cuts that healing for
 * ordinary players but not for a player type implementing IIgnoresHealReduction. startEatingBeef()
 * sets health to 10 and starts eating through a new ServerPlayerGameMode. The tests then tick to
 * just before and just past the end of eating.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Finished food heals through the healing pipeline, whose reductions spare IIgnoresHealReduction entities. */
class FoodHealingTest {

    static ServerLevel level;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    /** A player kind that heal reductions don't touch. */
    static class WardedPlayer extends ServerPlayer implements IIgnoresHealReduction {
        WardedPlayer(ServerLevel level) {
            super(level);
        }
    }

    /** The player uses cooked beef (the server's handling of a use-item packet): eating starts. */
    private static void startEatingBeef(ServerPlayer player) {
        // Health 10 leaves room below the 20 maximum for the heal to show.
        player.setHealth(10.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKED_BEEF));
        new ServerPlayerGameMode(player).useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    @Test
    void eatingHealsWhenTheFoodIsFinished() {
        ServerPlayer player = TestGame.join(level, 0, 64, 0);
        startEatingBeef(player);
        // After 31 ticks eating has not finished, so health is unchanged; the next tick finishes
        // it.
        TestGame.tick(31);
        assertEquals(10.0F, player.getHealth());
        TestGame.tick(1); // 0.25 + nutrition 8 / 4
        assertEquals(12.25F, player.getHealth(), 1e-4);
    }

    @Test
    void bleedCutsFoodHealingExceptForWardedEntities() {
        ServerPlayer bled = TestGame.join(level, 10, 64, 0);
        WardedPlayer warded = new WardedPlayer(level);
        warded.setPos(20, 64, 0);
        // Added through the player list like a joined player, so it eats and is ticked alongside
        // the other.
        TestGame.minecraftServer().getPlayerList().placeNewPlayer(warded);
        for (ServerPlayer player : new ServerPlayer[] {bled, warded}) {
            player.addEffect(new MobEffectInstance(ModEffects.BLEED, 90, 0)); // no bleed tick while eating
            startEatingBeef(player);
        }
        TestGame.tick(32);
        // Bleed leaves three quarters of the 2.25 heal, giving 10 + 1.6875 = 11.6875, while the
        // warded player gets the full 2.25.
        assertEquals(10.0F + 2.25F * 0.75F, bled.getHealth(), 1e-4);
        assertEquals(12.25F, warded.getHealth(), 1e-4);
    }
}
