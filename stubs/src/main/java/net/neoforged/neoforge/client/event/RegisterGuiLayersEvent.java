// Stand-in for NeoForge's RegisterGuiLayersEvent (rpgmythos stubs): the HUD's layers, in drawing order; mods may add theirs.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {

    private final Map<Identifier, GuiLayer> layers;

    public RegisterGuiLayersEvent(Map<Identifier, GuiLayer> layers) {
        this.layers = layers;
    }

    public void registerAboveAll(Identifier id, GuiLayer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalArgumentException("GUI layer " + id + " registered twice");
    }
}
