/*
 * Draws a circular energy gauge to the right of the hotbar on the client, only while the main hand
 * holds a special weapon and no screen is open. onRenderGuiLayer computes and clamps the position.
 * drawEnergyOrb then layers a border disc, a background disc, a bottom-up gradient fill scaled to
 * energy out of 100, a sword icon, the energy number and the key name. The armed state and energy
 * come from client-side stores.
 */
package net.garlelin.rpgmythos.special_attack;

import net.garlelin.rpgmythos.ISpecialWeapon;
import net.garlelin.rpgmythos.ModKeybinds;
import net.garlelin.rpgmythos.client.ClientCombatStateStore;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class SpecialEnergyHudRenderer {

    // ── Orb dimensions ──
    private static final int DRAW_SIZE = 22;
    private static final int CENTER_OFFSET = DRAW_SIZE / 2;
    private static final int OUTER_RADIUS = 10;

    private static final int IDLE_BORDER_THICKNESS  = 2;
    /**
     * The inner radius is the outer radius minus this, so arming thickens the border and shrinks
     * the fill area from radius 8 to 7.
     */
    private static final int ARMED_BORDER_THICKNESS = 3;

    // ── Layout ──
    private static final int HOTBAR_HALF_WIDTH = 91;
    private static final int HOTBAR_HEIGHT = 22;
    private static final int RIGHT_GAP = 5;

    // ── Scale ──
    private static final float ICON_SCALE = 0.5f;
    /**
     * Icon and text are drawn at half size around the centre; the text offsets put the number
     * above the centre and the key label below it.
     */
    private static final float TEXT_SCALE = 0.5f;
    private static final int TOP_TEXT_OFFSET = -8;
    private static final int BOTTOM_TEXT_OFFSET = 6;
    private static final int ICON_Y_OFFSET = -1;

    // ── Colors ──
    private static final int COLOR_BACKGROUND = 0xFF2A2A33;
    private static final int COLOR_BORDER_IDLE = 0xFF121216;
    private static final int COLOR_FILL_BOTTOM = 0xFFFF5A1F;
    private static final int COLOR_FILL_TOP    = 0xFFFFD166;
    private static final int COLOR_ARMED_LOW = 0xFFFF9F1C;
    private static final int COLOR_ARMED_MID = 0xFFFFD35E;
    private static final int COLOR_ARMED_HIGH = 0xFFFFFFFF;

    private static final int COLOR_TEXT_READY = 0xFFE9FFE9;
    private static final int COLOR_TEXT_LOW = 0xFFFFB7B7;
    private static final int COLOR_KEY_IDLE   = 0xFFD6D6D6;
    private static final int COLOR_KEY_ARMED  = 0xFFFFE28A;

    /**
     * Built lazily on first draw and reused every frame; the orb shows this fixed sword stack, not
     * the held item.
     */
    @SuppressWarnings("NullableProblems")
    private static ItemStack swordIcon;

    @SuppressWarnings("DataFlowIssue")
    private static ItemStack getSwordIcon() {
        if (swordIcon == null) {
            swordIcon = new ItemStack(Items.IRON_SWORD);
        }
        return swordIcon;
    }

    @SubscribeEvent
    @SuppressWarnings("DataFlowIssue")
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        // Runs once per frame after the vanilla hotbar layer, so the orb is drawn on top of it.
        if (!event.getName().equals(VanillaGuiLayers.HOTBAR)) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (mc.gui.screen() != null) return;

        ItemStack held = mc.player.getMainHandItem();
        if (!(held.getItem() instanceof ISpecialWeapon weapon)) return;

        var window = mc.getWindow();
        int screenW = window.getGuiScaledWidth();
        int screenH = window.getGuiScaledHeight();

        int x = screenW / 2 + HOTBAR_HALF_WIDTH + RIGHT_GAP;
        // On a 320x240 scaled screen, x is 160+91+5 = 256 and y is (240-11)-11 = 218.
        int y = (screenH - HOTBAR_HEIGHT / 2) - CENTER_OFFSET;

        x = Math.max(2, Math.min(x, screenW - DRAW_SIZE - 2));
        // The clamps keep a 2-pixel margin: in that example y drops to 240-22-2 = 216, while x
        // stays at 256, below its limit of 296.
        y = Math.max(2, Math.min(y, screenH - DRAW_SIZE - 2));

        drawEnergyOrb(event.getGuiGraphics(), mc, x, y, weapon.getEnergyCost());
    }

    private static void drawEnergyOrb(GuiGraphicsExtractor gui, Minecraft mc, int x, int y, int energyCost) {
        int centerX = x + CENTER_OFFSET;
        int centerY = y + CENTER_OFFSET;

        boolean armed = ClientCombatStateStore.isSpecialArmed();
        int energy = ClientEnergyStore.get();
        boolean sufficient = energy >= energyCost;

        int borderThickness   = armed ? ARMED_BORDER_THICKNESS : IDLE_BORDER_THICKNESS;
        int innerRadius       = OUTER_RADIUS - borderThickness;
        int borderColor       = armed ? armedPulseColor(mc) : COLOR_BORDER_IDLE;

        // Drawing the inner disc over the outer one leaves only a ring of borderThickness pixels
        // in the border colour.
        drawCircle(gui, centerX, centerY, OUTER_RADIUS, borderColor);
        drawCircle(gui, centerX, centerY, innerRadius, COLOR_BACKGROUND);

        drawEnergyFill(gui, centerX, centerY, innerRadius, energy);

        // Item icon centered in the orb
        gui.pose().pushMatrix();
        gui.pose().translate(centerX, centerY + ICON_Y_OFFSET);
        gui.pose().scale(ICON_SCALE, ICON_SCALE);
        gui.item(getSwordIcon(), -8, -8);
        gui.pose().popMatrix();

        // Energy number
        int numberColor = sufficient ? COLOR_TEXT_READY : COLOR_TEXT_LOW;
        drawScaledCenteredText(gui, mc, String.valueOf(energy), centerX, centerY + TOP_TEXT_OFFSET, numberColor);

        // Keybind label
        Component keyName = ModKeybinds.SPECIAL_ATTACK.getTranslatedKeyMessage();
        String    label   = keyName.getString();
        int       keyColor = armed ? COLOR_KEY_ARMED : COLOR_KEY_IDLE;
        drawScaledCenteredText(gui, mc, label, centerX, centerY + BOTTOM_TEXT_OFFSET, keyColor);
    }

    private static void drawEnergyFill(GuiGraphicsExtractor gui, int centerX, int centerY, int innerRadius, int energy) {
        if (energy <= 0) return;

        int maxFillHeight = innerRadius * 2 + 1;
        // Values above 100 fill the whole disc; zero or below has already returned.
        float fillRatio = Math.min(1.0f, energy / 100.0f);
        // Ceil rounds any positive energy up to at least one row. With innerRadius 8 the fill can
        // be 17 rows, so energy 50 gives ceil(8.5) = 9 rows and energy 1 gives 1.
        int fillHeight = Math.max(1, Math.min(maxFillHeight, (int) Math.ceil(fillRatio * maxFillHeight)));
        int bottom = centerY + innerRadius;
        int top = bottom - fillHeight + 1;

        int rSq = innerRadius * innerRadius;

        for (int py = top; py <= bottom; py++) {
            int dy = py - centerY;
            int term = rSq - dy * dy;
            if (term < 0) continue;

            // Each row's half-width follows x² + y² = r², so the fill keeps the disc's round edge.
            int halfWidth = (int) Math.floor(Math.sqrt(term));
            if (halfWidth < 0) continue;

            // 0 = bottom of fill, 1 = top of fill
            float v = fillHeight <= 1 ? 0.0f : (bottom - py) / (float) (fillHeight - 1);
            // Because v is scaled by fillHeight and not the full disc height, even a short fill
            // runs the whole gradient.
            int color = blendColor(COLOR_FILL_BOTTOM, COLOR_FILL_TOP, v);

            // The right edge is exclusive, hence the +1: a half-width of 8 covers 17 pixels
            // centred on centerX.
            gui.fill(centerX - halfWidth, py, centerX + halfWidth + 1, py + 1, color);
        }
    }

    private static void drawCircle(GuiGraphicsExtractor gui, int centerX, int centerY, int radius, int color) {
        if (radius < 0) return;
        int rSq = radius * radius;

        // Filled disc made of one strip per row: for radius 10 at dy = 6, dx = sqrt(64) = 8, and
        // at dy = ±10 the strip is one pixel.
        for (int dy = -radius; dy <= radius; dy++) {
            int term = rSq - dy * dy;
            if (term < 0) continue;
            int dx = (int) Math.floor(Math.sqrt(term));
            gui.fill(centerX - dx, centerY + dy, centerX + dx + 1, centerY + dy + 1, color);
        }
    }

    private static int armedPulseColor(Minecraft mc) {
        long tick;
        if (mc.level != null) {
            tick = mc.level.getGameTime();
        } else {
            // Fallback: use system time for pulse when world is unavailable (menus, etc.)
            tick = System.currentTimeMillis() / 50L;
        }
        // Each colour holds for 8 ticks in a 24-tick cycle; game time 20 gives 20/8 = 2, the high
        // colour.
        long pulse = (tick / 8) % 3;
        if (pulse == 0) return COLOR_ARMED_LOW;
        if (pulse == 1) return COLOR_ARMED_MID;
        return COLOR_ARMED_HIGH;
    }

    @SuppressWarnings("DataFlowIssue")
    private static void drawScaledCenteredText(GuiGraphicsExtractor gui, Minecraft mc, String text, int centerX, int y, int color) {
        gui.pose().pushMatrix();
        // Translating before scaling makes the x offset count in half-size units, so text 12 wide
        // shifts by -6 and still centres on centerX.
        gui.pose().translate(centerX, y);
        gui.pose().scale(TEXT_SCALE, TEXT_SCALE);
        gui.text(mc.font, text, -(mc.font.width(text) / 2), 0, color, true);
        gui.pose().popMatrix();
    }

    // Blends RGB only; the result is always fully opaque
    private static int blendColor(int from, int to, float t) {
        if (t < 0.0f) t = 0.0f;
        if (t > 1.0f) t = 1.0f;

        int fromR = (from >> 16) & 0xFF;
        int fromG = (from >> 8)  & 0xFF;
        int fromB = (from) & 0xFF;

        int toR = (to >> 16) & 0xFF;
        int toG = (to >> 8)  & 0xFF;
        int toB = (to) & 0xFF;

        // Each channel moves linearly and the cast truncates: a channel going from 90 to 210 at t
        // = 0.5 becomes 150.
        int rR = (int) (fromR + (toR - fromR) * t);
        int rG = (int) (fromG + (toG - fromG) * t);
        int rB = (int) (fromB + (toB - fromB) * t);

        return 0xFF000000 | (rR << 16) | (rG << 8) | rB;
    }
}
