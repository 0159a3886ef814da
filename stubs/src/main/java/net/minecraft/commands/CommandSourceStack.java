// Stand-in for Minecraft's CommandSourceStack (rpgmythos stubs): who runs a command (a player or the console), their permissions, and the replies they got.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {

    private final MinecraftServer server;
    private final Entity entity;
    private final PermissionLevel level;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    /** The source of a command run by this entity (null: the console) with this permission level. */
    public CommandSourceStack(MinecraftServer server, Entity entity, PermissionLevel level) {
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here", -1);
    }

    public PermissionSet permissions() {
        return PermissionSet.forLevel(level);
    }

    /** Tells the source (a player gets it as a system message). */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        successes.add(text);
        if (entity instanceof Player player) player.sendSystemMessage(text);
    }

    public void sendFailure(Component message) {
        failures.add(message);
        if (entity instanceof Player player) player.sendSystemMessage(message);
    }

    /** The replies sendSuccess gave this source, oldest first. */
    public List<Component> successes() {
        return Collections.unmodifiableList(successes);
    }

    /** The replies sendFailure gave this source (including unparsable commands), oldest first. */
    public List<Component> failures() {
        return Collections.unmodifiableList(failures);
    }
}
