/*
 * A client game with one joined player opens CombatSkillScreen through the skills key. Each click
 * on a skill's "+" button makes the server spend general-pool EXP on that skill. The test then
 * checks the server's values, the client's ClientCombatSkillStore and the text the screen draws.
 * The cost per level rises, 10 then 12 then 13 here, and EXP that falls short of a level stays
 * invested toward the next. A second test checks that the health skill's max health bonus and
 * level survive death and respawn, and it swaps the shared player for the respawned one.
 */
package net.garlelin.rpgmythos.combat_skills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.ModKeybinds;
import net.garlelin.rpgmythos.TestGame;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The skills key opens the screen; its button levels a skill on the server with pool EXP; the client sees it. */
class CombatSkillLevelUpTest {

    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        TestGame.client();
        level = TestGame.overworld();
        player = TestGame.join(level, 0, 64, 0);
        TestGame.tick(1);
    }

    /** Draws the open screen and clicks the skill's "+" button (as far as it is active). */
    private static List<String> clickPlus(CombatSkillScreen screen, CombatSkill skill) {
        // The click is aimed at where the button was drawn, so the screen is drawn first.
        TestGame.renderGui();
        // The button is taken from the screen's renderables at the skill's ordinal, so the screen
        // must add one button per skill, in enum order, before any other renderable.
        AbstractWidget plus = screen.renderables().get(skill.ordinal());
        // Clicking one pixel inside the button's corner with button 0, the left mouse button.
        screen.mouseClicked(plus.getX() + 1, plus.getY() + 1, 0);
        // One tick lets the server spend the EXP and sync the new values back before the screen is
        // drawn again.
        TestGame.tick(1);
        return TestGame.renderGui().texts();
    }

    @Test
    void skillsKeyOpensScreenWhoseButtonSpendsPoolExpOnTheServer() {
        TestGame.press(ModKeybinds.OPEN_SKILLS);
        TestGame.tick(1);
        TestGame.release(ModKeybinds.OPEN_SKILLS);
        CombatSkillScreen screen = assertInstanceOf(CombatSkillScreen.class, TestGame.minecraft().screen);

        TestGame.command(player, "/rpgmythos_set_exp 25");
        // The command runs on the server, and the client store already shows the 25 when checked.
        assertEquals(25, ClientCombatSkillStore.getGeneralPool());
        assertTrue(TestGame.renderGui().texts().containsAll(List.of("Offence Level 1", "0/10 exp", "Exp: 25")));

        // Level 2 costs 10, so 25 minus 10 leaves 15 in the pool.
        List<String> drawn = clickPlus(screen, CombatSkill.OFFENCE_LEVEL);       // 10 of 25: level 2
        assertEquals(2, CombatSkill.OFFENCE_LEVEL.getLevel(player));
        assertEquals(15, ModCombatAttachments.getGeneralPool(player));
        assertTrue(drawn.containsAll(List.of("Offence Level 2", "0/12 exp", "Exp: 15")), drawn.toString());

        // Level 3 costs 12, so 15 minus 12 leaves 3.
        clickPlus(screen, CombatSkill.OFFENCE_LEVEL);                            // 12 of 15: level 3
        // The third click puts all 3 toward the 13 that level 4 needs. The pool drops to 0 while
        // the level stays at 3.
        drawn = clickPlus(screen, CombatSkill.OFFENCE_LEVEL);                    // 3 of the 13 needed
        assertEquals(3, CombatSkill.OFFENCE_LEVEL.getLevel(player));
        assertEquals(3, ClientCombatSkillStore.getInvestedExp(CombatSkill.OFFENCE_LEVEL));
        assertTrue(drawn.containsAll(List.of("Offence Level 3", "3/13 exp", "Exp: 0")), drawn.toString());

        // With the pool at 0, the click leaves level and invested EXP as they were, and the first
        // skill's button is drawn inactive.
        clickPlus(screen, CombatSkill.OFFENCE_LEVEL);                            // no EXP left: nothing changes
        assertEquals(3, CombatSkill.OFFENCE_LEVEL.getLevel(player));
        assertEquals(3, CombatSkill.OFFENCE_LEVEL.getInvestedExp(player));
        assertFalse(screen.renderables().get(0).active);
        // The screen is closed so it is not left open for the next test.
        TestGame.minecraft().setScreen(null);
    }

    @Test
    void healthSkillMaxHealthIsBackAfterRespawn() {
        float base = player.getMaxHealth();
        TestGame.command(player, "/rpgmythos_set_health 25");
        // Health level 25 adds 5 to max health.
        assertEquals(base + 5, player.getMaxHealth(), 1e-6);
        // A thousand points of magic damage kill the player, so respawn has a dead player to
        // replace.
        player.hurtServer(level, level.damageSources().magic(), 1000.0F);
        // respawn returns a new player object, and the checks below read that object.
        ServerPlayer respawned = TestGame.minecraftServer().getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        assertNotSame(player, respawned);
        assertEquals(25, CombatSkill.HEALTH_LEVEL.getLevel(respawned));
        assertEquals(base + 5, respawned.getMaxHealth(), 1e-6);
        // The respawned player starts at full health under the raised maximum.
        assertEquals(respawned.getMaxHealth(), respawned.getHealth(), 1e-6);
        // The shared static field is pointed at the live player so later use does not touch the
        // removed one.
        player = respawned;
    }
}
