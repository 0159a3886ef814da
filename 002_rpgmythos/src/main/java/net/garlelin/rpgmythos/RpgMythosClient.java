package net.garlelin.rpgmythos;

import com.geckolib.renderer.GeoArmorRenderer;

import java.util.function.Supplier;

import net.garlelin.rpgmythos.client.renderer.armor.AdamantiteArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.BedrockArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.InfernalArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.ManticoreLeatherArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.MithrilArmorRenderer;
import net.garlelin.rpgmythos.client.renderer.armor.SeascaleArmorRenderer;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.world.item.Item;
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
    public RpgMythosClient(ModContainer container) {
        // registers the config screen in the mods menu
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (IConfigScreenFactory) ConfigurationScreen::new
        );
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Bedrock
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.BEDROCK_HELMET.get(), (Supplier<GeoArmorRenderer<?, ?>>) BedrockArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.BEDROCK_CHESTPLATE.get(), (Supplier<GeoArmorRenderer<?, ?>>) BedrockArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.BEDROCK_LEGGINGS.get(), (Supplier<GeoArmorRenderer<?, ?>>) BedrockArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.BEDROCK_BOOTS.get(), (Supplier<GeoArmorRenderer<?, ?>>) BedrockArmorRenderer::new
            );

            // Mithril
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.MITHRIL_HELMET.get(), (Supplier<GeoArmorRenderer<?, ?>>) MithrilArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.MITHRIL_CHESTPLATE.get(), (Supplier<GeoArmorRenderer<?, ?>>) MithrilArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.MITHRIL_LEGGINGS.get(), (Supplier<GeoArmorRenderer<?, ?>>) MithrilArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.MITHRIL_BOOTS.get(), (Supplier<GeoArmorRenderer<?, ?>>) MithrilArmorRenderer::new
            );

            // Adamantite
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.ADAMANTITE_HELMET.get(), (Supplier<GeoArmorRenderer<?, ?>>) AdamantiteArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.ADAMANTITE_CHESTPLATE.get(), (Supplier<GeoArmorRenderer<?, ?>>) AdamantiteArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.ADAMANTITE_LEGGINGS.get(), (Supplier<GeoArmorRenderer<?, ?>>) AdamantiteArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.ADAMANTITE_BOOTS.get(), (Supplier<GeoArmorRenderer<?, ?>>) AdamantiteArmorRenderer::new
            );

            // Infernal
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.INFERNAL_HELMET.get(), (Supplier<GeoArmorRenderer<?, ?>>) InfernalArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.INFERNAL_CHESTPLATE.get(), (Supplier<GeoArmorRenderer<?, ?>>) InfernalArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.INFERNAL_LEGGINGS.get(), (Supplier<GeoArmorRenderer<?, ?>>) InfernalArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.INFERNAL_BOOTS.get(), (Supplier<GeoArmorRenderer<?, ?>>) InfernalArmorRenderer::new
            );

            // Manticore Leather
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.MANTICORE_LEATHER_CAP.get(), (Supplier<GeoArmorRenderer<?, ?>>) ManticoreLeatherArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.MANTICORE_LEATHER_TUNIC.get(), (Supplier<GeoArmorRenderer<?, ?>>) ManticoreLeatherArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.MANTICORE_LEATHER_PANTS.get(), (Supplier<GeoArmorRenderer<?, ?>>) ManticoreLeatherArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.MANTICORE_LEATHER_BOOTS.get(), (Supplier<GeoArmorRenderer<?, ?>>) ManticoreLeatherArmorRenderer::new
            );

            // Seascale
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.SEASCALE_HELMET.get(), (Supplier<GeoArmorRenderer<?, ?>>) SeascaleArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.SEASCALE_CHESTPLATE.get(), (Supplier<GeoArmorRenderer<?, ?>>) SeascaleArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.SEASCALE_LEGGINGS.get(), (Supplier<GeoArmorRenderer<?, ?>>) SeascaleArmorRenderer::new
            );
            GeoModArmorItem.RENDERER_SUPPLIERS.put(
                    (Item) ModItems.SEASCALE_BOOTS.get(), (Supplier<GeoArmorRenderer<?, ?>>) SeascaleArmorRenderer::new
            );
        });
    }
}
