/*
 * Wires up the client-only half of the mod. When the mod is constructed on the client, it exposes
 * a config screen in the mods list. During client setup, it fills
 * GeoModArmorItem.RENDERER_SUPPLIERS so that each piece of six armor sets maps to that set's
 * renderer class. The renderer map is the only shared structure; it is filled once here and read
 * by code elsewhere. The entries need the registered items, so they can only be added after item
 * registration, which client setup comes after.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.client.renderer.armor.AdamantiteArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.BedrockArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.InfernalArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.ManticoreLeatherArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.MithrilArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.SeascaleArmorRenderer;
import net.garlelin.rpgmythos.core.ModItems;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "rpgmythos", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class RpgMythosClient {
    /**
     * The mod loader injects the ModContainer. ConfigurationScreen::new is cast to
     * IConfigScreenFactory so the constructor reference matches the type the extension point is
     * keyed by.
     */
    public RpgMythosClient(ModContainer container) {
        // registers the config screen in the mods menu
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (IConfigScreenFactory) ConfigurationScreen::new
        );
    }

    /**
     * Runs once during client setup and registers all four pieces of each set against that set's
     * renderer class. The map is keyed per item, so any new armor piece needs its own put here.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to the main thread. The setup event can run in parallel
        // with other mods, and writing into a shared static map from a worker thread could race.
        event.enqueueWork(() -> {
            // Bedrock
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.BEDROCK_HELMET.get(), BedrockArmorRenderer::new
            );
            // The values are constructor references rather than renderer instances, so nothing is
            // built here; the code reading the map decides when a renderer is created. A second
            // put for the same item would replace the first.
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.BEDROCK_CHESTPLATE.get(), BedrockArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.BEDROCK_LEGGINGS.get(), BedrockArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.BEDROCK_BOOTS.get(), BedrockArmorRenderer::new
            );

            // Mithril
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.MITHRIL_HELMET.get(), MithrilArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.MITHRIL_CHESTPLATE.get(), MithrilArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.MITHRIL_LEGGINGS.get(), MithrilArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.MITHRIL_BOOTS.get(), MithrilArmorRenderer::new
            );

            // Adamantite
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.ADAMANTITE_HELMET.get(), AdamantiteArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.ADAMANTITE_CHESTPLATE.get(), AdamantiteArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.ADAMANTITE_LEGGINGS.get(), AdamantiteArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.ADAMANTITE_BOOTS.get(), AdamantiteArmorRenderer::new
            );

            // Infernal
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.INFERNAL_HELMET.get(), InfernalArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.INFERNAL_CHESTPLATE.get(), InfernalArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.INFERNAL_LEGGINGS.get(), InfernalArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.INFERNAL_BOOTS.get(), InfernalArmorRenderer::new
            );

            // Manticore Leather
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.MANTICORE_LEATHER_CAP.get(), ManticoreLeatherArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.MANTICORE_LEATHER_TUNIC.get(), ManticoreLeatherArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.MANTICORE_LEATHER_PANTS.get(), ManticoreLeatherArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.MANTICORE_LEATHER_BOOTS.get(), ManticoreLeatherArmorRenderer::new
            );

            // Seascale
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.SEASCALE_HELMET.get(), SeascaleArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.SEASCALE_CHESTPLATE.get(), SeascaleArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.SEASCALE_LEGGINGS.get(), SeascaleArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    ModItems.SEASCALE_BOOTS.get(), SeascaleArmorRenderer::new
            );
        });
    }
}
