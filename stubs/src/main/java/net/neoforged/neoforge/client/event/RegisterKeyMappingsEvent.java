// Stand-in for NeoForge's RegisterKeyMappingsEvent (rpgmythos stubs): mods add their key mappings to the client's options.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {

    private final Options options;
    private final List<KeyMapping.Category> categories = new ArrayList<>();

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void registerCategory(KeyMapping.Category category) {
        if (categories.contains(category)) throw new IllegalArgumentException("Category " + category.id() + " registered twice");
        categories.add(category);
    }

    public void register(KeyMapping mapping) {
        List<KeyMapping> all = new ArrayList<>(Arrays.asList(options.keyMappings));
        if (all.contains(mapping)) throw new IllegalArgumentException("Key mapping " + mapping.getName() + " registered twice");
        all.add(mapping);
        options.keyMappings = all.toArray(new KeyMapping[0]);
    }
}
