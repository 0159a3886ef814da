package net.garlelin.rpgmythos.items;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.garlelin.rpgmythos.EquipmentLevelRequirements;
import net.garlelin.rpgmythos.IArmourLevelRequirement;
import net.garlelin.rpgmythos.IShieldProperties;
import net.garlelin.rpgmythos.IWeaponLevelRequirement;
import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.set_effects.ArmorSetEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Builds the RPGMythos additional stat block (and set-effect lines) appended to an item's tooltip.
 * <p>
 * Presentation only: it never changes gear values, it formats the {@code ItemAttributeModifiers}
 * on the stack plus a few components. Attribute totals are resolved through the item's own
 * modifiers via {@code compute}, and anything unmodified falls back to the given base value.
 */
public final class RpgTooltipHelper {
    
    private RpgTooltipHelper() {
    }
    
    /**
     * Rows unique to worn armour: resistances, defence, knockback resistance, durability, defence
     * level requirement, followed by set effects. Returns immediately for items not equippable in
     * an armour slot.
     */
    public static void appendArmorTooltip(ItemStack stack, Consumer<Component> out) {
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        // Equippables in any other slot, such as offhand, get no rows here.
        if (equippable == null || !isArmorSlot(equippable.slot())) {
            return;
        }
        Item item = stack.getItem();
        EquipmentSlot slot = equippable.slot();
        ItemAttributeModifiers modifiers = stack.getAttributeModifiers();
        List<Component> lines = new ArrayList<>();
        
        // resistances
        appendStat(lines, "Physical mitigation", modifiers.compute(ModAttributes.PHYSICAL_MITIGATION, 0.0, slot));
        // With base 0.0, an attribute the item doesn't modify computes to 0, and appendStat skips
        // that row.
        appendStat(lines, "Flat damage reduction", modifiers.compute(ModAttributes.FLAT_REDUCTION, 0.0, slot));
        appendStat(lines, "Defence", modifiers.compute(ModAttributes.ARMOUR_DEFENCE_STAT, 0.0, slot));
        appendStat(lines, "Knockback resistance", modifiers.compute(Attributes.KNOCKBACK_RESISTANCE, 0.0, slot));
        appendDurability(stack, lines);
        
        // required level from the item itself, else from EquipmentLevelRequirements
        int requiredLevel = item instanceof IArmourLevelRequirement req
                ? req.getRequiredDefenceLevel()
                : EquipmentLevelRequirements.getRequiredDefenceLevel(stack);
        // A requirement of 1 gets no row; only levels above 1 are shown.
        if (requiredLevel > 1) {
            lines.add(plain("Required Defence Level: " + requiredLevel));
        }
        // The Stats header appears only if a row was added. Set effects follow either way, under
        // their own header.
        flush(lines, out);
        appendSetEffects(item, out);
    }
    
    /**
     * Rows unique to anything weapon-like: Offence, Power, attack speed, tool efficiency,
     * durability and the required Offence level. Requires a positive Offence or Power value, a
     * tool component or the swords tag, otherwise it's a no-op.
     */
    public static void appendWeaponTooltip(ItemStack stack, Consumer<Component> out) {
        Item item = stack.getItem();
        ItemAttributeModifiers modifiers = stack.getAttributeModifiers();
        // Only main-hand modifiers count toward weapon stats.
        double offence = modifiers.compute(ModAttributes.WEAPON_OFFENCE_STAT, 0.0, EquipmentSlot.MAINHAND);
        double power = modifiers.compute(ModAttributes.WEAPON_POWER_STAT, 0.0, EquipmentSlot.MAINHAND);
        // Any one of these is enough, so a tool with no Offence or Power still shows attack speed
        // and durability.
        boolean isWeaponLike = offence > 0 || power > 0
                || stack.has(DataComponents.TOOL)
                || stack.is(ItemTags.SWORDS);
        if (!isWeaponLike) {
            return;
        }
        List<Component> lines = new ArrayList<>();
        
        appendStat(lines, "Offence", offence);
        appendStat(lines, "Power", power);
        
        // unmodified attack speed falls back to the attribute's own default
        double attackSpeed = modifiers.compute(Attributes.ATTACK_SPEED, Attributes.ATTACK_SPEED.value().getDefaultValue(), EquipmentSlot.MAINHAND);
        // This row has no value filter, so every weapon-like item gets at least this row and the
        // Stats header.
        lines.add(plain("Attack speed: " + trim(attackSpeed)));
        
        float efficiency = resolveToolEfficiency(stack, item);
        if (efficiency > 0) {
            lines.add(plain("Efficiency: " + trim(efficiency)));
        }
        appendDurability(stack, lines);
        
        // required level from the item itself, else from EquipmentLevelRequirements
        int requiredLevel = item instanceof IWeaponLevelRequirement req
                ? req.getRequiredOffenceLevel()
                : EquipmentLevelRequirements.getRequiredOffenceLevel(stack);
        if (requiredLevel > 1) {
            lines.add(plain("Required Offence Level: " + requiredLevel));
        }
        flush(lines, out);
    }
    
