/*
 * Two players join, and the first is made an operator through the server's player list. Each test
 * types the mod's debug commands with TestGame.command and checks either the stored skill values
 * or the successes and failures on the CommandSourceStack it returns. Without a player name, a
 * command acts on whoever typed it. With a name, it acts on that player. The first test also runs
 * a command from the server console source, and the second checks that out-of-range values and a
 * non-op caller change nothing.
 */
package net.garlelin.rpgmythos.combat_skills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.TestGame;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The six debug commands, typed by an op (or the console), set their target's skill values. */
class CombatSkillDebugCommandsTest {

    static ServerLevel level;
    static ServerPlayer op;
    static ServerPlayer other;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
        op = TestGame.join(level, 0, 64, 1200);
        other = TestGame.join(level, 10, 64, 1200);
        TestGame.minecraftServer().getPlayerList().op(op.nameAndId());
    }

    /**
     * Failure messages are turned into plain strings so they can be compared to expected text with
     * equals.
     */
    private static List<String> failures(CommandSourceStack source) {
        return source.failures().stream().map(Component::getString).toList();
    }

    @Test
    void eachCommandChangesItsTargetsValue() {
        // The base max health is read before any command, so the health level's gain can be
        // measured against it.
        float baseMaxHealth = other.getMaxHealth();
        String name = other.getScoreboardName();
        // Neither command names a player, so both act on the op: 40 plus 2 leaves 42 in the op's
        // pool.
        TestGame.command(op, "/rpgmythos_set_exp 40");
        TestGame.command(op, "/rpgmythos_add_exp 2");
        assertEquals(42, ModCombatAttachments.getGeneralPool(op));
        // The second player's pool is empty at this point, so adding 5 leaves exactly 5.
        TestGame.command(op, "/rpgmythos_add_exp 5 " + name);
        assertEquals(5, ModCombatAttachments.getGeneralPool(other));
        TestGame.command(op, "/rpgmythos_set_offence 20 " + name);
        TestGame.command(op, "/rpgmythos_set_power 30 " + name);
        TestGame.command(op, "/rpgmythos_set_defence 40 " + name);
        CommandSourceStack health = TestGame.command(op, "/rpgmythos_set_health 50 " + name);
        // Each setter names the second player, so all four levels are read from that player.
        assertEquals(List.of(20, 30, 40, 50), List.of(CombatSkill.OFFENCE_LEVEL.getLevel(other), CombatSkill.POWER_LEVEL.getLevel(other),
                CombatSkill.DEFENCE_LEVEL.getLevel(other), CombatSkill.HEALTH_LEVEL.getLevel(other)));
        assertEquals(baseMaxHealth + 10, other.getMaxHealth(), 1e-6, "one heart per 5 health levels");
        // The success text of the last command is checked word for word, target name included.
        assertEquals("Set Health Level to 50 for " + name, health.successes().get(0).getString());

        // The console source has no player of its own, so the command names its target.
        // performPrefixedCommand also accepts the command without a leading slash.
        CommandSourceStack console = TestGame.minecraftServer().createCommandSourceStack();
        TestGame.minecraftServer().getCommands().performPrefixedCommand(console, "rpgmythos_set_exp 0 " + name);
        // Zero is a valid value for set_exp, unlike add_exp 0 in the next test.
        assertEquals(0, ModCombatAttachments.getGeneralPool(other));
    }

    @Test
    void outOfRangeValuesAndNonOpsAreRefused() {
        int offence = CombatSkill.OFFENCE_LEVEL.getLevel(op);
        // Levels are bounded to 1 through 100, so 101 and 0 both fail with the same message.
        assertEquals(List.of("Invalid value: Level must be between 1 and 100."), failures(TestGame.command(op, "/rpgmythos_set_offence 101")));
        assertEquals(List.of("Invalid value: Level must be between 1 and 100."), failures(TestGame.command(op, "/rpgmythos_set_power 0")));
        // The offence level read before the refused commands is still in place afterwards.
        assertEquals(offence, CombatSkill.OFFENCE_LEVEL.getLevel(op));
        TestGame.command(op, "/rpgmythos_set_exp 9");
        assertEquals(List.of("Invalid value: Exp amount cannot be negative."), failures(TestGame.command(op, "/rpgmythos_set_exp -1")));
        // Adding 0 is refused with one failure, whose text is not checked. The pool stays at the 9
        // set before.
        assertEquals(1, failures(TestGame.command(op, "/rpgmythos_add_exp 0")).size());
        assertEquals(9, ModCombatAttachments.getGeneralPool(op));

        // The second player was never made an op, so the command is refused with one failure, no
        // success, and no change to the level.
        CommandSourceStack denied = TestGame.command(other, "/rpgmythos_set_offence 50");
        assertEquals(1, denied.failures().size());
        assertTrue(denied.successes().isEmpty());
        assertTrue(CombatSkill.OFFENCE_LEVEL.getLevel(other) != 50);
    }
}
