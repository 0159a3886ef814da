package net.garlelin.rpgmythos.special_attack;

import net.garlelin.rpgmythos.ISpecialWeapon;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client-side HUD renderer for the special attack energy system.
 * <p>
 * Renders a small box to the left of the hotbar
 * whenever the player is holding an {@link ISpecialWeapon}. The box contains:
 * - A bordered background
 * - A filled rectangle whose height represents current energy (0-100)
 * - An iron sword item icon centered in the box
 * - Small white text above and below showing energy amount and keybind
 */
@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class SpecialEnergyHudRenderer {

    private static final int COLOR_BORDER     = 0xFF1A1A1A;
    private static final int COLOR_BACKGROUND = 0xFF555555;
    private static final int COLOR_FILL       = 0xFFFFAA00; // Orange
    private static final int COLOR_TEXT       = 0xFFFFFFFF;

    private static final int BOX_W = 20;
    private static final int BOX_H = 20;

    // Scale for the icon (relative to 16px natural size → fits inside box)
    private static final float ICON_SCALE = 0.5f;
    private static final float TEXT_SCALE = 0.5f;
    
    private static final int TOP_TEXT_Y = 2;
    private static final int ICON_CENTER_Y = 10;
    private static final int BOTTOM_TEXT_Y = 16;

    // Iron sword item used as the box icon, created lazily.
    // We use a real item renderer (gui.item) so we don't need atlas sprites.
    private static net.minecraft.world.item.ItemStack swordIcon = null;

    private static net.minecraft.world.item.ItemStack getSwordIcon() {
        if (swordIcon == null) {
            swordIcon = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_SWORD);
        }
        return swordIcon;
    }

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        if (!event.getName().equals(VanillaGuiLayers.HOTBAR)) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Only show when player is holding a special weapon
        if (!(mc.player.getMainHandItem().getItem() instanceof ISpecialWeapon)) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        // Position: left of the offhand slot, which sits at hotbarX - 29.
        // One more pixel of spacing: 1px gap to the right of the box.
        int boxX = screenW / 2 - 91 - 29 - 1;
        int boxY = screenH - 22 - BOX_H - 4;

        drawEnergyBox(event.getGuiGraphics(), mc, boxX, boxY);
    }

    private static void drawEnergyBox(GuiGraphicsExtractor gui, Minecraft mc, int x, int y) {
        // 1px border
        gui.fill(x, y, x + BOX_W, y + BOX_H, COLOR_BORDER);
        // Inner background
        gui.fill(x + 1, y + 1, x + BOX_W - 1, y + BOX_H - 1, COLOR_BACKGROUND);

        // Energy fill - grows upward from the bottom of the inner area
        int energy = ClientEnergyStore.get();
        int innerH = BOX_H - 2;
        int fillHeight = (int) (innerH * (energy / 100.0f));
        if (fillHeight > 0) {
            int fillTop = y + BOX_H - 1 - fillHeight;
            gui.fill(x + 1, fillTop, x + BOX_W - 1, y + BOX_H - 1, COLOR_FILL);
        }

        // ----- Icons and Text -----
        int centerX = x + BOX_W / 2;

        // 1. Center Icon (scaled down to 50%)
        gui.pose().pushMatrix();
        gui.pose().translate(centerX, y + ICON_CENTER_Y);
        gui.pose().scale(ICON_SCALE, ICON_SCALE);
        
        // Offset by -8 (half of 16px) since gui.item draws top-left from 0,0
        gui.item(getSwordIcon(), -8, -8);
        
        gui.pose().popMatrix();

        // 2. Top Text (Energy Amount)
        String amtStr = String.valueOf(energy);
        drawScaledCentered(gui, mc, amtStr, centerX, y + TOP_TEXT_Y);

        // 3. Bottom Text (Keybind string)
        String keyStr = net.garlelin.rpgmythos.ModKeybinds.SPECIAL_ATTACK.getTranslatedKeyMessage().getString();
        drawScaledCentered(gui, mc, keyStr, centerX, y + BOTTOM_TEXT_Y);
    }

    /**
     * Helper to draw text horizontally centered at a specific X coordinate, scaled down.
     */
    private static void drawScaledCentered(GuiGraphicsExtractor gui, Minecraft mc, String text, int centerX, int y) {
        gui.pose().pushMatrix();
        gui.pose().translate(centerX, y);
        gui.pose().scale(TEXT_SCALE, TEXT_SCALE);
        
        // Draw from the exact center (Y is scaled from 'y')
        gui.text(mc.font, text, -(mc.font.width(text) / 2), 0, COLOR_TEXT, true);
        
        gui.pose().popMatrix();
    }
}
