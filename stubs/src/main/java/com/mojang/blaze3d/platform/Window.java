// Stand-in for Mojang's Window (rpgmythos stubs): the game window's size, scaled by the GUI scale.
package com.mojang.blaze3d.platform;

public class Window {

    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
