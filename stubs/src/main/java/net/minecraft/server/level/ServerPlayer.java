// Stand-in for Minecraft's ServerPlayer (rpgmythos stubs).
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.TeleportTransition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level) {
        super(EntityTypes.PLAYER, level);
    }

    /** A player with this profile name. */
    public ServerPlayer(ServerLevel level, String name) {
        this(level);
        setProfileName(name);
    }

    /** The source of commands this player types, with their permissions on the server. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level().getServer(), this, level().getServer().getProfilePermissions(nameAndId()));
    }

    /** The new player after a respawn takes the old one's profile and attribute base values (its health too when all is kept). */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        setUUID(old.getUUID());
        setProfileName(old.nameAndId().name());
        getAttributes().assignBaseValues(old.getAttributes());
        if (keepEverything) setHealth(old.getHealth());
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    private int containerCounter;

    /**
     * NeoForge: opens the provider's menu (closing any other). The extra data is what the client's copy of
     * the menu is made from: the integrated server's own client, if this is its player, makes it and opens its screen.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        containerMenu = menu;
        PlayerList players = level().getServer().getPlayerList();
        if (players.localClient() != null) players.localClient().openedMenu(this, menu, provider.getDisplayName(), extraData);
        return OptionalInt.of(containerCounter);
    }

    /** Moved to another level (a portal, a teleport), the player tells listeners once there (PlayerChangedDimensionEvent). */
    @Override
    public ServerPlayer teleport(TeleportTransition transition) {
        ServerLevel from = level();
        super.teleport(transition);
        if (level() != from) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        return this;
    }

    /** Changes the game mode, telling listeners first. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangeGameModeEvent(this));
        gameMode = mode;
        return true;
    }
}
