/*
 * Tests that gear stats reach entity attributes and that armour lowers incoming damage, in a game
 * started as a client so the client-side armour value can be read too. start() joins one player
 * first as the client's own, and only the test that checks the client view changes its gear.
 * player() adds further players 50 blocks apart along x. lost() measures damage as health lost. It
 * uses sources with no attacker, so no combat roll changes the amount and the mitigation
 * arithmetic can be checked exactly.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Gear stats on attributes (AttributeEventHandler), mitigation and protection (ArmorHandler). */
class GearStatsTest {

    static ServerLevel level;
    static ServerPlayer own;
    static double nextX;

    @BeforeAll
    static void start() {
        TestGame.client();
        level = TestGame.overworld();
        // Kept apart from player(), so only the client-view test changes this player's gear.
        own = TestGame.join(level, 0, 64, 0); // the client's own player
    }

    static ServerPlayer player() {
        nextX += 50;
        return TestGame.join(level, nextX, 64, 0);
    }

    static double value(ServerPlayer player, Holder<Attribute> attribute) {
        return player.getAttributeValue(attribute);
    }

    /** Health lost to the hit (lava and magic have no attacker, so no combat roll). */
    static float lost(ServerPlayer player, DamageSource source, float amount) {
        float before = player.getHealth();
        player.hurtServer(level, source, amount);
        return before - player.getHealth();
    }

    @Test
    void attributeModificationGivesPlayersAndVanillaMobsTheCombatStats() {
        ServerPlayer player = player();
        // Each of the nine combat stats must be registered on players.
        for (Holder<Attribute> stat : List.of(ModAttributes.PHYSICAL_MITIGATION, ModAttributes.FLAT_REDUCTION,
                ModAttributes.OFFENCE_LEVEL, ModAttributes.POWER_LEVEL, ModAttributes.DEFENCE_LEVEL,
                ModAttributes.HEALTH_LEVEL, ModAttributes.WEAPON_OFFENCE_STAT, ModAttributes.WEAPON_POWER_STAT,
                ModAttributes.ARMOUR_DEFENCE_STAT)) {
            assertTrue(player.getAttributes().hasAttribute(stat), stat + " missing on players");
        }
        // the mob stat table: a named row (zombie) and the default of unnamed creatures (ocelot)
        AttributeSupplier zombie = DefaultAttributes.getSupplier(EntityTypes.ZOMBIE);
        assertEquals(10.0, zombie.getBaseValue(ModAttributes.OFFENCE_LEVEL));
        assertEquals(4.0, zombie.getBaseValue(ModAttributes.WEAPON_POWER_STAT));
        AttributeSupplier ocelot = DefaultAttributes.getSupplier(EntityTypes.OCELOT);
        assertEquals(1.0, ocelot.getBaseValue(ModAttributes.OFFENCE_LEVEL));
        assertEquals(0.0, ocelot.getBaseValue(ModAttributes.WEAPON_POWER_STAT));
    }

    @Test
    void wornModGearPutsItsStatsOnAttributesAndTheArmourBarShowsMitigation() {
        // Uses the client's own player, so its synced armour value can be read on the client side
        // below.
        ServerPlayer player = own;
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.MITHRIL_SWORD.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.MITHRIL_CHESTPLATE.get()));
        TestGame.tick(1);
        // The sword gives weapon offence 42 and power 6.5; the chestplate gives mitigation 12,
        // flat reduction 2.4 and defence 12.8.
        assertEquals(42.0, value(player, ModAttributes.WEAPON_OFFENCE_STAT), 1e-9);
        assertEquals(6.5, value(player, ModAttributes.WEAPON_POWER_STAT), 1e-9);
        assertEquals(12.0, value(player, ModAttributes.PHYSICAL_MITIGATION), 1e-9);
        assertEquals(2.4, value(player, ModAttributes.FLAT_REDUCTION), 1e-9);
        assertEquals(12.8, value(player, ModAttributes.ARMOUR_DEFENCE_STAT), 1e-9);
        // 2/pi atan(12/60) = 12.6 % -> 15 % of the 20-point bar; the chestplate's vanilla armour points are gone
        assertEquals(3.0, value(player, Attributes.ARMOR), 1e-9);
        // One more tick lets the server's armour value reach the local player.
        TestGame.tick(1);
        assertEquals(3.0, TestGame.localPlayer().getAttributeValue(Attributes.ARMOR), 1e-9); // the client's armour bar

        // Taking both items off must bring each stat back to 0 on the server, and on the client a
        // tick later.
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        TestGame.tick(1);
        assertEquals(0.0, value(player, ModAttributes.WEAPON_POWER_STAT), 1e-9);
        assertEquals(0.0, value(player, ModAttributes.PHYSICAL_MITIGATION), 1e-9);
        assertEquals(0.0, value(player, Attributes.ARMOR), 1e-9);
        TestGame.tick(1);
        assertEquals(0.0, TestGame.localPlayer().getAttributeValue(Attributes.ARMOR), 1e-9);
    }

    @Test
    void mitigationCurveFlatReductionAndProtectionLowerIncomingDamage() {
        // Mitigation 12 on the curve 2/π·atan(m/60) gives about 0.1257, the share of damage taken
        // off first.
        double percent = 2.0 / Math.PI * Math.atan(12.0 / 60.0);
        ServerPlayer[] armoured = new ServerPlayer[3];
        for (int i = 0; i < armoured.length; i++) {
            armoured[i] = player();
            ItemStack chest = new ItemStack(ModItems.MITHRIL_CHESTPLATE.get());
            // Protection IV on each chestplate, with three separate players so each hit lands on a
            // player not yet hurt.
            chest.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.PROTECTION), 4);
            armoured[i].setItemSlot(EquipmentSlot.CHEST, chest);
        }
        ServerPlayer bare = player();
        // One tick applies every player's gear before any hit.
        TestGame.tick(1);

        // The bare player takes the full 10, so lava is not reduced by anything else.
        assertEquals(10.0F, lost(bare, level.damageSources().lava(), 10.0F), 1e-4);
        // percentage off, then flat 2.4 off, then protection IV takes 10 % of what is left
        assertEquals((20.0 * (1 - percent) - 2.4) * 0.9, lost(armoured[0], level.damageSources().lava(), 20.0F), 1e-3);
        // what would fall below the 1.5 chip threshold is scaled down instead of cut to nothing
        assertEquals(3.0 * (1 - percent) / (2.4 + 1.5) * 1.5 * 0.9, lost(armoured[1], level.damageSources().lava(), 3.0F), 1e-3);
        // magic bypasses armour: only protection applies
        assertEquals(9.0F, lost(armoured[2], level.damageSources().magic(), 10.0F), 1e-3);
    }
}
