/*
 * Checks the special-attack loop end to end, with a client and a server in one test game. Hits on
 * a mob raise the player's energy on the server, and that value reaches a client-side store and
 * the HUD. The special key arms the attack only when the energy is high enough, and the next
 * attack, or a shield-drop packet, fires a ray that kills only the mob in the player's line and
 * spends the energy. All tests share one joined player and level set up once, so each test first
 * sets the energy it needs and ends with 40 idle ticks before the next test runs.
 */
package net.garlelin.rpgmythos.special_attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.ModAttachments;
import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.ModKeybinds;
import net.garlelin.rpgmythos.ShieldDropPacket;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.client.ClientCombatStateStore;
import net.garlelin.rpgmythos.combat.CombatPhase;
import net.garlelin.rpgmythos.combat.CombatStateManager;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Hits build special energy (synced, drawn on the HUD); the special key arms the Godsword, the next attack fires it. */
class SpecialAttackTest {

    static ServerLevel level;
    static ServerPlayer player;
    /**
     * These are captured during setup, right after the join and before any test changes the
     * energy, because the tests reset the shared player's energy and the value from login would
     * otherwise be lost.
     */
    static int energyShownAtJoin;
    static List<String> hudAtJoin;

    @BeforeAll
    static void start() {
        TestGame.client();
        level = TestGame.overworld();
        player = TestGame.join(level, 0, 64, 0); // the client's own player, facing +z
        // This is set on the shared player, so the raised offence level holds for every test.
        player.getAttribute(ModAttributes.OFFENCE_LEVEL).setBaseValue(100);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.GODSWORD.get()));
        // One tick lets the login sync reach the client before its store and its HUD are read.
        TestGame.tick(1);
        energyShownAtJoin = ClientEnergyStore.get();
        hudAtJoin = TestGame.renderGui().texts();
    }

    /**
     * Each dummy is an elk with its AI turned off, so it neither moves nor strikes back.
     */
    static Mob dummy(double x, double z) {
        Mob mob = TestGame.spawn(ModEntities.ELK.get(), level, x, 64, z);
        mob.setNoAi(true);
        mob.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(0); // every hit lands
        // Max health is raised before health because setHealth clamps to the current maximum, and
        // at 500 health plain 2-point hits cannot kill the dummy, so a dead dummy means the ray
        // struck it and a full 500 means it was untouched.
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(500);
        mob.setHealth(500);
        return mob;
    }

    /**
     * Holding the key down for one full tick before release lets the client see the press, and the
     * second tick lets the release settle.
     */
    static void click(KeyMapping key) {
        TestGame.press(key);
        TestGame.tick(1);
        TestGame.release(key);
        TestGame.tick(1);
    }

    @Test
    void theClientShowsTheServersEnergyRightAfterJoining() {
        assertEquals(50, energyShownAtJoin, "synced at login");
        assertTrue(hudAtJoin.contains("50"), "the HUD orb shows it before the energy first changes");
    }

    @Test
    void hitsChargeEnergyThenTheArmedSpecialFiresTheGodswordRay() {
        // Five hits bring the energy from 5 to 10, one point per hit.
        ModAttachments.setEnergy(player, 5); // short of the Godsword's 10
        // The sparring dummy sits 20 blocks off to the side of the line the ray will later follow.
        Mob sparring = dummy(-20, 0);
        for (int hit = 0; hit < 5; hit++) {
            sparring.hurtServer(level, level.damageSources().playerAttack(player), 2.0F);
            // Waiting 21 ticks between hits outlasts the hurt invulnerability that a damaged mob
            // gets, so each hit counts.
            TestGame.tick(21);
        }
        assertEquals(10, ModAttachments.getEnergy(player));
        assertEquals(10, ClientEnergyStore.get(), "the client store got the energy");
        assertTrue(TestGame.renderGui().texts().contains("10"), "the HUD orb shows it");

        click(ModKeybinds.SPECIAL_ATTACK);
        assertTrue(ClientCombatStateStore.isSpecialArmed(), "armed, and the client knows");

        // With the player facing +z, the mob at (0, 5) lies on the ray's line and the one at (3,
        // 3) stands off to the side.
        Mob inLine = dummy(0, 5);
        Mob aside = dummy(3, 3);
        // The phase is read after one tick while the attack key is still held down, and the key is
        // released only after that.
        TestGame.press(TestGame.minecraft().options.keyAttack);
        TestGame.tick(1);
        assertEquals(CombatPhase.SPECIAL, CombatStateManager.getPhase(player));
        TestGame.release(TestGame.minecraft().options.keyAttack);
        assertTrue(inLine.isDeadOrDying(), "the ray strikes the mob in its line");
        assertEquals(500, aside.getHealth(), "and only that one");
        assertEquals(0, ModAttachments.getEnergy(player), "the special spent its energy");
        assertEquals(0, ClientEnergyStore.get());
        assertFalse(ClientCombatStateStore.isSpecialArmed());
        // Forty idle ticks let the special finish before the next test reuses the same player.
        TestGame.tick(40);
    }

    @Test
    void theShieldDropHintFiresAnArmedSpecialToo() {
        ModAttachments.setEnergy(player, 10);
        click(ModKeybinds.SPECIAL_ATTACK);
        Mob inLine = dummy(0, 5);
        // Whether the special fires is decided from the server's armed state, which the phase, the
        // kill and the emptied energy all confirm.
        PacketDistributor.sendToServer(new ShieldDropPacket()); // as a client sends it that has not yet seen the arming
        assertEquals(CombatPhase.SPECIAL, CombatStateManager.getPhase(player));
        assertTrue(inLine.isDeadOrDying(), "the ray, not a plain attack");
        assertEquals(0, ModAttachments.getEnergy(player));
        TestGame.tick(40);
    }

    @Test
    void withTooLittleEnergyTheSpecialKeyDoesNotArm() {
        // Nine is one short of the 10 the Godsword needs, so the key press must leave both the
        // server and the client unarmed.
        ModAttachments.setEnergy(player, 9);
        click(ModKeybinds.SPECIAL_ATTACK);
        assertFalse(CombatStateManager.get(player).isSpecialArmed());
        assertFalse(ClientCombatStateStore.isSpecialArmed());

        Mob inLine = dummy(0, 5);
        // A plain attack must then leave the in-line dummy at full health and the energy still at
        // 9.
        click(TestGame.minecraft().options.keyAttack);
        assertEquals(500, inLine.getHealth(), "no ray");
        assertEquals(9, ModAttachments.getEnergy(player));
        TestGame.tick(40);
    }
}
