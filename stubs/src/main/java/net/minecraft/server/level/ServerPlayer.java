// Stand-in for Minecraft's ServerPlayer (rpgmythos stubs).
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level) {
        super(EntityTypes.PLAYER, level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    private int containerCounter;

    /**
     * NeoForge: opens the provider's menu (closing any other). The extra data is what the client's copy of
     * the menu is made from; the stand-in writes it but keeps no separate client menu.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        extraDataWriter.accept(new RegistryFriendlyByteBuf(Unpooled.buffer()));
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** Changes the game mode, telling listeners first. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangeGameModeEvent(this));
        gameMode = mode;
        return true;
    }
}