    /**
     * Tool mining-speed values keyed by material in the item id, used to report Efficiency for
     * tools that aren't ICustomWeaponItem. Matching is by substring, so other tools on the same
     * materials resolve too.
     */
    private static final Map<String, Float> VANILLA_TOOL_SPEED_BY_MATERIAL = Map.ofEntries(
            Map.entry("wooden", 2f),
            Map.entry("stone", 4f),
            Map.entry("copper", 5f),
            Map.entry("golden", 12f),
            Map.entry("iron", 6f),
            Map.entry("diamond", 8f),
            Map.entry("netherite", 9f)
    );
    
    private static float resolveToolEfficiency(ItemStack stack, Item item) {
        // Custom weapons report their own value even without a tool component.
        if (item instanceof ICustomWeaponItem gear) {
            return gear.getToolEfficiency();
        }
        if (!stack.has(DataComponents.TOOL)) {
            return 0f;
        }
        // Only the id path is matched, not the namespace, so tools from other mods with a material
        // word in their id also resolve.
        String path = BuiltInRegistries.ITEM.getKey(item).getPath();
        // The first key found in the path wins. For example, "iron_pickaxe" contains "iron" and
        // gives 6.
        for (Map.Entry<String, Float> entry : VANILLA_TOOL_SPEED_BY_MATERIAL.entrySet()) {
            if (path.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0f;
    }
    
    private static boolean isArmorSlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.HEAD || slot == EquipmentSlot.CHEST
                || slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
    }
    
    private static void appendSetEffects(Item item, Consumer<Component> out) {
        // An item belonging to several sets lists every set's lines under one shared header.
        List<Component> setLines = ArmorSetEffects.ALL.stream()
                .filter(effect -> effect.isPieceOf(item))
                .flatMap(effect -> effect.getTooltipLines().stream())
                .toList();
        if (!setLines.isEmpty()) {
            out.accept(Component.literal("Set effects:").withStyle(ChatFormatting.GOLD));
            setLines.forEach(out);
        }
    }
    
    /**
     * Shield tooltip appended to a `List<Component>`: percent and flat reduction, plus the defence
     * level requirement.
     */
    public static void appendShieldTooltip(ItemStack stack, List<Component> tooltip) {
        // Unlike the other appenders, this one writes straight into the list, in its own colours
        // and without a Stats header.
        IShieldProperties props = IShieldProperties.resolve(stack.getItem());
        // Converts a fraction to a whole percent: 0.35 gives 35 and 0.125 gives 13, since
        // Math.round rounds halves up.
        int percent = Math.round(props.getBlockPercent() * 100);
        tooltip.add(Component.literal("Percent Reduction: " + percent + "%").withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.literal("Flat Reduction: " + props.getFlatBonus()).withStyle(ChatFormatting.BLUE));
        int req = props.getRequiredDefenceLevel();
        if (req > 1) {
            tooltip.add(Component.literal("Requires Defence Level: " + req).withStyle(ChatFormatting.RED));
        }
    }
    
    private static void appendDurability(ItemStack stack, List<Component> lines) {
        // Unbreakable is checked first, so such a stack shows Infinite rather than its max damage.
        // A stack that is neither shows no row.
        if (stack.has(DataComponents.UNBREAKABLE)) {
            lines.add(plain("Durability: Infinite"));
        } else if (stack.isDamageableItem()) {
            lines.add(plain("Durability: " + stack.getMaxDamage()));
        }
    }
    
    private static void appendStat(List<Component> lines, String label, double value) {
        // Zero and negative totals are hidden, so a modifier that drives a stat below 0 shows
        // nothing.
        if (value <= 0) {
            return;
        }
        lines.add(plain(label + ": " + trim(value)));
    }
    
    private static void flush(List<Component> lines, Consumer<Component> out) {
        if (lines.isEmpty()) {
            return;
        }
        out.accept(Component.literal("Stats:").withStyle(ChatFormatting.GOLD));
        lines.forEach(out);
    }
    
    private static Component plain(String text) {
        // The leading space indents the row under its header, the same way indented() does.
        return Component.literal(" " + text).withStyle(ChatFormatting.DARK_PURPLE);
    }
    
    /** Up to four decimal places, trailing zeros dropped (18 stays "18", 0.051 stays "0.051"). */
    private static String trim(double value) {
        // valueOf takes the double's shortest decimal form, so 0.1 stays "0.1", and 1.23456 rounds
        // to "1.2346". stripTrailingZeros turns 10 into 1E+1, and toPlainString prints that as
        // "10".
        BigDecimal rounded = BigDecimal.valueOf(value)
                .setScale(4, RoundingMode.HALF_UP)
                .stripTrailingZeros();
        return rounded.toPlainString();
    }
    
    /**
     * Indent a line under its header, e.g. `"Stats:"`, with a single leading space.
     */
    public static Component indented(Component content) {
        return Component.literal(" ").append(content);
    }
    
}
