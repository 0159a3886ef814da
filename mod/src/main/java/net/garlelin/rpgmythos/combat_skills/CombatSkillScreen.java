/*
 * Client screen that draws a centred panel with one row per combat skill, showing its icon, name,
 * level and exp progress, plus a footer with the shared exp pool. Each row's + button only sends a
 * level-up request to the server. The screen never changes skill data itself; it redraws from the
 * player and the client store once the server's sync arrives. The layout is worked out in init and
 * reused each frame through panelX, panelY and panelHeight.
 */
package net.garlelin.rpgmythos.combat_skills;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class CombatSkillScreen extends Screen {

    /**
     * Layout sizes are in GUI pixels. Row positions in init and in extractRenderState both derive
     * from these, so the two methods must stay in step.
     */
    private static final int PANEL_WIDTH   = 220;
    private static final int ROW_HEIGHT    = 26;
    private static final int TITLE_HEIGHT  = 24;
    private static final int FOOTER_HEIGHT = 20;
    private static final int ICON_SIZE     = 16;
    private static final int BUTTON_SIZE   = 20;

    private static final int COLOR_PANEL_BG     = 0xD0202020;
    private static final int COLOR_PANEL_BORDER = 0xFF808080;
    private static final int COLOR_TEXT         = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DIM     = 0xFFAAAAAA;

    private final CombatSkill[] skills = CombatSkill.values();
    /**
     * Indexed like skills, so plusButtons[i] belongs to skills[i]; it is filled in init.
     */
    private final Button[] plusButtons = new Button[skills.length];

    private int panelX;
    private int panelY;
    private int panelHeight;

    public CombatSkillScreen() {
        super(Component.literal("Combat Skills"));
    }

    @Override
    protected void init() {
        // Panel height grows with the number of skills; three skills give 24 + 3*26 + 20 = 122.
        // The panel is then centred on the current screen size.
        panelHeight = TITLE_HEIGHT + skills.length * ROW_HEIGHT + FOOTER_HEIGHT;
        panelX = (width  - PANEL_WIDTH)  / 2;
        panelY = (height - panelHeight)  / 2;

        for (int i = 0; i < skills.length; i++) {
            CombatSkill skill   = skills[i];
            int rowY            = panelY + TITLE_HEIGHT + i * ROW_HEIGHT;
            // The button sits 8 pixels in from the panel's right edge: panelX + 220 - 8 - 20 =
            // panelX + 192. It is centred vertically with (26 - 20) / 2 = 3 pixels above it.
            int btnX            = panelX + PANEL_WIDTH - 8 - BUTTON_SIZE;
            int btnY            = rowY + (ROW_HEIGHT - BUTTON_SIZE) / 2;

            // The lambda captures this iteration's skill, so each button requests its own skill.
            Button plusButton = Button.builder(Component.literal("+"),
                            btn -> onPlusClicked(skill))
                    .bounds(btnX, btnY, BUTTON_SIZE, BUTTON_SIZE)
                    .build();

            plusButtons[i] = plusButton;
            addRenderableWidget(plusButton);
        }
    }

    private void onPlusClicked(CombatSkill skill) {
        // Nothing is sent while there is no client player.
        if (minecraft == null || minecraft.player == null) return;
        ClientPacketDistributor.sendToServer(new SkillLevelUpRequestPacket(skill));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        if (minecraft == null || minecraft.player == null) return;

        LocalPlayer player = minecraft.player;

        // Panel background
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, COLOR_PANEL_BG);
        graphics.outline(panelX, panelY, PANEL_WIDTH, panelHeight, COLOR_PANEL_BORDER);

        // Title
        String titleStr = this.title.getString();
        int titleX = panelX + (PANEL_WIDTH - font.width(titleStr)) / 2;
        graphics.text(font, titleStr, titleX, panelY + 8, COLOR_TEXT, true);

        // The pool is read once per frame so every row's button state and the footer use the same
        // value.
        int generalPool = ClientCombatSkillStore.getGeneralPool();

        for (int i = 0; i < skills.length; i++) {
            CombatSkill skill = skills[i];
            int rowY          = panelY + TITLE_HEIGHT + i * ROW_HEIGHT;

            // Icon (16×16, vertically centred in the row)
            graphics.blit(RenderPipelines.GUI_TEXTURED, skill.getIconTexture(),
                    panelX + 8, rowY + (ROW_HEIGHT - ICON_SIZE) / 2,
                    0f, 0f, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

            // Skill name + level (line 1)
            int level = skill.getLevel(player);
            // 100 matches the cap in attemptLevelUp. Maxed rows show MAX instead of an exp
            // requirement.
            boolean maxed = level >= 100;
            String nameLevelStr = skill.getDisplayName() + " " + level;
            graphics.text(font, nameLevelStr, panelX + 30, rowY + 3, COLOR_TEXT, true);

            // Exp progress (line 2)
            String expStr;
            if (maxed) {
                expStr = "MAX";
            } else {
                int invested = ClientCombatSkillStore.getInvestedExp(skill);
                int required = CombatSkillExperience.expRequiredForLevel(level);
                expStr = invested + "/" + required + " exp";
            }
            graphics.text(font, expStr, panelX + 30, rowY + 14, COLOR_TEXT_DIM, false);

            // Enable / disable + button
            plusButtons[i].active = !maxed && generalPool > 0;
        }

        // Footer: General Exp Pool (right-aligned)
        String poolStr = "Exp: " + generalPool;
        // The pool text is right-aligned 8 pixels from the panel edge. It is centred in the footer
        // by treating text as 8 pixels tall: (20 - 8) / 2 = 6 pixels below the footer's top.
        graphics.text(font, poolStr,
                panelX + PANEL_WIDTH - 8 - font.width(poolStr),
                panelY + panelHeight - FOOTER_HEIGHT + (FOOTER_HEIGHT - 8) / 2,
                COLOR_TEXT, true);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
