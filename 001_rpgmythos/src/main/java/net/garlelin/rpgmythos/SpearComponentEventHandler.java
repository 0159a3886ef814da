/*
 * Subscribes to ModifyDefaultComponentsEvent and rewrites the default components of each item in
 * VANILLA_SPEARS. For each spear it copies every attribute modifier except attack speed into a
 * fresh set and adds one main-hand attack speed modifier that reaches TARGET_ATTACK_SPEED. It then
 * raises the maximum reach of the item's attack range by REACH_BONUS. A spear without an attack
 * range component still gets the speed change.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;

/**
 * Modifies the default item components of the vanilla spears: attack speed
 * and reach.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class SpearComponentEventHandler {

    /**
     * Final main-hand attack speed; the modifier amount below is derived from it, so changing this
     * alone retunes every spear.
     */
    private static final float TARGET_ATTACK_SPEED = 1.15f;
    /**
     * Added to both survival and creative maximum reach while minimum reach stays put, so a max
     * reach of 3.0 would become 5.5.
     */
    private static final float REACH_BONUS = 2.5f;

    /**
     * Only these items are touched; any item added here goes through the same rewrite.
     */
    private static final Item[] VANILLA_SPEARS = {
            Items.WOODEN_SPEAR,
            Items.STONE_SPEAR,
            Items.COPPER_SPEAR,
            Items.IRON_SPEAR,
            Items.GOLDEN_SPEAR,
            Items.DIAMOND_SPEAR,
            Items.NETHERITE_SPEAR
    };

    @SubscribeEvent
    public static void onModifyDefaultComponents(ModifyDefaultComponentsEvent event) {
        for (Item spear : VANILLA_SPEARS) {
            event.modify(spear, (components, context, item) -> {
                // Rebuild attributes without the existing attack speed modifier
                ItemAttributeModifiers existingModifiers = components.get(DataComponents.ATTRIBUTE_MODIFIERS);
                ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();

                // With no existing modifiers the result holds only the attack speed entry added
                // below.
                if (existingModifiers != null) {
                    for (ItemAttributeModifiers.Entry entry : existingModifiers.modifiers()) {
                        // Dropping every attack speed entry, whatever its slot, leaves the added
                        // modifier as the only one, so speeds cannot stack.
                        if (!entry.attribute().is(Attributes.ATTACK_SPEED)) {
                            builder.add(entry.attribute(), entry.modifier(), entry.slot());
                        }
                    }
                }

                // Add the target attack speed explicitly
                // Base attack speed is 4.0, so we need an addition of -2.85
                builder.add(
                        Attributes.ATTACK_SPEED,
                        new AttributeModifier(
                                Item.BASE_ATTACK_SPEED_ID,
                                TARGET_ATTACK_SPEED - 4.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND);

                // The new speed entry reuses Item.BASE_ATTACK_SPEED_ID, the identifier vanilla
                // weapons use for base attack speed.
                components.set(DataComponents.ATTRIBUTE_MODIFIERS, builder.build());

                // Adjust the reach of the vanilla components
                AttackRange existingRange = components.get(DataComponents.ATTACK_RANGE);
                if (existingRange != null) {
                    // A new AttackRange is built with the minimum reaches, hitbox margin and mob
                    // factor copied unchanged.
                    components.set(DataComponents.ATTACK_RANGE, new AttackRange(
                            existingRange.minReach(),
                            existingRange.maxReach() + REACH_BONUS,
                            existingRange.minCreativeReach(),
                            existingRange.maxCreativeReach() + REACH_BONUS,
                            existingRange.hitboxMargin(),
                            existingRange.mobFactor()));
                }

            });
        }
    }
}
