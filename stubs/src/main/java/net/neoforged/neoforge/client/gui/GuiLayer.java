// Stand-in for NeoForge's GuiLayer (rpgmythos stubs): one layer of the HUD.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface GuiLayer {

    void render(GuiGraphicsExtractor guiGraphics);
}
