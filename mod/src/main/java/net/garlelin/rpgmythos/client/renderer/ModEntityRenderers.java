/*
 * Registers client-side rendering for four boat entity types, two plain and two with chests,
 * through NeoForge's mod event bus under the "rpgmythos" mod id. Each entity type gets its own
 * model layer location. registerLayerDefs binds each layer to the vanilla BoatModel builder for
 * its shape. registerRenderers then creates, for each entity type, a vanilla BoatRenderer that
 * bakes its model from the matching layer. A layer and its renderer must use the same location
 * constant.
 */
package net.garlelin.rpgmythos.client.renderer;

import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class ModEntityRenderers {

    // Layer locations for boat and chest boat models
    public static final ModelLayerLocation APPLE_BOAT_LAYER =
        new ModelLayerLocation(Identifier.fromNamespaceAndPath("rpgmythos", "boat/apple_boat"), "main");
    /**
     * Chest boats use their own layer because their geometry comes from a different builder than
     * the plain boat.
     */
    public static final ModelLayerLocation APPLE_CHEST_BOAT_LAYER =
        new ModelLayerLocation(Identifier.fromNamespaceAndPath("rpgmythos", "boat/apple_chest_boat"), "main");
    public static final ModelLayerLocation AURELIUM_BOAT_LAYER =
        new ModelLayerLocation(Identifier.fromNamespaceAndPath("rpgmythos", "boat/aurelium_boat"), "main");
    public static final ModelLayerLocation AURELIUM_CHEST_BOAT_LAYER =
        new ModelLayerLocation(Identifier.fromNamespaceAndPath("rpgmythos", "boat/aurelium_chest_boat"), "main");

    /**
     * Each location must get a definition here, or a renderer naming it in registerRenderers has
     * no model to bake from.
     */
    @SubscribeEvent
    public static void registerLayerDefs(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Register boat models
        event.registerLayerDefinition(APPLE_BOAT_LAYER, BoatModel::createBoatModel);
        // The chest layers take createChestBoatModel and the plain ones take createBoatModel;
        // swapping them would draw the wrong shape.
        event.registerLayerDefinition(APPLE_CHEST_BOAT_LAYER, BoatModel::createChestBoatModel);
        event.registerLayerDefinition(AURELIUM_BOAT_LAYER, BoatModel::createBoatModel);
        event.registerLayerDefinition(AURELIUM_CHEST_BOAT_LAYER, BoatModel::createChestBoatModel);
    }

    /**
     * The .get() calls resolve the registered entity types when this event fires, so those types
     * must already be registered by then.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Apple boats and chest boats
        event.registerEntityRenderer(
            ModEntities.APPLE_BOAT_TYPE.get(),
            ctx -> new BoatRenderer(ctx, APPLE_BOAT_LAYER)
        );

        // Each renderer factory takes the layer whose name matches its entity type, pairing chest
        // boats with chest layers.
        event.registerEntityRenderer(
            ModEntities.APPLE_CHEST_BOAT_TYPE.get(),
            ctx -> new BoatRenderer(ctx, APPLE_CHEST_BOAT_LAYER)
        );

        // Aurelium boats and chest boats
        event.registerEntityRenderer(
            ModEntities.AURELIUM_BOAT_TYPE.get(),
            ctx -> new BoatRenderer(ctx, AURELIUM_BOAT_LAYER)
        );

        event.registerEntityRenderer(
            ModEntities.AURELIUM_CHEST_BOAT_TYPE.get(),
            ctx -> new BoatRenderer(ctx, AURELIUM_CHEST_BOAT_LAYER)
        );
    }
}
