// Stand-in for Minecraft's Font (rpgmythos stubs): measures text as vanilla's default font does for plain letters (6 pixels each).
package net.minecraft.client.gui;

public class Font {

    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
