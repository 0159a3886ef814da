/*
 * Wires this mod's client-side visuals into NeoForge registration events, running only on the
 * client distribution. One handler registers entity and block entity renderers. Most mob renderers
 * go through registerWithPetrification, which wraps the renderer factory so that each renderer it
 * builds also gets the petrification layer when it is a GeckoLib renderer. The spear, orb, spine
 * and void cloud renderers are registered directly and never get that layer. A second handler
 * gives groups of blocks fixed tint colors, and a third binds the backpack menu type to its
 * screen.
 */
package net.garlelin.rpgmythos.events;

import com.geckolib.renderer.GeoEntityRenderer;

import java.util.List;

import net.garlelin.rpgmythos.client.gui.screens.BackpackScreen;
import net.garlelin.rpgmythos.client.renderer.ShrubStalkerSpineRenderer;
import net.garlelin.rpgmythos.client.renderer.SkillExpOrbRenderer;
import net.garlelin.rpgmythos.client.renderer.ThrownSpearRenderer;
import net.garlelin.rpgmythos.client.renderer.blocks.GoddessStatueRenderer;
import net.garlelin.rpgmythos.client.renderer.blocks.LightCrystalRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.AdventurerRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.CaveCrawlerRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.CaveGoblinRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.CaveTrollRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.CyclopsRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.DeepclawRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.ElkRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.GargoyleRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.GoblinRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.HarpyRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.HellhoundRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.HobgoblinRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.ManticoreRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.OstrakonRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.PetrificationGeoLayer;
import net.garlelin.rpgmythos.client.renderer.mobs.SandCrabRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.SasquatchRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.SeabugRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.ShrubAmbusherRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.ShrubStalkerRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.SinEaterRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.TerrorbirdRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.VoidCloudRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.WargRenderer;
import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModMenuTypes;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Static methods annotated with SubscribeEvent are picked up by the subscriber for the rpgmythos
 * mod id, and Dist.CLIENT keeps this class from being loaded for this purpose on a dedicated
 * server, where the renderer and screen classes it references do not exist.
 */
