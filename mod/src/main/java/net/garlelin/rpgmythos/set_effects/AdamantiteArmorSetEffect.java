/*
 * Grants two flat attribute bonuses while the full Adamantite set is worn and takes them away
 * otherwise. The four slot methods name the pieces the base class checks. onEquipmentChange
 * receives the full-set result and passes each bonus to applyOrRemoveModifier, which adds or
 * removes an additive modifier under a fixed ID.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Adamantite full-set effects — two permanent attribute bonuses:
 *
 * 1. +25 `rpgmythos:armour_defence_stat`
 *
 * 2. +2.5 `rpgmythos:flat_reduction`
 */
public class AdamantiteArmorSetEffect extends AbstractArmorSetEffect {

    /**
     * Fixed IDs let a later call find and remove the exact modifier an earlier call added; each
     * attribute gets its own ID.
     */
    private static final Identifier DEFENCE_BONUS_ID = Identifier.fromNamespaceAndPath(
            "rpgmythos", "adamantite_set_defence_bonus");
    private static final Identifier FLAT_REDUCTION_BONUS_ID = Identifier.fromNamespaceAndPath(
            "rpgmythos", "adamantite_set_flat_reduction_bonus");

    /**
     * The tooltip text repeats these numbers by hand.
     */
    private static final double ARMOUR_DEFENCE_BONUS  = 25.0;
    private static final double FLAT_REDUCTION_BONUS  = 2.5;

    @Override protected DeferredItem<Item> helmet()     { return ModItems.ADAMANTITE_HELMET;     }
    @Override protected DeferredItem<Item> chestplate() { return ModItems.ADAMANTITE_CHESTPLATE; }
    @Override protected DeferredItem<Item> leggings()   { return ModItems.ADAMANTITE_LEGGINGS;   }
    @Override protected DeferredItem<Item> boots()      { return ModItems.ADAMANTITE_BOOTS;      }

    @Override
    public void onEquipmentChange(Player player, boolean fullSet) {
        applyOrRemoveModifier(player, ModAttributes.ARMOUR_DEFENCE_STAT, DEFENCE_BONUS_ID,         ARMOUR_DEFENCE_BONUS, fullSet);
        applyOrRemoveModifier(player, ModAttributes.FLAT_REDUCTION,      FLAT_REDUCTION_BONUS_ID, FLAT_REDUCTION_BONUS, fullSet);
    }

    /**
     * Idempotent toggle: it adds only when the modifier is absent and removes only when it is
     * present, so repeated events with the same flag change nothing and never stack a second copy.
     */
    private static void applyOrRemoveModifier(Player player, Holder<Attribute> attr,
                                               Identifier id, double amount, boolean apply) {
        AttributeInstance instance = player.getAttribute(attr);
        // A player without this attribute gets no bonus and no error.
        if (instance == null) return;

        boolean present = instance.getModifier(id) != null;
        if (apply && !present) {
            // ADD_VALUE adds the amount before any multiplying modifiers, so an armour defence of
            // 10 reads 35 with the full set.
            instance.addPermanentModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
        } else if (!apply && present) {
            instance.removeModifier(id);
        }
    }

    @Override
    public List<Component> getTooltipLines() {
        return List.of(
                RpgTooltipHelper.indented(Component.literal("Grants +25 armour defence.")),
                RpgTooltipHelper.indented(Component.literal("Grants +2.5 flat damage reduction.")));
    }
}
