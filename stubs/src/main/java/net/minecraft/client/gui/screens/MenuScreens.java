// Stand-in for Minecraft's MenuScreens (rpgmythos stubs): which screen shows each menu type; opens it when the server opens a menu.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    // U's bound is a plain Screen here: javac can't type a lambda for an interface whose type variable has an
    // intersection bound, and the mod registers its screen with a lambda; register() still requires MenuAccess.
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) throw new IllegalStateException("Duplicate screen for " + type);
    }

    /** The menu types that have a screen. */
    public static Set<MenuType<?>> registeredTypes() {
        return Collections.unmodifiableSet(SCREENS.keySet());
    }

    /** The client makes its copy of the menu the server opened (from the extra data) and shows the type's screen. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId,
                                                                Component title, RegistryFriendlyByteBuf extraData) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (constructor == null) throw new IllegalStateException("No screen registered for menu type " + type);
        T menu = type.create(containerId, minecraft.player.getInventory(), extraData);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(constructor.create(menu, minecraft.player.getInventory(), title));
    }
}
