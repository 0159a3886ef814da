/*
 * Wires each of the mod's 23 creature types into the game's loading events. One handler pairs
 * every type with the attribute set its own entity class builds. Another tells the spawner where,
 * and under what rule, each type may appear. Common setup then, in a queued task, passes
 * MAX_HEALTH_CAP to the shared max health attribute and runs the herb brewing bootstrap, while a
 * separate handler adds a single herb brewing recipe. The handlers share no state; each static
 * method is found through the subscriber annotation and runs once per firing of its event.
 */
package net.garlelin.rpgmythos.events;

import net.garlelin.rpgmythos.IRangedAttributeExtension;
import net.garlelin.rpgmythos.brewing.HerbBrewingRecipe;
import net.garlelin.rpgmythos.brewing.HerbPotionBrewing;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.garlelin.rpgmythos.entity.CaveCrawlerEntity;
import net.garlelin.rpgmythos.entity.CaveGoblinEntity;
import net.garlelin.rpgmythos.entity.CaveTrollEntity;
import net.garlelin.rpgmythos.entity.CyclopsEntity;
import net.garlelin.rpgmythos.entity.DeepclawEntity;
import net.garlelin.rpgmythos.entity.ElkEntity;
import net.garlelin.rpgmythos.entity.GargoyleEntity;
import net.garlelin.rpgmythos.entity.GoblinEntity;
import net.garlelin.rpgmythos.entity.HarpyEntity;
import net.garlelin.rpgmythos.entity.HellhoundEntity;
import net.garlelin.rpgmythos.entity.HobgoblinEntity;
import net.garlelin.rpgmythos.entity.ManticoreEntity;
import net.garlelin.rpgmythos.entity.OstrakonEntity;
import net.garlelin.rpgmythos.entity.SandCrabEntity;
import net.garlelin.rpgmythos.entity.SasquatchEntity;
import net.garlelin.rpgmythos.entity.SeabugEntity;
import net.garlelin.rpgmythos.entity.ShrubAmbusherEntity;
import net.garlelin.rpgmythos.entity.ShrubStalkerEntity;
import net.garlelin.rpgmythos.entity.SinEaterEntity;
import net.garlelin.rpgmythos.entity.TerrorbirdEntity;
import net.garlelin.rpgmythos.entity.VoidCloudEntity;
import net.garlelin.rpgmythos.entity.WargEntity;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Handles lifecycle events shared by client and server: attribute registration,
 * spawn placement, and common setup.
 * <p>
 * This class does not reference any client-only classes (renderers, screens, particles, etc.).
 */
@EventBusSubscriber(modid = "rpgmythos")
public class CommonModEvents {

    /** Upper bound applied to the max health attribute. */
    private static final double MAX_HEALTH_CAP = 1_048_576.0;

    /**
     * Builds a fresh attribute map for each type from its own class's createAttributes() builder
     * and hands it to the event. The 23 types listed here are the same 23 that get spawn
     * placements below, so the two lists should be kept in step when a creature is added. The
     * ModEntities holders are read with get() inside the handler, at event time, rather than in a
     * static field.
     */
    @SubscribeEvent
    public static void onAttributeCreate(EntityAttributeCreationEvent event) {
        event.put(ModEntities.GOBLIN.get(),            GoblinEntity.createAttributes().build());
        event.put(ModEntities.ELK.get(),               ElkEntity.createAttributes().build());
        event.put(ModEntities.CAVE_TROLL.get(),        CaveTrollEntity.createAttributes().build());
        event.put(ModEntities.VOID_CLOUD.get(),        VoidCloudEntity.createAttributes().build());
        event.put(ModEntities.SIN_EATER.get(),         SinEaterEntity.createAttributes().build());
        event.put(ModEntities.CAVE_CRAWLER.get(),      CaveCrawlerEntity.createAttributes().build());
        event.put(ModEntities.GARGOYLE.get(),          GargoyleEntity.createAttributes().build());
        event.put(ModEntities.HOBGOBLIN.get(),         HobgoblinEntity.createAttributes().build());
        event.put(ModEntities.SAND_CRAB.get(),         SandCrabEntity.createAttributes().build());
        event.put(ModEntities.CAVE_GOBLIN.get(),       CaveGoblinEntity.createAttributes().build());
        event.put(ModEntities.DEEPCLAW.get(),          DeepclawEntity.createAttributes().build());
        event.put(ModEntities.HELLHOUND.get(),         HellhoundEntity.createAttributes().build());
        event.put(ModEntities.ADVENTURER.get(),        AdventurerEntity.createAttributes().build());
        event.put(ModEntities.MANTICORE.get(),         ManticoreEntity.createAttributes().build());
        event.put(ModEntities.SHRUB_AMBUSHER.get(),    ShrubAmbusherEntity.createAttributes().build());
        event.put(ModEntities.SHRUB_STALKER.get(),     ShrubStalkerEntity.createAttributes().build());
        event.put(ModEntities.WARG.get(),              WargEntity.createAttributes().build());
        event.put(ModEntities.TERRORBIRD.get(),        TerrorbirdEntity.createAttributes().build());
        event.put(ModEntities.SASQUATCH.get(),         SasquatchEntity.createAttributes().build());
        event.put(ModEntities.CYCLOPS.get(),           CyclopsEntity.createAttributes().build());
        event.put(ModEntities.HARPY.get(),             HarpyEntity.createAttributes().build());
        event.put(ModEntities.OSTRAKON.get(),          OstrakonEntity.createAttributes().build());
        event.put(ModEntities.SEABUG.get(),            SeabugEntity.createAttributes().build());
    }

