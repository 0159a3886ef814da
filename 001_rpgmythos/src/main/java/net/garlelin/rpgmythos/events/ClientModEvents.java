/*
 * Supplies the client-side visuals for the mod's content: a renderer factory for each of its
 * entity types and two block entity types, fixed tint colours for the apple log and leaves, and
 * the screen that draws the backpack menu. Each static handler answers one NeoForge registration
 * event and calls the game's registrar for each pairing. The handlers share no state and do not
 * depend on each other, so their order does not matter. Each handler calls get() on the mod's
 * registry holders, so it relies on those entries already existing when its event fires.
 */
package net.garlelin.rpgmythos.events;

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
import net.garlelin.rpgmythos.client.renderer.mobs.HellhoundRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.HobgoblinRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.ManticoreRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.SandCrabRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.SasquatchRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.ShrubAmbusherRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.ShrubStalkerRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.SinEaterRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.TerrorbirdRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.VoidCloudRenderer;
import net.garlelin.rpgmythos.client.renderer.mobs.WargRenderer;
import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModMenuTypes;
import net.minecraft.client.color.block.BlockTintSources;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Limiting the subscriber to Dist.CLIENT keeps this class from being loaded on a dedicated server,
 * where renderer, screen and colour classes are not present.
 */
@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Passes constructor references rather than renderer instances, so the game builds each
     * renderer later from its own context. Every entity type the mod spawns needs an entry here,
     * projectiles and the orb included, not just mobs, or that entity has no renderer.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.GOBLIN.get(), GoblinRenderer::new);
        event.registerEntityRenderer(ModEntities.ELK.get(), ElkRenderer::new);
        event.registerEntityRenderer(ModEntities.CAVE_TROLL.get(), CaveTrollRenderer::new);
        event.registerEntityRenderer(ModEntities.CAVE_CRAWLER.get(), CaveCrawlerRenderer::new);
        event.registerEntityRenderer(ModEntities.HOBGOBLIN.get(), HobgoblinRenderer::new);
        // The thrown spear and, further down, the shrub stalker spine and the skill exp orb are
        // non-mob entities that still need their own renderers.
        event.registerEntityRenderer(ModEntities.THROWN_SPEAR.get(), ThrownSpearRenderer::new);
        event.registerEntityRenderer(ModEntities.HELLHOUND.get(), HellhoundRenderer::new);
        event.registerEntityRenderer(ModEntities.GARGOYLE.get(), GargoyleRenderer::new);


        event.registerEntityRenderer(ModEntities.SAND_CRAB.get(), SandCrabRenderer::new);
        event.registerEntityRenderer(ModEntities.CAVE_GOBLIN.get(), CaveGoblinRenderer::new);
        event.registerEntityRenderer(ModEntities.DEEPCLAW.get(), DeepclawRenderer::new);
        event.registerEntityRenderer(ModEntities.ADVENTURER.get(), AdventurerRenderer::new);
        event.registerEntityRenderer(ModEntities.MANTICORE.get(), ManticoreRenderer::new);
        event.registerEntityRenderer(ModEntities.SHRUB_AMBUSHER.get(), ShrubAmbusherRenderer::new);
        event.registerEntityRenderer(ModEntities.SHRUB_STALKER.get(), ShrubStalkerRenderer::new);
        event.registerEntityRenderer(ModEntities.SHRUB_STALKER_SPINE.get(), ShrubStalkerSpineRenderer::new);
        event.registerEntityRenderer(ModEntities.WARG.get(), WargRenderer::new);
        event.registerEntityRenderer(ModEntities.TERRORBIRD.get(), TerrorbirdRenderer::new);
        event.registerEntityRenderer(ModEntities.SASQUATCH.get(), SasquatchRenderer::new);
        event.registerEntityRenderer(ModEntities.CYCLOPS.get(), CyclopsRenderer::new);
        event.registerEntityRenderer(ModEntities.SKILL_EXP_ORB.get(), SkillExpOrbRenderer::new);
        event.registerEntityRenderer(ModEntities.VOID_CLOUD.get(), VoidCloudRenderer::new);
        event.registerEntityRenderer(ModEntities.SIN_EATER.get(), SinEaterRenderer::new);

        // Block entity renderers go through the same event as entity renderers but use the
        // separate registerBlockEntityRenderer call, keyed by block entity type rather than entity
        // type.
        event.registerBlockEntityRenderer(
                ModBlockEntities.GODDESS_STATUE_BLOCK_ENTITY.get(),
                GoddessStatueRenderer::new);

        event.registerBlockEntityRenderer(
                ModBlockEntities.LIGHT_CRYSTAL_BLOCK_ENTITY.get(),
                LightCrystalRenderer::new);
    }

    @SubscribeEvent
    public static void registerBlockTints(RegisterColorHandlersEvent.BlockTintSources event) {
        // Each register call takes a list of tint sources followed by the block it applies to. A
        // constant source gives the log the same colour wherever it stands, whatever the biome or
        // position.
        event.register(List.of(BlockTintSources.constant(0xFFEFB6A0)), ModBlocks.APPLE_LOG.get());

        // The leaves get their own fixed colour in the same way, so they do not follow a biome's
        // foliage colour.
        event.register(List.of(BlockTintSources.constant(0xFF6DB44A)),
                ModBlocks.APPLE_LEAVES.get());
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Ties the backpack menu type to its screen, so each time this menu opens on the client
        // the lambda builds a fresh BackpackScreen from the menu, the player inventory and the
        // title.
        event.register(
                ModMenuTypes.BACKPACK_MENU.get(), (menu, inventory, title) -> new BackpackScreen(menu, inventory, title));
    }
}
