/*
 * Checks four armour set effects on a live server, one per hook: bedrock against lava and falls,
 * adamantite's flat reduction modifier, manticore leather against poison, and netherite's offence
 * at low health. Players are built through wearing, which equips the given pieces and ticks once.
 * Each test compares a full set with one missing a piece, either as a second player or as the same
 * player after a slot change.
 */
package net.garlelin.rpgmythos.set_effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A full armour set runs its effect on the event its hook is named for; a partial set does not. */
class ArmorSetEffectsTest {

    /**
     * Slot order for wearing: piece i goes into ARMOUR[i], so the argument's position picks its
     * slot.
     */
    static final EquipmentSlot[] ARMOUR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    static ServerLevel level;
    /**
     * Pre-incremented before use, so players are placed at x 40, 80, 120 and so on, 40 blocks
     * apart.
     */
    static int joined;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    /** A fresh player wearing the given pieces (head, chest, legs, feet; null leaves the slot empty). */
    private static ServerPlayer wearing(ItemLike... pieces) {
        // Calling with no pieces gives an unarmoured player.
        ServerPlayer player = TestGame.join(level, 40 * ++joined, 64, -300);
        for (int i = 0; i < pieces.length; i++) {
            // A null piece is skipped and leaves its slot empty.
            if (pieces[i] != null) player.setItemSlot(ARMOUR[i], new ItemStack(pieces[i]));
        }
        // One tick lets the new equipment take effect before the test hurts or inspects the
        // player.
        TestGame.tick(1);
        return player;
    }

    @Test
    void incomingDamageBedrockSetCancelsFireAndCutsFalls() {
        ServerPlayer full = wearing(ModItems.BEDROCK_HELMET, ModItems.BEDROCK_CHESTPLATE, ModItems.BEDROCK_LEGGINGS, ModItems.BEDROCK_BOOTS);
        ServerPlayer partial = wearing(ModItems.BEDROCK_HELMET, ModItems.BEDROCK_CHESTPLATE, ModItems.BEDROCK_LEGGINGS, null);
        // With the full set, lava damage is refused: hurtServer returns false and health stays
        // full.
        assertFalse(full.hurtServer(level, level.damageSources().lava(), 4.0F));
        assertEquals(full.getMaxHealth(), full.getHealth());
        // Without the boots, the same lava hit goes through.
        assertTrue(partial.hurtServer(level, level.damageSources().lava(), 4.0F));
        assertTrue(partial.getHealth() < partial.getMaxHealth());

        ServerPlayer falling = wearing(ModItems.BEDROCK_HELMET, ModItems.BEDROCK_CHESTPLATE, ModItems.BEDROCK_LEGGINGS, ModItems.BEDROCK_BOOTS);
        ServerPlayer plain = wearing();
        falling.hurtServer(level, level.damageSources().fall(), 10.0F);
        plain.hurtServer(level, level.damageSources().fall(), 10.0F);
        float fallingLost = falling.getMaxHealth() - falling.getHealth();
        float plainLost = plain.getMaxHealth() - plain.getHealth();
        // A 10-point fall still hurts the full set, but less than an unarmoured player, so falls
        // are reduced, not cancelled.
        assertTrue(fallingLost > 0 && fallingLost < plainLost, fallingLost + " vs " + plainLost);
    }

    @Test
    void equipmentChangeAdamantiteSetAddsItsBonusAndTakesItBackWithAPiece() {
        Identifier bonus = Identifier.fromNamespaceAndPath("rpgmythos", "adamantite_set_flat_reduction_bonus");
        ServerPlayer player = wearing(ModItems.ADAMANTITE_HELMET, ModItems.ADAMANTITE_CHESTPLATE, ModItems.ADAMANTITE_LEGGINGS, null);
        AttributeInstance flat = player.getAttribute(ModAttributes.FLAT_REDUCTION);
        // Three pieces give no modifier under this id; the fourth, after a tick, adds 2.5 flat
        // reduction.
        assertNull(flat.getModifier(bonus));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.ADAMANTITE_BOOTS));
        TestGame.tick(1);
        assertEquals(2.5, flat.getModifier(bonus).amount(), 1e-9);
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        TestGame.tick(1);
        // Emptying any one slot, here the head, removes the modifier again on the next tick.
        assertNull(flat.getModifier(bonus));
    }

    @Test
    void effectApplicableManticoreLeatherSetRefusesPoison() {
        ServerPlayer full = wearing(ModItems.MANTICORE_LEATHER_CAP, ModItems.MANTICORE_LEATHER_TUNIC, ModItems.MANTICORE_LEATHER_PANTS, ModItems.MANTICORE_LEATHER_BOOTS);
        ServerPlayer partial = wearing(null, ModItems.MANTICORE_LEATHER_TUNIC, ModItems.MANTICORE_LEATHER_PANTS, ModItems.MANTICORE_LEATHER_BOOTS);
        // A full set makes addEffect return false for poison and leaves no poison on the player.
        assertFalse(full.addEffect(new MobEffectInstance(MobEffects.POISON, 100)));
        assertFalse(full.hasEffect(MobEffects.POISON));
        // Other effects still apply to the full set, and a set missing the cap still accepts
        // poison.
        assertTrue(full.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100)));
        assertTrue(partial.addEffect(new MobEffectInstance(MobEffects.POISON, 100)));
    }

    @Test
    void playerTickNetheriteSetGrowsOffenceWithMissingHealth() {
        ServerPlayer full = wearing(Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS);
        ServerPlayer partial = wearing(Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, null, Items.NETHERITE_BOOTS);
        // The partial player's value serves as the base, since a set missing its leggings gets no
        // bonus.
        double base = partial.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        // Both players drop to 45% of max health before the tick that applies the effect.
        full.setHealth(full.getMaxHealth() * 0.45F);
        partial.setHealth(partial.getMaxHealth() * 0.45F);
        TestGame.tick(1);
        // At 45% health the full set reads exactly base + 5 after one tick.
        assertEquals(base + 5, full.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT), 1e-9);
        assertEquals(base, partial.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT), 1e-9);
        full.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        TestGame.tick(1);
        // Removing the leggings takes the bonus away on the next tick even though health stays
        // low.
        assertEquals(base, full.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT), 1e-9);
    }
}