    /**
     * For each type, registers three things: a placement type that sets the position test, the
     * MOTION_BLOCKING_NO_LEAVES heightmap that fixes the surface Y used for spawn attempts (so
     * leaves are not treated as ground), and the entity's own static check method for the final
     * decision. Every entry uses Operation.REPLACE, so any placement already registered for that
     * type is discarded instead of being combined with this one by AND or OR.
     */
    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // ON_GROUND asks for a spawnable floor under the chosen block. It is used for every entry
        // here except VOID_CLOUD and SEABUG.
        event.register(ModEntities.GOBLIN.get(),         SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, GoblinEntity::checkGoblinSpawnRules,                 RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.ELK.get(),            SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ElkEntity::checkElkSpawnRules,                     RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.CAVE_TROLL.get(),     SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CaveTrollEntity::checkCaveTrollSpawnRules,         RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.CAVE_CRAWLER.get(),   SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CaveCrawlerEntity::checkCaveCrawlerSpawnRules,    RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.HOBGOBLIN.get(),      SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, HobgoblinEntity::checkHobgoblinSpawnRules,        RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.SAND_CRAB.get(),      SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SandCrabEntity::checkSandCrabSpawnRules,            RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.CAVE_GOBLIN.get(),    SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CaveGoblinEntity::checkCaveGoblinSpawnRules,        RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.DEEPCLAW.get(),       SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, DeepclawEntity::checkDeepclawSpawnRules,           RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.HELLHOUND.get(),      SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, HellhoundEntity::checkHellhoundSpawnRules,          RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.GARGOYLE.get(),       SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, GargoyleEntity::checkGargoyleSpawnRules,          RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.ADVENTURER.get(),     SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, AdventurerEntity::checkAdventurerSpawnRules,        RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.MANTICORE.get(),      SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ManticoreEntity::checkManticoreSpawnRules,         RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.SHRUB_AMBUSHER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ShrubAmbusherEntity::checkShrubAmbusherSpawnRules,  RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.SHRUB_STALKER.get(),  SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ShrubStalkerEntity::checkShrubStalkerSpawnRules,    RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.WARG.get(),           SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, WargEntity::checkWargSpawnRules,                 RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.TERRORBIRD.get(),     SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, TerrorbirdEntity::checkTerrorbirdSpawnRules,       RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.SASQUATCH.get(),      SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SasquatchEntity::checkSasquatchSpawnRules,        RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.CYCLOPS.get(),        SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CyclopsEntity::checkCyclopsSpawnRules,           RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // NO_RESTRICTIONS skips the ground and fluid position test, so apart from the heightmap,
        // where a void cloud may appear is left to checkVoidCloudSpawnRules.
        event.register(ModEntities.VOID_CLOUD.get(), SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, VoidCloudEntity::checkVoidCloudSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.SIN_EATER.get(),     SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SinEaterEntity::checkSinEaterSpawnRules,            RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.HARPY.get(),          SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, HarpyEntity::checkHarpySpawnRules,               RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.OSTRAKON.get(),       SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OstrakonEntity::checkOstrakonSpawnRules,         RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // IN_WATER requires the spawn block to be in water. The heightmap stays the same as for
        // the land types.
        event.register(ModEntities.SEABUG.get(),         SpawnPlacementTypes.IN_WATER,  Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SeabugEntity::checkSeabugSpawnRules,             RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /**
     * enqueueWork defers the lambda until after the parallel common setup phase and runs it on the
     * main thread. Both steps touch shared game state that other mods' setup work could be reading
     * at the same time.
     */
    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // The pattern match skips the change when MAX_HEALTH holds some other Attribute
            // subclass. The cast to IRangedAttributeExtension requires RangedAttribute to
            // implement that interface at runtime; otherwise this line throws ClassCastException
            // inside the queued work. MAX_HEALTH is a single global attribute object, so whatever
            // rpgmythos$setMaxValue changes applies to every entity with max health, not only this
            // mod's creatures.
            if (Attributes.MAX_HEALTH.value() instanceof RangedAttribute attr) {
                ((IRangedAttributeExtension) attr).rpgmythos$setMaxValue(MAX_HEALTH_CAP);
            }
            // Runs in the same queued task, on the main thread, right after the max health change,
            // once per common setup.
            HerbPotionBrewing.bootstrap();
        });
    }

    /**
     * Adds one HerbBrewingRecipe instance to the brewing builder each time this event fires. The
     * recipe object itself decides which input, ingredient and output apply, so no items are
     * listed here.
     */
    @SubscribeEvent
    public static void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
        event.getBuilder().addRecipe(new HerbBrewingRecipe());
    }
}
