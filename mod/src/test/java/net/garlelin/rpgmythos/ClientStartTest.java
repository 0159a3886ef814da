/*
 * Checks, against a client game started once through TestGame, that mod entities render, that mod
 * armour maps to its GeckoLib renderer, and that key mappings, HUD drawing and the backpack screen
 * behave. The first test walks the entity-type registry, filtered to the mod's namespace, and then
 * a hand-built map from each armour item to its renderer class. The second test drives one joined
 * player through holding items, ticking and pressing keys, and reads what TestGame.renderGui()
 * recorded as drawn. Both tests share the game started in start(), so registered screens and key
 * mappings come from that one start.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.geckolib.renderer.GeoEntityRenderer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.garlelin.rpgmythos.backpack.BackpackMenu;
import net.garlelin.rpgmythos.backpack.IBackpackItem;
import net.garlelin.rpgmythos.client.gui.screens.BackpackScreen;
import net.garlelin.rpgmythos.combat_skills.CombatSkill;
import net.garlelin.rpgmythos.client.renderer.armor.AdamantiteArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.BedrockArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.InfernalArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.ManticoreLeatherArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.MithrilArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.SeascaleArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.PetrificationGeoLayer;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.core.ModMenuTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client loads: renderers, key mappings, HUD layers, menu screens and GeckoLib armour renderers. */
class ClientStartTest {

    /**
     * Starts the client once for the class, so both tests run in the same game and share its
     * registries.
     */
    @BeforeAll
    static void start() {
        TestGame.client();
    }

    @Test
    void everyModEntityTypeHasARendererAndEachListedArmourItsGeoRenderer() {
        Minecraft mc = TestGame.minecraft();
        // Keeps only entity types whose registry id is in the mod's namespace, so the count below
        // tracks the mod's own registrations and no vanilla ones.
        List<EntityType<?>> modTypes = BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                .filter(id -> id.getNamespace().equals(RpgMythos.MODID))
                .<EntityType<?>>map(BuiltInRegistries.ENTITY_TYPE::getValue).toList();
        // Pins the mod's entity types at 30, so adding or removing one means changing this number.
        assertEquals(30, modTypes.size());
        for (EntityType<?> type : modTypes) {
            // A fresh entity is created in the overworld only to look up its renderer, because the
            // dispatcher is asked with an entity rather than a type.
            EntityRenderer<?, ?> renderer = mc.getEntityRenderDispatcher().getRenderer(type.create(TestGame.overworld()));
            // Only GeckoLib renderers must carry the petrification layer, and VOID_CLOUD is
            // exempt; any other renderer kind passes unchecked. The type's string names the
            // failing type in the message.
            if (renderer instanceof GeoEntityRenderer<?, ?> geo && type != ModEntities.VOID_CLOUD.get()) {
                assertTrue(geo.getRenderLayers().stream().anyMatch(PetrificationGeoLayer.class::isInstance), type.toString());
            }
        }

        // Insertion-ordered, so items are checked in the order the sets are listed. Each of the
        // six sets maps its four pieces to the one renderer class expected for the whole set.
        Map<Item, Class<?>> armour = new LinkedHashMap<>();
        List.of(ModItems.BEDROCK_HELMET, ModItems.BEDROCK_CHESTPLATE, ModItems.BEDROCK_LEGGINGS, ModItems.BEDROCK_BOOTS)
                .forEach(item -> armour.put(item.get(), BedrockArmorRenderer.class));
        List.of(ModItems.MITHRIL_HELMET, ModItems.MITHRIL_CHESTPLATE, ModItems.MITHRIL_LEGGINGS, ModItems.MITHRIL_BOOTS)
                .forEach(item -> armour.put(item.get(), MithrilArmorRenderer.class));
        List.of(ModItems.ADAMANTITE_HELMET, ModItems.ADAMANTITE_CHESTPLATE, ModItems.ADAMANTITE_LEGGINGS, ModItems.ADAMANTITE_BOOTS)
                .forEach(item -> armour.put(item.get(), AdamantiteArmorRenderer.class));
        List.of(ModItems.INFERNAL_HELMET, ModItems.INFERNAL_CHESTPLATE, ModItems.INFERNAL_LEGGINGS, ModItems.INFERNAL_BOOTS)
                .forEach(item -> armour.put(item.get(), InfernalArmorRenderer.class));
        List.of(ModItems.MANTICORE_LEATHER_CAP, ModItems.MANTICORE_LEATHER_TUNIC, ModItems.MANTICORE_LEATHER_PANTS,
                ModItems.MANTICORE_LEATHER_BOOTS).forEach(item -> armour.put(item.get(), ManticoreLeatherArmorRenderer.class));
        List.of(ModItems.SEASCALE_HELMET, ModItems.SEASCALE_CHESTPLATE, ModItems.SEASCALE_LEGGINGS, ModItems.SEASCALE_BOOTS)
                .forEach(item -> armour.put(item.get(), SeascaleArmorRenderer.class));
        // Looks up each item's supplier in GeoModArmorItem.RENDERER_SUPPLIERS and calls it; what
        // it returns must be an instance of that set's renderer class.
        armour.forEach((item, rendererClass) -> {
            Supplier<?> supplier = GeoModArmorItem.RENDERER_SUPPLIERS.get(item);
            assertInstanceOf(rendererClass, supplier.get(), item.toString());
        });
    }

