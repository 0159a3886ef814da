// Stand-in for NeoForge's ItemAttributeModifierEvent (rpgmythos stubs): lets handlers change a stack's attribute modifiers as they are read.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.Event;

public class ItemAttributeModifierEvent extends Event {

    private final ItemStack stack;
    private final List<ItemAttributeModifiers.Entry> entries;

    public ItemAttributeModifierEvent(ItemStack stack, ItemAttributeModifiers defaultModifiers) {
        this.stack = stack;
        this.entries = new ArrayList<>(defaultModifiers.modifiers());
    }

    public ItemStack getItemStack() {
        return stack;
    }

    /** Adds the modifier unless one with the same id is already on this attribute. */
    public boolean addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        for (ItemAttributeModifiers.Entry entry : entries) {
            if (entry.attribute().is(attribute) && entry.modifier().id().equals(modifier.id())) {
                return false;
            }
        }
        return entries.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
    }

    public void removeAllModifiersFor(Holder<Attribute> attribute) {
        entries.removeIf(entry -> entry.attribute().is(attribute));
    }

    public ItemAttributeModifiers build() {
        return new ItemAttributeModifiers(List.copyOf(entries));
    }
}
