/*
 * Tests drive one joined player through the combat phases by pressing and releasing the client's
 * use and attack keys and ticking the game. After each step, expect checks that the server's
 * CombatStateManager and the client's ClientCombatStateStore report the same phase. All tests
 * share the static level, player and key mappings set up once in start. settle releases both keys
 * and ticks before each test, so a test must leave the player in the overworld and in a state
 * those ticks can bring back to IDLE. The last test checks that the client drops attacks on mobs
 * beyond the held item's reach.
 */
package net.garlelin.rpgmythos.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.charged_attack.ChargedAttackTickPacket;
import net.garlelin.rpgmythos.client.ClientCombatStateStore;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The combat phase machine, its sync packet to the client store, and the client's reach cap. */
class CombatPhaseTest {

    static ServerLevel level;
    static ServerPlayer player;
    static KeyMapping use;
    static KeyMapping attack;

    @BeforeAll
    static void start() {
        TestGame.client();
        level = TestGame.overworld();
        player = TestGame.join(level, 0, 64, 0); // the client's own player, facing +z
        player.getAttribute(ModAttributes.OFFENCE_LEVEL).setBaseValue(100);
        player.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(20);
        use = TestGame.minecraft().options.keyUse;
        attack = TestGame.minecraft().options.keyAttack;
    }

    @BeforeEach
    void settle() {
        TestGame.release(use);
        TestGame.release(attack);
        // Releasing both keys first means no held key keeps a phase going. The 40 ticks give a
        // charge or attack left by an earlier test time to run back to IDLE, which is also the
        // bound the first test gives an attack.
        TestGame.tick(40);
    }

    static void hold(Item mainHand, Item offHand) {
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(mainHand));
        // A null off-hand item means an empty off hand.
        player.setItemSlot(EquipmentSlot.OFFHAND, offHand == null ? ItemStack.EMPTY : new ItemStack(offHand));
        // One tick lets the equipment change take effect before the caller presses any key.
        TestGame.tick(1);
    }

    /**
     * Checking both sides means each phase change must also have reached the client store, not
     * only the server.
     */
    static void expect(CombatPhase phase) {
        assertEquals(phase, CombatStateManager.getPhase(player), "server");
        assertEquals(phase, ClientCombatStateStore.getPhase(), "client store");
    }

    @Test
    void phasesMoveFromIdleToBlockingChargingAttackingAndBack() {
        hold(Items.IRON_SWORD, ModItems.ADAMANTITE_SHIELD.get());
        expect(CombatPhase.IDLE);
        TestGame.press(use);
        TestGame.tick(2);
        expect(CombatPhase.BLOCKING);
        TestGame.release(use);
        TestGame.tick(1);
        expect(CombatPhase.IDLE);

        // Holding attack for three ticks, with no use key down, puts the player in CHARGING.
        TestGame.press(attack);
        TestGame.tick(3);
        expect(CombatPhase.CHARGING);
        // Use is pressed during the charge to show that charging blocks the shield from being
        // raised.
        TestGame.press(use);
        TestGame.tick(1);
        assertFalse(player.isUsingItem(), "no blocking while charging");
        // Letting attack go ends the charge, and one tick later the phase is ATTACKING.
        TestGame.release(use);
        TestGame.release(attack);
        TestGame.tick(1);
        expect(CombatPhase.ATTACKING);
        // The counter is bumped only after the IDLE check fails. If the phase returns to IDLE
        // after k ticks, ticks ends at k. If it never does, the loop stops with ticks at 41. So
        // the assertion passes only when the attack is over within 39 ticks.
        int ticks = 0;
        while (CombatStateManager.getPhase(player) != CombatPhase.IDLE && ticks++ < 40) TestGame.tick(1);
        assertTrue(ticks < 40, "the attack ends once the swing and the cooldown are done");
        expect(CombatPhase.IDLE);
    }

    @Test
    void aChargeWhoseKeyStopsReportingIsEndedByTheWatchdog() {
        hold(Items.IRON_SWORD, null);
        // A tick packet sent straight to the server, with no key pressed, is enough to start
        // CHARGING.
        PacketDistributor.sendToServer(new ChargedAttackTickPacket()); // one tick packet, then silence
        expect(CombatPhase.CHARGING);
        // After 39 silent ticks the charge is still held, and by 41 it has ended, so the watchdog
        // fires at tick 40 or 41 of silence.
        TestGame.tick(39);
        expect(CombatPhase.CHARGING);
        TestGame.tick(2);
        expect(CombatPhase.IDLE);
    }

    @Test
    void blockingEndsWhenThePlayerChangesLevel() {
        hold(Items.IRON_SWORD, ModItems.ADAMANTITE_SHIELD.get());
        TestGame.press(use);
        TestGame.tick(2);
        expect(CombatPhase.BLOCKING);
        ServerLevel nether = TestGame.minecraftServer().getLevel(Level.NETHER);
        // The player is moved to the Nether while blocking.
        player.teleport(new TeleportTransition(nether, new Vec3(0, 64, 0), Vec3.ZERO, 0.0F, 0.0F, TeleportTransition.PLAY_PORTAL_SOUND));
        // No tick runs between the teleport and the checks, so both the server phase and the
        // client store must be IDLE by the time teleport returns.
        expect(CombatPhase.IDLE);
        assertFalse(player.isUsingItem());
        // The key is released and the player is sent back to the overworld origin, so later tests
        // find them where start put them.
        TestGame.release(use);
        player.teleport(new TeleportTransition(level, new Vec3(0, 64, 0), Vec3.ZERO, 0.0F, 0.0F, TeleportTransition.PLAY_PORTAL_SOUND));
    }

    @Test
    void attacksOnMobsOutOfTheHeldItemsReachAreCancelledOnTheClient() {
        hold(ModItems.BEDROCK_PICKAXE.get(), null);
        // The two elks stand 4.5 and 2 blocks straight ahead of the player, who faces +z.
        Mob far = TestGame.spawn(ModEntities.ELK.get(), level, 0, 64, 4.5);
        Mob near = TestGame.spawn(ModEntities.ELK.get(), level, 0, 64, 2);
        for (Mob target : new Mob[] {far, near}) {
            // With no AI the targets stay where they were spawned while being aimed at.
            target.setNoAi(true);
            target.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(0); // a hit that is made lands
            TestGame.aimAt(target);
            TestGame.press(attack);
            TestGame.tick(1);
            TestGame.release(attack);
            // Thirty ticks let the swing on one target finish before the next is aimed at.
            TestGame.tick(30);
        }
        assertEquals(far.getMaxHealth(), far.getHealth(), "4.5 blocks is out of reach");
        assertTrue(near.getHealth() < near.getMaxHealth(), "2 blocks is within it");
        // The hit result is cleared so no later aim is left pointing at a discarded mob.
        TestGame.minecraft().hitResult = null;
        far.discard();
        near.discard();
    }
}
