/*
 * Registers a no-argument server command that reads up to ten of the newest rows from the respawn
 * database and sends each one as a chat line to whoever ran the command.
 */
package net.garlelin.rpgmythos.shulker_respawn;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Debug slash command for inspecting the shulker_respawns SQLite database
 * from inside the game.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class ShulkerDebugCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.literal("rpgmythos_debug_shulkers")
                .executes(ShulkerDebugCommands::run));
    }

    private static int run(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        // The 10 matches the header below. A failed query comes back as a single "Query failed"
        // row rather than an exception, so it is shown and counted like any other row.
        List<String> rows = net.garlelin.rpgmythos.shulker_respawn.ShulkerRespawnDatabase.debugTopEntries(10);

        if (rows.isEmpty()) {
            source.sendSuccess(() -> Component.literal("shulkers table is empty."), false);
            // An empty table gives a result of 0. Otherwise the command's result is the number of
            // lines shown, so 3 rows give 3.
            return 0;
        }

        // The false argument keeps these lines from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal("=== Top 10 shulkers (most recent) ==="), false);
        for (String row : rows) {
            source.sendSuccess(() -> Component.literal(row), false);
        }
        return rows.size();
    }
}
