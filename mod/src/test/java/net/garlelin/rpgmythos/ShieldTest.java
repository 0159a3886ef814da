/*
 * Joins the client's player with a bedrock pickaxe and the adamantite shield in the offhand, plus
 * a duelist two blocks ahead; both have offence level 100. Tests press and release the client's
 * use and attack keys, tick the game, and read the combat phase on the server through
 * CombatStateManager and on the client through ClientCombatStateStore. A damage listener stores
 * each hit's amount on the player so the health lost can be compared with it. Before each test,
 * keys are released, the defence level is reset and 40 ticks pass, so every test starts with the
 * shield lowered.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.client.ClientCombatStateStore;
import net.garlelin.rpgmythos.combat.CombatPhase;
import net.garlelin.rpgmythos.combat.CombatStateManager;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod shield blocks, perfect-blocks and counters; drop and re-raise packets; the defence-level gate. */
class ShieldTest {

    static ServerLevel level;
    static ServerPlayer player;
    static ServerPlayer duelist;
    static KeyMapping use;
    static KeyMapping attack;
    static float incoming; // the hit's damage once rolled, before the shield

    @BeforeAll
    static void start() {
        TestGame.client();
        level = TestGame.overworld();
        player = TestGame.join(level, 0, 64, 0); // the client's own player, facing +z
        // Two blocks along +z, straight in front of the player.
        duelist = TestGame.join(level, 0, 64, 2);
        duelist.getAttribute(ModAttributes.OFFENCE_LEVEL).setBaseValue(100);
        player.getAttribute(ModAttributes.OFFENCE_LEVEL).setBaseValue(100);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BEDROCK_PICKAXE.get()));
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(ModItems.ADAMANTITE_SHIELD.get()));
        use = TestGame.minecraft().options.keyUse;
        attack = TestGame.minecraft().options.keyAttack;
        // LOWEST priority runs after the other listeners on this event, so the stored amount
        // already includes their changes.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (LivingIncomingDamageEvent event) -> {
            if (event.getEntity() == player) incoming = event.getAmount();
        });
    }

    @BeforeEach
    void lowerTheShield() {
        TestGame.release(use);
        TestGame.release(attack);
        player.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(20); // the shield asks for 17
        // Forty ticks let the lowered shield and the combat phase settle before the test begins.
        TestGame.tick(40);
    }

    /** The duelist in front strikes the player; returns the health the player lost. */
    static float strike() {
        float before = player.getHealth();
        // Seeding the duelist's random fixes the roll, so each strike deals the same hit on every
        // run.
        duelist.getRandom().setSeed(5L);
        player.hurtServer(level, level.damageSources().playerAttack(duelist), 8.0F);
        return before - player.getHealth();
    }

    @Test
    void raisedShieldPerfectBlocksInItsWindowThenBlocksPart() {
        TestGame.press(use);
        TestGame.tick(8); // past the block delay, inside the 15-tick perfect window
        assertEquals(CombatPhase.BLOCKING, CombatStateManager.getPhase(player));
        float duelistHealth = duelist.getHealth();
        assertEquals(0.0F, strike(), "a perfect block negates the hit");
        // The counter takes 2 health from the duelist.
        assertEquals(duelistHealth - 2.0F, duelist.getHealth(), 1e-4, "and counters the attacker");
        // Puts the duelist back two blocks ahead for the next strike.
        duelist.setPos(0, 64, 2);

        // 8 + 20 = 28 ticks raised, past the 15-tick perfect window, so this strike is only a
        // plain block.
        TestGame.tick(20);
        float lost = strike();
        assertTrue(incoming > 5.0F, "the rolled hit " + incoming);
        // Example: an incoming hit of 9 gives 9 × 0.5 − 2.5 = 2 health lost.
        assertEquals(incoming * 0.5F - 2.5F, lost, 1e-3, "half the hit, less the flat 2.5, gets through");
        player.setHealth(player.getMaxHealth());
    }

    @Test
    void attackingDropsTheShieldAndItIsRaisedAgainOnceTheAttackEnds() {
        TestGame.press(use);
        TestGame.tick(2);
        assertTrue(player.isUsingItem());
        assertEquals(CombatPhase.BLOCKING, ClientCombatStateStore.getPhase());

        TestGame.press(attack);
        TestGame.tick(1);
        TestGame.release(attack);
        assertFalse(player.isUsingItem(), "the drop packet lowers the shield on the server");
        assertEquals(CombatPhase.ATTACKING, CombatStateManager.getPhase(player));

        // Waits at most 60 ticks for the re-raise and stops as soon as the shield is up.
        for (int i = 0; i < 60 && !player.isUsingItem(); i++) TestGame.tick(1);
        assertTrue(player.isUsingItem(), "the re-raise packet raises it again");
        assertEquals(CombatPhase.BLOCKING, CombatStateManager.getPhase(player));
    }

    @Test
    void aShieldAboveTheDefenceLevelCannotBeRaised() {
        // 16 is one below the 17 the shield asks for.
        player.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(16);
        TestGame.tick(1);
        TestGame.press(use);
        TestGame.tick(2);
        assertFalse(player.isUsingItem(), "the client does not try");
        // Both the raise packet and a direct server-side useItem are tried, so neither route can
        // raise the shield.
        PacketDistributor.sendToServer(new ShieldRaiseRequestPacket());
        new ServerPlayerGameMode(player).useItem(player, level, player.getOffhandItem(), InteractionHand.OFF_HAND);
        assertFalse(player.isUsingItem(), "nor does the server let it");
        // No block began, so the phase stays IDLE.
        assertEquals(CombatPhase.IDLE, CombatStateManager.getPhase(player));
    }
}
