/*
 * Registers the backpack menu type in the game's menu registry under the "rpgmythos" namespace, so
 * that the client can rebuild a backpack screen's menu when the server opens one.
 */
package net.garlelin.rpgmythos.core;

import java.util.function.Supplier;

import net.garlelin.rpgmythos.backpack.BackpackMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    /**
     * Entries added here only become real menu types once the game processes this deferred
     * register.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "rpgmythos");

    /**
     * IMenuTypeExtension.create lets BackpackMenu::clientFactory read the extra data the server
     * sends when it opens the menu.
     */
    public static final Supplier<MenuType<BackpackMenu>> BACKPACK_MENU =
            MENUS.register("backpack", () ->
                    IMenuTypeExtension.create(BackpackMenu::clientFactory));
}
