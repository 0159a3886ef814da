package net.garlelin.rpgmythos.opening_state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A mob fighting a player opens up now and then, and the client draws a ring over it; a strike late in the
 * opening hits harder and stuns it.
 */
class OpeningStateTest {

    static ServerLevel level;
    static ServerPlayer player;
    static KeyMapping attack;
    /**
     * The listener runs at LOWEST priority, so this captures the amount after every other listener
     * has changed it.
     */
    static float dealt; // the final damage of the last hit on a mob

    @BeforeAll
    static void start() {
        TestGame.client();
        level = TestGame.overworld();
        player = TestGame.join(level, 0, 64, 0); // the client's own player, empty-handed, facing +z
        attack = TestGame.minecraft().options.keyAttack;
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (LivingIncomingDamageEvent event) -> dealt = event.getAmount());
    }

    /** A goblin two blocks ahead, set on the player, that neither moves nor dodges a roll. */
    static Mob goblin(long seed) {
        Mob goblin = TestGame.spawn(ModEntities.GOBLIN.get(), level, 0, 64, 2);
        goblin.setNoAi(true);
        goblin.setTarget(player);
        // With defence at 0, the damage checks below see the hit unreduced.
        goblin.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(0);
        // The seed makes the mob's rolls repeat from run to run, so the opening comes at a fixed
        // time.
        goblin.getRandom().setSeed(seed);
        return goblin;
    }

    /** Ticks until the client tracker shows the goblin open (the server rolls every 300 ticks). */
    static void waitForOpening(Mob goblin) {
        // The loop gives up after 3000 ticks, which is ten 300-tick rolls.
        for (int i = 0; i < 3000 && !OpeningStateClientTracker.isOpen(goblin.getUUID()); i++) TestGame.tick(1);
        assertTrue(OpeningStateClientTracker.isOpen(goblin.getUUID()), "the opening packet reached the client");
    }

    /** Draws a frame of the world; returns the vertices of the opening rings it drew (0: none drawn). */
    static int ringVertices() {
        return TestGame.renderLevel().submitted().stream()
                .filter(submitted -> submitted.renderType() == OpeningStateRenderer.OPENING_INDICATOR)
                .mapToInt(submitted -> submitted.vertices().size()).sum();
    }

    /** The player punches what they aim at; returns the damage dealt. */
    static float punch(Mob goblin) {
        TestGame.aimAt(goblin);
        TestGame.press(attack);
        TestGame.tick(1);
        TestGame.release(attack);
        return dealt;
    }

    @Test
    void aStrikeLateInTheOpeningHitsHarderStunsAndClosesIt() {
        Mob goblin = goblin(3L);
        waitForOpening(goblin);
        // Each ring submits 40 * 4 = 160 vertices, so two rings give 320.
        assertEquals(2 * 40 * 4, ringVertices(), "the target ring and the approach ring drawn over the goblin");
        // The perfect zone starts 45 ticks into the 60-tick opening, and 48 is past it.
        TestGame.tick(48); // into the last 15 of the 60 ticks
        assertTrue(OpeningStateClientTracker.isOpen(goblin.getUUID()));
        assertEquals(40 * 4, ringVertices(), "only the target ring in the perfect zone");
        float damage = punch(goblin);
        // the punch rolls 1 to 1.06; the perfect strike is 1.5 times that plus 5% of max health
        float bonus = goblin.getMaxHealth() * 0.05F;
        // For example, a max health of 20 gives a bonus of 1. A roll of 1 to 1.06 times 1.5 gives
        // 1.5 to 1.59, which stays under bonus + 1.6.
        assertTrue(damage >= bonus + 1.5F && damage < bonus + 1.6F, "perfect strike " + damage);
        assertTrue(goblin.hasEffect(ModEffects.STUN), "stunned");
        assertFalse(OpeningStateClientTracker.isOpen(goblin.getUUID()), "closed on the client");
        assertEquals(0, ringVertices());
        goblin.discard();
    }

    @Test
    void aStrikeEarlyInTheOpeningOnlyClosesIt() {
        Mob goblin = goblin(5L);
        waitForOpening(goblin);
        // 40 ticks is before tick 45, where the perfect zone starts.
        TestGame.tick(40); // attack strength back, still 20 ticks before the perfect zone
        float damage = punch(goblin);
        assertTrue(damage >= 1.0F && damage < 1.1F, "a plain punch " + damage);
        assertFalse(goblin.hasEffect(ModEffects.STUN));
        assertFalse(OpeningStateClientTracker.isOpen(goblin.getUUID()));
        goblin.discard();
    }
}
