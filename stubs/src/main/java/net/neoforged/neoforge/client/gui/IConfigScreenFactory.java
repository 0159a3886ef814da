// Stand-in for NeoForge's IConfigScreenFactory (rpgmythos stubs): makes a mod's configuration screen for the mods list.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.IExtensionPoint;
import net.neoforged.fml.ModContainer;

@FunctionalInterface
public interface IConfigScreenFactory extends IExtensionPoint {

    Screen createScreen(ModContainer container, Screen modListScreen);
}