@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Registers a renderer for the given entity type and, when the created
     * renderer is a GeckoLib renderer, adds the petrification render layer.
     */
    private static <E extends Entity> void registerWithPetrification(
            EntityRenderersEvent.RegisterRenderers event,
            EntityType<? extends E> type,
            EntityRendererProvider<E> provider) {
        // The lambda does not build anything now; it is handed to the event as the factory and
        // runs later with the renderer context. The layer is therefore attached to every renderer
        // instance the factory creates, not just to one.
        event.registerEntityRenderer(type, ctx -> {
            // The caller's provider still builds the renderer, so the specific renderer class and
            // its constructor logic are kept unchanged.
            var renderer = provider.create(ctx);
            // Attach the petrification layer to every GeoEntityRenderer subclass.
            if (renderer instanceof GeoEntityRenderer geo) {
                // The pattern match uses the raw GeoEntityRenderer type, so this works for any
                // subclass without naming its entity type. Renderers that are not GeckoLib
                // renderers skip this step and get no petrification layer.
                geo.withRenderLayer(new PetrificationGeoLayer<>(geo));
            }
            // Returns the renderer the provider created, with the layer added when the type check
            // matched.
            return renderer;
        });
    }

    /**
     * Each entity type gets one renderer factory. A type sent to registerWithPetrification gets
     * the wrapped factory, while a type given straight to registerEntityRenderer keeps its plain
     * renderer.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The entity type comes from the registry holder's get(), so it must already be registered
        // by the time this event fires. The renderer constructor reference serves as the provider
        // that the wrapper calls inside its factory.
        registerWithPetrification(event, ModEntities.GOBLIN.get(), GoblinRenderer::new);
        registerWithPetrification(event, ModEntities.ELK.get(), ElkRenderer::new);
        registerWithPetrification(event, ModEntities.CAVE_TROLL.get(), CaveTrollRenderer::new);
        registerWithPetrification(event, ModEntities.CAVE_CRAWLER.get(), CaveCrawlerRenderer::new);
        registerWithPetrification(event, ModEntities.HOBGOBLIN.get(), HobgoblinRenderer::new);
        // The thrown spear is registered without the wrapper, so its renderer never receives the
        // petrification layer, even if it happens to be a GeckoLib renderer.
        event.registerEntityRenderer(ModEntities.THROWN_SPEAR.get(), ThrownSpearRenderer::new);
        registerWithPetrification(event, ModEntities.HELLHOUND.get(), HellhoundRenderer::new);
        registerWithPetrification(event, ModEntities.GARGOYLE.get(), GargoyleRenderer::new);
        registerWithPetrification(event, ModEntities.SAND_CRAB.get(), SandCrabRenderer::new);
        registerWithPetrification(event, ModEntities.CAVE_GOBLIN.get(), CaveGoblinRenderer::new);
        registerWithPetrification(event, ModEntities.DEEPCLAW.get(), DeepclawRenderer::new);
        registerWithPetrification(event, ModEntities.ADVENTURER.get(), AdventurerRenderer::new);
        registerWithPetrification(event, ModEntities.MANTICORE.get(), ManticoreRenderer::new);
        registerWithPetrification(event, ModEntities.SHRUB_AMBUSHER.get(), ShrubAmbusherRenderer::new);
        registerWithPetrification(event, ModEntities.SHRUB_STALKER.get(), ShrubStalkerRenderer::new);
        registerWithPetrification(event, ModEntities.WARG.get(), WargRenderer::new);
        registerWithPetrification(event, ModEntities.TERRORBIRD.get(), TerrorbirdRenderer::new);
        registerWithPetrification(event, ModEntities.SASQUATCH.get(), SasquatchRenderer::new);
        registerWithPetrification(event, ModEntities.CYCLOPS.get(), CyclopsRenderer::new);
        registerWithPetrification(event, ModEntities.OSTRAKON.get(), OstrakonRenderer::new);
        registerWithPetrification(event, ModEntities.SEABUG.get(), SeabugRenderer::new);
        registerWithPetrification(event, ModEntities.HARPY.get(), HarpyRenderer::new);
        // The skill experience orb also bypasses the wrapper and has no petrification layer.
        event.registerEntityRenderer(ModEntities.SKILL_EXP_ORB.get(), SkillExpOrbRenderer::new);
        // The spine projectile is registered directly, unlike the shrub stalker mob itself, so
        // only the mob can show the petrification layer.
        event.registerEntityRenderer(ModEntities.SHRUB_STALKER_SPINE.get(), ShrubStalkerSpineRenderer::new);
        // The sin eater goes through the wrapper even though it is listed between direct
        // registrations, so it does get the layer.
        registerWithPetrification(event, ModEntities.SIN_EATER.get(), SinEaterRenderer::new);
        // The void cloud is registered directly, so it has no petrification layer.
        event.registerEntityRenderer(ModEntities.VOID_CLOUD.get(), VoidCloudRenderer::new);

        // Goddess statue block entity
        event.registerBlockEntityRenderer(ModBlockEntities.GODDESS_STATUE_BLOCK_ENTITY.get(), GoddessStatueRenderer::new);
        // Light crystal block entity
        event.registerBlockEntityRenderer(ModBlockEntities.LIGHT_CRYSTAL_BLOCK_ENTITY.get(), LightCrystalRenderer::new);
    }

    /**
     * Each register call pairs a list holding one constant tint source with the blocks that share
     * it, so one color applies to every block in that call. Apple logs and apple planks use the
     * same constant but are registered in two separate calls, so either group can be recolored
     * without affecting the other. Aurelium logs and planks already use two different constants.
     */
    @SubscribeEvent
    public static void registerBlockTints(RegisterColorHandlersEvent.BlockTintSources event) {
        // Apple log/wood blocks
        event.register(List.of(BlockTintSources.constant(0xFFEFB6A0)),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_LOG.get(),
            net.garlelin.rpgmythos.core.ModBlocks.STRIPPED_APPLE_LOG.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_WOOD.get(),
            net.garlelin.rpgmythos.core.ModBlocks.STRIPPED_APPLE_WOOD.get()
        );
        // Apple wood planks/stairs/slabs/fences/gates — same tint as the logs
        event.register(List.of(BlockTintSources.constant(0xFFEFB6A0)),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_PLANKS.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_SLAB.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_STAIRS.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_FENCE.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_FENCE_GATE.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_DOOR.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_TRAPDOOR.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_BUTTON.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_PRESSURE_PLATE.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_SIGN.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_WALL_SIGN.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_HANGING_SIGN.get(),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_WALL_HANGING_SIGN.get()
        );
        // Apple leaves — green foliage tint
        event.register(List.of(BlockTintSources.constant(0xFF6DB44A)),
            net.garlelin.rpgmythos.core.ModBlocks.APPLE_LEAVES.get()
        );
        // Aurelium log/wood blocks — gold tint
        event.register(List.of(BlockTintSources.constant(0xFFF5AC0F)),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_LOG.get(),
            net.garlelin.rpgmythos.core.ModBlocks.STRIPPED_AURELIUM_LOG.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_WOOD.get(),
            net.garlelin.rpgmythos.core.ModBlocks.STRIPPED_AURELIUM_WOOD.get()
        );
        // Aurelium wood planks/stairs/slabs/fences/gates — lighter gold
        event.register(List.of(BlockTintSources.constant(0xFFFFAC0F)),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_PLANKS.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_SLAB.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_STAIRS.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_FENCE.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_FENCE_GATE.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_DOOR.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_TRAPDOOR.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_BUTTON.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_PRESSURE_PLATE.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_SIGN.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_WALL_SIGN.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_HANGING_SIGN.get(),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_WALL_HANGING_SIGN.get()
        );
        // Aurelium leaves
        event.register(List.of(BlockTintSources.constant(0xFFF5276C)),
            net.garlelin.rpgmythos.core.ModBlocks.AURELIUM_LEAVES.get()
        );
    }

    /**
     * Without this binding the client has no screen to open when the server opens a backpack menu.
     */
    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // The factory receives the menu instance, the player's inventory and the title text, and
        // passes all three straight to the BackpackScreen constructor.
        event.register(ModMenuTypes.BACKPACK_MENU.get(),
                (menu, inventory, title) -> new BackpackScreen(menu, inventory, title));
    }
}
