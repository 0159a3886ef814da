// Stand-in for NeoForge's ModifyDefaultComponentsEvent (rpgmythos stubs): mod-bus event that lets mods change items' default components after registration.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class ModifyDefaultComponentsEvent extends Event implements IModBusEvent {

    @FunctionalInterface
    public interface Modifier {
        void modify(DataComponentMap.Builder builder, HolderLookup.Provider context, Item item);
    }

    private final Map<Item, List<Modifier>> modifiers = new LinkedHashMap<>();

    /** Queues a change to the item's default components; applied in order once every listener has run. */
    public void modify(ItemLike item, Modifier modifier) {
        modifiers.computeIfAbsent(item.asItem(), i -> new ArrayList<>()).add(modifier);
    }

    /** Runs the queued changes on each item's components and gives the items their new defaults; returns how many items changed. */
    public int apply() {
        HolderLookup.Provider lookup = new HolderLookup.Provider() {};
        modifiers.forEach((item, list) -> {
            DataComponentMap.Builder builder = DataComponentMap.builder().addAll(item.components());
            list.forEach(modifier -> modifier.modify(builder, lookup, item));
            item.modifyDefaultComponentsFrom(builder.build());
        });
        return modifiers.size();
    }
}
