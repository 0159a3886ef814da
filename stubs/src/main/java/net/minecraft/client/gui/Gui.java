// Stand-in for Minecraft's Gui (rpgmythos stubs): the HUD; draws its layers in order, each between RenderGuiLayerEvent.Pre and Post.
package net.minecraft.client.gui;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {

    private final Minecraft minecraft;
    private final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        // vanilla's own layers draw nothing in the stand-in
        layers.put(VanillaGuiLayers.CROSSHAIR, graphics -> { });
        layers.put(VanillaGuiLayers.HOTBAR, graphics -> { });
    }

    /** The open screen, or null in game. */
    public Screen screen() {
        return minecraft.screen;
    }

    /** The layers by name, in drawing order (RegisterGuiLayersEvent adds to it). */
    public Map<Identifier, GuiLayer> layers() {
        return layers;
    }

    public void render(GuiGraphicsExtractor graphics) {
        for (Map.Entry<Identifier, GuiLayer> layer : Collections.unmodifiableMap(layers).entrySet()) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer.getKey(), graphics)).isCanceled()) continue;
            layer.getValue().render(graphics);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer.getKey(), graphics));
        }
    }
}
