/*
 * Gives three additive stat bonuses while the full Mithril set is worn: one vanilla attribute and
 * two of the mod's own. onEquipmentChange passes the full-set flag to applyOrRemoveModifier for
 * each bonus. That helper adds a transient modifier under a fixed ID when it is missing and
 * removes it when the set is broken. getTooltipLines lists the same three numbers.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Mithril full-set effects — fast offensive power set:
 * 1. +0.85 attack speed.
 * 2. +20 weapon offence.
 * 3. +2 weapon power.
 */
public class MithrilArmorSetEffect extends AbstractArmorSetEffect {

    /**
     * Each bonus has its own fixed ID, so the remove branch finds exactly the modifier the add
     * branch created.
     */
    private static final Identifier ATTACK_SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath(
            "rpgmythos", "mithril_set_attack_speed");
    private static final Identifier WEAPON_OFFENCE_MODIFIER_ID = Identifier.fromNamespaceAndPath(
            "rpgmythos", "mithril_set_weapon_offence");
    private static final Identifier WEAPON_POWER_MODIFIER_ID = Identifier.fromNamespaceAndPath(
            "rpgmythos", "mithril_set_power_offence");

    /**
     * Added with ADD_VALUE, so a player at the vanilla base attack speed of 4.0 reaches 4.85 with
     * the full set, before other modifiers.
     */
    private static final double ATTACK_SPEED_BONUS = 0.85D;
    private static final double WEAPON_OFFENCE_BONUS = 20.0D;
    private static final double WEAPON_POWER_BONUS = 2.0D;

    @Override protected DeferredItem<Item> helmet() { return ModItems.MITHRIL_HELMET; }
    @Override protected DeferredItem<Item> chestplate() { return ModItems.MITHRIL_CHESTPLATE; }
    @Override protected DeferredItem<Item> leggings() { return ModItems.MITHRIL_LEGGINGS; }
    @Override protected DeferredItem<Item> boots() { return ModItems.MITHRIL_BOOTS; }

    @Override
    public List<Component> getTooltipLines() {
        return List.of(
                RpgTooltipHelper.indented(Component.literal("Grants +20 weapon offence.")
                        .withStyle(ChatFormatting.GRAY)),
                RpgTooltipHelper.indented(Component.literal("Grants +2 weapon power.")
                        .withStyle(ChatFormatting.GRAY)),
                RpgTooltipHelper.indented(Component.literal("Grants +0.85 attack speed.")
                        .withStyle(ChatFormatting.GRAY)));
    }

    @Override
    public void onEquipmentChange(Player player, boolean fullSet) {
        // Also called with fullSet false on every equipment change, which is how the bonuses come
        // off when any piece is removed.
        applyOrRemoveModifier(player, Attributes.ATTACK_SPEED, ATTACK_SPEED_MODIFIER_ID, ATTACK_SPEED_BONUS, fullSet);
        applyOrRemoveModifier(player, ModAttributes.WEAPON_OFFENCE_STAT, WEAPON_OFFENCE_MODIFIER_ID, WEAPON_OFFENCE_BONUS, fullSet);
        applyOrRemoveModifier(player, ModAttributes.WEAPON_POWER_STAT, WEAPON_POWER_MODIFIER_ID, WEAPON_POWER_BONUS, fullSet);
    }

    private static void applyOrRemoveModifier(Player player, Holder<Attribute> attribute, Identifier id, double amount,
            boolean apply) {
        AttributeInstance instance = player.getAttribute(attribute);
        // Does nothing when the player lacks the attribute.
        if (instance == null) return;

        // Checking presence first keeps the call idempotent: a second full-set event adds no
        // duplicate, and a non-full event with nothing applied removes nothing.
        boolean present = instance.getModifier(id) != null;
        if (apply && !present) {
            // Transient modifiers are not written into the player's saved attributes, unlike the
            // permanent kind.
            instance.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
        } else if (!apply && present) {
            instance.removeModifier(id);
        }
    }
}
