/*
 * Draws four corner brackets around the crosshair that close in as a charged attack builds. It
 * reads the held tick count and the needed tick count from ChargedAttackKeyHandler each time the
 * crosshair layer finishes rendering.
 */
package net.garlelin.rpgmythos.charged_attack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class ChargedAttackHudRenderer {

    private static final int RENDER_DELAY_TICKS = 4;
    private static final int MAX_OFFSET = 16;
    private static final int MIN_OFFSET = 6;
    private static final int COLOR_BRACKET = 0xFFFFFFFF;

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        if (!event.getName().equals(VanillaGuiLayers.CROSSHAIR)) return;

        int ticksHeld = ChargedAttackKeyHandler.getTicksHeld();
        // A press held 4 ticks or fewer draws nothing, so a quick click shows no brackets.
        if (ticksHeld <= RENDER_DELAY_TICKS) return;

        int ticksNeeded = ChargedAttackKeyHandler.getChargeTicksNeeded();
        if (ticksNeeded <= 0) return;

        float progress;
        // If the charge is no longer than the delay there is no span left to fill, so the brackets
        // draw fully closed, and the divisor below can never be zero or negative.
        if (ticksNeeded <= RENDER_DELAY_TICKS) {
            progress = 1.0f;
        } else {
            // Only ticks past the delay count. With 10 ticks needed and 7 held, (7-4)/(10-4)=0.5
            // gives offset round(16-10*0.5)=11. Once the charge is full, min holds progress at 1,
            // so the offset stays at 6.
            progress = Math.min(1.0f, (float)(ticksHeld - RENDER_DELAY_TICKS)
                / (float)(ticksNeeded - RENDER_DELAY_TICKS));
        }
        // Brackets close in from MAX_OFFSET to MIN_OFFSET as the charge fills
        int offset = Math.round(MAX_OFFSET - (MAX_OFFSET - MIN_OFFSET) * progress);

        Minecraft mc = Minecraft.getInstance();
        int cx = mc.getWindow().getGuiScaledWidth() / 2;
        int cy = mc.getWindow().getGuiScaledHeight() / 2;

        GuiGraphicsExtractor gui = event.getGuiGraphics();

        // Each corner is two 1-pixel-wide strips, 5 pixels long, that meet at (cx±offset,
        // cy±offset), with both arms pointing away from the centre.
        gui.fill(cx - offset - 4, cy - offset,     cx - offset + 1, cy - offset + 1, COLOR_BRACKET);
        gui.fill(cx - offset,     cy - offset - 4, cx - offset + 1, cy - offset,     COLOR_BRACKET);

        gui.fill(cx + offset,     cy - offset,     cx + offset + 5, cy - offset + 1, COLOR_BRACKET);
        gui.fill(cx + offset,     cy - offset - 4, cx + offset + 1, cy - offset,     COLOR_BRACKET);

        gui.fill(cx - offset - 4, cy + offset,     cx - offset + 1, cy + offset + 1, COLOR_BRACKET);
        gui.fill(cx - offset,     cy + offset + 1, cx - offset + 1, cy + offset + 5, COLOR_BRACKET);

        gui.fill(cx + offset,     cy + offset,     cx + offset + 5, cy + offset + 1, COLOR_BRACKET);
        gui.fill(cx + offset,     cy + offset + 1, cx + offset + 1, cy + offset + 5, COLOR_BRACKET);
    }
}
