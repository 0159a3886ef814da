/*
 * Tests charged attacks on the client dist. The client tick reads the held attack key and sends
 * packets for the integrated server to act on. So each case is a press, some ticks, a release and
 * more ticks. The client's player at the origin, facing +z, is shared by all tests. clearTheField
 * removes every other entity and waits 40 ticks before each test. dummy() spawns a still elk at an
 * offset, and hurt() counts any lost health as a hit.
 */
package net.garlelin.rpgmythos.charged_attack;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Holding attack with a sword or an axe charges it (client tick -> tick/release packets -> server). */
class ChargedAttackTest {

    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        TestGame.client();
        level = TestGame.overworld();
        player = TestGame.join(level, 0, 64, 0); // the client's own player, facing +z
        // Lifts the offence level above the weapons' requirements, so the level gate never cancels
        // these attacks.
        player.getAttribute(ModAttributes.OFFENCE_LEVEL).setBaseValue(100); // may wield any weapon
    }

    @BeforeEach
    void clearTheField() {
        // Iterates a snapshot, so discarding entities doesn't change the collection being looped
        // over.
        for (Entity entity : List.copyOf(level.getAllEntities())) {
            if (entity != player) entity.discard();
        }
        TestGame.tick(40); // attack strength and combat phase settle
    }

    static void hold(Item weapon) {
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weapon));
        // One tick so the client sees the new item in hand before any key is pressed.
        TestGame.tick(1);
    }

    /** A mob that stands still and never dodges a roll, at this offset from the player. */
    static Mob dummy(double dx, double dz) {
        Mob mob = TestGame.spawn(ModEntities.ELK.get(), level, dx, 64, dz);
        mob.setNoAi(true);
        mob.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(0);
        return mob;
    }

    static boolean hurt(Mob mob) {
        // Any health below maximum counts as a hit.
        return mob.getHealth() < mob.getMaxHealth();
    }

    @Test
    void fullChargeWithASwordSweepsTheMobsAroundAndTheHudDrawsBrackets() {
        hold(Items.IRON_SWORD);
        // Front is 1.5 ahead, left and right 0.9 to each side and 1.2 ahead, behind 1.5 back along
        // -z.
        Mob front = dummy(0, 1.5);
        Mob left = dummy(0.9, 1.2);
        Mob right = dummy(-0.9, 1.2);
        Mob behind = dummy(0, -1.5);

        TestGame.press(TestGame.minecraft().options.keyAttack);
        TestGame.tick(2);
        assertTrue(hurt(front), "the first charge tick strikes the most centred mob");
        assertFalse(hurt(left) || hurt(right), "the sweep waits for the release");
        // 2 + 10 = 12 ticks held, past the 10 a full charge needs.
        TestGame.tick(10);
        GuiGraphicsExtractor hud = TestGame.renderGui();
        // 0xFFFFFFFF is opaque white; at least eight such fills make up the four brackets.
        assertTrue(hud.drawn().stream().filter(d -> d.kind() == GuiGraphicsExtractor.Kind.FILL && d.color() == 0xFFFFFFFF)
                .count() >= 8, "four brackets around the crosshair");

        TestGame.release(TestGame.minecraft().options.keyAttack);
        TestGame.tick(1);
        assertTrue(hurt(left) && hurt(right), "the release sweeps the cone");
        assertFalse(hurt(behind), "nothing behind the player");
        // Nothing at all may be drawn once the charge ends.
        assertTrue(TestGame.renderGui().drawn().isEmpty(), "no brackets once released");
    }

    @Test
    void theModsOwnSwordChargesAndSweepsToo() {
        hold(ModItems.MITHRIL_SWORD.get());
        Mob front = dummy(0, 1.5);
        Mob side = dummy(0.9, 1.2);
        TestGame.press(TestGame.minecraft().options.keyAttack);
        TestGame.tick(12);
        TestGame.release(TestGame.minecraft().options.keyAttack);
        TestGame.tick(1);
        assertTrue(hurt(front) && hurt(side), "a sword of the #minecraft:swords tag charges and sweeps");
    }

    @Test
    void releasedTooEarlyNothingIsSwept() {
        hold(Items.IRON_SWORD);
        Mob front = dummy(0, 1.5);
        Mob side = dummy(0.9, 1.2);
        TestGame.press(TestGame.minecraft().options.keyAttack);
        // 4 ticks, short of the 10 a full charge needs.
        TestGame.tick(4);
        TestGame.release(TestGame.minecraft().options.keyAttack);
        // Two ticks after the release let the release reach the server before checking.
        TestGame.tick(2);
        assertTrue(hurt(front), "the charge began");
        assertFalse(hurt(side), "but 4 of 10 ticks sweep nothing");
    }

    @Test
    void chargedAxeBreaksTheGuardOfABlockingPlayer() {
        // Two blocks ahead of the attacker on +z.
        ServerPlayer guard = TestGame.join(level, 0, 64, 2);
        // Yaw 180 faces -z, toward the attacker at the origin.
        guard.setYRot(180.0F); // facing the attacker
        ItemStack shield = new ItemStack(ModItems.ADAMANTITE_SHIELD.get());
        guard.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(20);
        guard.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0); // holds its ground
        guard.setItemSlot(EquipmentSlot.OFFHAND, shield);
        // Raising the off-hand shield; isBlocking only turns true after the block delay passes.
        guard.startUsingItem(InteractionHand.OFF_HAND);
        hold(ModItems.MITHRIL_AXE.get());
        TestGame.tick(20); // past the block delay and the perfect-block window
        assertTrue(guard.isBlocking());

        TestGame.press(TestGame.minecraft().options.keyAttack);
        TestGame.tick(12);
        TestGame.release(TestGame.minecraft().options.keyAttack);
        TestGame.tick(1);
        assertFalse(guard.isUsingItem(), "the shield is knocked down");
        assertTrue(guard.getCooldowns().isOnCooldown(shield), "and can't be raised for a while");
        // clearTheField discards entities, so this joined player is also taken out through the
        // player list.
        TestGame.minecraftServer().getPlayerList().remove(guard);
    }
}
