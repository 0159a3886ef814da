package net.garlelin.rpgmythos.client.gui.screens;

import net.garlelin.rpgmythos.backpack.BackpackMenu;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen of an open backpack: the backpack's rows of slots above the player's
 * inventory, laid out like a chest screen with as many rows as the backpack has.
 */
public class BackpackScreen extends AbstractContainerScreen<BackpackMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("rpgmythos", "textures/gui/container/backpack.png");

    /** Height of the texture's top edge plus one row of slots is 17 + 18 per row. */
    private static final int ROW_HEIGHT = 18;
    private static final int TOP_HEIGHT = 17;
    /** The player inventory part of the texture: its top edge in the texture and its height. */
    private static final int INVENTORY_V = 126;
    private static final int INVENTORY_HEIGHT = 96;

    private final int rows;

    public BackpackScreen(BackpackMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.rows = menu.getRowCount();
        // Three rows give 114 + 54 = 168 pixels.
        this.imageHeight = 114 + this.rows * ROW_HEIGHT;
        // The inventory label stays 94 pixels above the bottom; with three rows that is y = 74.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphicsExtractor graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        // Three rows give 3 * 18 + 17 = 71 pixels of backpack area.
        int backpackHeight = this.rows * ROW_HEIGHT + TOP_HEIGHT;

        // Backpack rows, then the player inventory right below them
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0.0F, 0.0F,
                this.imageWidth, backpackHeight, 256, 256);
        // The inventory part is always read from v = 126. Six rows make the backpack part 125
        // pixels tall, just above it; more rows would read into the inventory part of the texture.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y + backpackHeight, 0.0F, INVENTORY_V,
                this.imageWidth, INVENTORY_HEIGHT, 256, 256);
    }
}
