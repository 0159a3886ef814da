/*
 * Rebalances the vanilla spears when default item components are built, giving each a fixed
 * main-hand attack speed and longer reach. It also forwards every use tick of an item with a
 * kinetic-weapon component to SpearDamageHandler.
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
import net.minecraft.world.item.component.KineticWeapon;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class SpearComponentEventHandler {

	private static final float TARGET_ATTACK_SPEED = 1.15F;
	private static final float REACH_BONUS = 4.0F;

	// Vanilla spear items whose attack speed and reach are adjusted.
	private static final Item[] VANILLA_SPEARS = {
			Items.WOODEN_SPEAR,
			Items.STONE_SPEAR,
			Items.COPPER_SPEAR,
			Items.IRON_SPEAR,
			Items.GOLDEN_SPEAR,
			Items.DIAMOND_SPEAR,
			Items.NETHERITE_SPEAR
	};

	/**
	 * The attribute list is rebuilt rather than edited: every attack-speed entry is dropped, all
	 * others are copied with their slots, and one new attack-speed modifier is added. Each listed
	 * spear therefore ends up with exactly one attack-speed modifier.
	 */
	@SubscribeEvent
	public static void onModifyDefaultComponents(ModifyDefaultComponentsEvent event) {
		for (Item spear : VANILLA_SPEARS) {
			event.modify(spear, (components, context, item) -> {
				ItemAttributeModifiers existingModifiers = components.get(DataComponents.ATTRIBUTE_MODIFIERS);
				ItemAttributeModifiers.Builder rebuilt = ItemAttributeModifiers.builder();

				if (existingModifiers != null) {
					for (ItemAttributeModifiers.Entry entry : existingModifiers.modifiers()) {
						if (entry.attribute().is(Attributes.ATTACK_SPEED)) continue;
						rebuilt.add(entry.attribute(), entry.modifier(), entry.slot());
					}
				}

				// delta = TARGET_ATTACK_SPEED - base attack speed (4.0) = -2.85 with 1.15 target
				double delta = TARGET_ATTACK_SPEED - 4.0;
				// The modifier reuses Item.BASE_ATTACK_SPEED_ID, the id vanilla uses for an item's
				// own attack speed, and is applied with ADD_VALUE to the base 4.0.
				rebuilt.add(Attributes.ATTACK_SPEED,
						new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, delta, AttributeModifier.Operation.ADD_VALUE),
						EquipmentSlotGroup.MAINHAND);

				components.set(DataComponents.ATTRIBUTE_MODIFIERS, rebuilt.build());

				AttackRange existingRange = components.get(DataComponents.ATTACK_RANGE);
				// Reach is only raised for spears that already carry an attack range. Both
				// survival and creative maximum reach grow by 4.0, so 3.0 would become 7.0;
				// minimum reach, hitbox margin and mob factor are copied unchanged.
				if (existingRange != null) {
					components.set(DataComponents.ATTACK_RANGE, new AttackRange(
							existingRange.minReach(),
							existingRange.maxReach() + REACH_BONUS,
							existingRange.minCreativeReach(),
							existingRange.maxCreativeReach() + REACH_BONUS,
							existingRange.hitboxMargin(),
							existingRange.mobFactor()
					));
				}
			});
		}
	}

	// A held-out spear's kinetic charge hits on each of its use ticks.
	@SubscribeEvent
	public static void onUseItemTick(LivingEntityUseItemEvent.Tick event) {
		// Applies to any item carrying the kinetic-weapon component, not only the spears listed
		// above. The duration passed on is the one the tick event reports, and the slot is the
		// hand doing the using.
		KineticWeapon kineticWeapon = event.getItem().get(DataComponents.KINETIC_WEAPON);
		if (kineticWeapon == null) return;
		SpearDamageHandler.handleDamageTick(kineticWeapon, event.getItem(), event.getDuration(), event.getEntity(),
				event.getEntity().getUsedItemHand().asEquipmentSlot());
	}
}
