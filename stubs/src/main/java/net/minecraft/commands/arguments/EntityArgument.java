// Stand-in for Minecraft's EntityArgument (rpgmythos stubs): a player named in a command, by name or @s; resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {

    private EntityArgument() {
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only @s is accepted here; Minecraft also parses @p, @a, @r and @e with bracketed
        // options.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String selector = "@" + reader.readUnquotedString();
            if (selector.equals("@s")) return selector;
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown selector type '" + selector + "'", start);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID", start);
        return name;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        if (selector.equals("@s")) return context.getSource().getPlayerOrException();
        for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
            // Names match case-sensitively here; Minecraft matches player names ignoring case.
            if (player.nameAndId().name().equals(selector)) return player;
        }
        throw new CommandSyntaxException("No player was found", -1);
    }
}