    @Test
    void keysHudLayersAndTheBackpackScreenWork() {
        Minecraft mc = TestGame.minecraft();
        // Both mod key mappings must have been added to the options' key mapping array.
        assertTrue(Arrays.asList(mc.options.keyMappings).containsAll(List.of(ModKeybinds.SPECIAL_ATTACK, ModKeybinds.OPEN_SKILLS)));
        // The pressed keys below act for this joined player, as the backpack part shows by
        // checking its containerMenu.
        ServerPlayer player = TestGame.join(TestGame.overworld(), 0.5, 64, 0.5);

        // Special energy HUD: holding a special weapon draws the energy orb with the special key's name
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GODSWORD.get()));
        // A tick lets the newly held godsword take effect before the GUI is drawn.
        TestGame.tick(1);
        // Compares against the key's translated name, so the check holds whatever key
        // SPECIAL_ATTACK is bound to.
        assertTrue(TestGame.renderGui().texts().contains(ModKeybinds.SPECIAL_ATTACK.getTranslatedKeyMessage().getString()));

        // Charged attack HUD: holding attack with a sword draws the closing brackets round the crosshair
        player.getAttribute(CombatSkill.OFFENCE_LEVEL.getAttribute()).setBaseValue(10);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        TestGame.tick(1);
        // With attack not held, no opaque white fills are drawn, so the count of 8 below can come
        // only from the brackets.
        assertEquals(0, whiteFills(TestGame.renderGui()));
        TestGame.press(mc.options.keyAttack);
        // Six ticks of holding attack are enough for the brackets to show as eight fills of colour
        // 0xFFFFFFFF.
        TestGame.tick(6);
        assertEquals(8, whiteFills(TestGame.renderGui()));
        // Attack is released and ticked so it does not carry over into the backpack step.
        TestGame.release(mc.options.keyAttack);
        TestGame.tick(1);

        // Backpack: a sneaking use of the backpack opens its menu on the server and its screen on the client
        ItemStack backpack = new ItemStack(ModItems.SMALL_RUCKSACK.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, backpack);
        // Sneaking is set and ticked before the use key goes down, so the sneak state is in place
        // when the use is handled.
        player.setShiftKeyDown(true);
        TestGame.tick(1);
        // A one-tick press and release of use is the right click that opens the backpack.
        TestGame.press(mc.options.keyUse);
        TestGame.tick(1);
        TestGame.release(mc.options.keyUse);
        // The menu type must have a screen factory registered, which the client needs in order to
        // build a BackpackScreen for it.
        assertTrue(MenuScreens.registeredTypes().contains(ModMenuTypes.BACKPACK_MENU.get()));
        BackpackScreen screen = assertInstanceOf(BackpackScreen.class, mc.screen);
        // Rows come from the item's IBackpackItem view, so the menu and the screen are checked
        // against the item's own size rather than a fixed number.
        int rows = IBackpackItem.of(backpack.getItem()).getRows();
        assertEquals(rows, screen.getMenu().getRowCount());
        assertInstanceOf(BackpackMenu.class, player.containerMenu);
        // Keeps only texture blits; the first one is taken as the screen's background.
        List<GuiGraphicsExtractor.Drawn> blits = TestGame.renderGui().drawn().stream()
                .filter(d -> d.kind() == GuiGraphicsExtractor.Kind.BLIT).toList();
        // The background is 18 pixels per slot row plus 17; for 3 rows that is 3 × 18 + 17 = 71.
        assertEquals(rows * 18 + 17, blits.get(0).y2() - blits.get(0).y1());
        // Closing on the client must clear the screen and return the server player to its own
        // inventory menu.
        screen.onClose();
        assertNull(mc.screen);
        assertSame(player.inventoryMenu, player.containerMenu);
    }

    /**
     * Counts the opaque white fills among everything the last render recorded; other colours and
     * all blits are ignored.
     */
    private static long whiteFills(GuiGraphicsExtractor graphics) {
        return graphics.drawn().stream().filter(d -> d.kind() == GuiGraphicsExtractor.Kind.FILL && d.color() == 0xFFFFFFFF).count();
    }
}
