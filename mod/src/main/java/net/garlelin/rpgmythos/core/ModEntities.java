/*
 * Declares the mod's entity types, each as a DeferredHolder in one DeferredRegister under the
 * rpgmythos namespace. Each registration lambda receives the full identifier built from the
 * namespace and path, and turns it into the registry key that EntityType.Builder.build requires.
 * It pairs a constructor or factory with a mob category and a width-by-height hitbox. NeoForge
 * runs the lambdas during the entity-type registry event once ENTITY_TYPES is on the mod event
 * bus, not when the class loads, so get on a holder fails before then. The boat types read
 * ModItems holders only lazily, through suppliers.
 */
package net.garlelin.rpgmythos.core;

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
import net.garlelin.rpgmythos.entity.ShrubStalkerSpineEntity;
import net.garlelin.rpgmythos.entity.SinEaterEntity;
import net.garlelin.rpgmythos.entity.TerrorbirdEntity;
import net.garlelin.rpgmythos.entity.ThrownSpearEntity;
import net.garlelin.rpgmythos.entity.VoidCloudEntity;
import net.garlelin.rpgmythos.entity.WargEntity;
import net.garlelin.rpgmythos.skill_exp.SkillExpOrb;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {

    /**
     * The second argument is the namespace, so each path below becomes an id such as
     * rpgmythos:goblin; saved worlds store entities by that id, so renaming a path leaves existing
     * saved entities of the old id unresolved.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "rpgmythos");

    /**
     * sized takes width and then height in blocks: a goblin's box is 0.6 across on both horizontal
     * axes and 1.2 tall, and every holder below follows this order. MONSTER places it under the
     * hostile spawn cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GoblinEntity>> GOBLIN =
            ENTITY_TYPES.register("goblin", registryName -> EntityType.Builder.of(GoblinEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.2F) // Hitbox size
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * CREATURE counts elk toward the passive-animal spawn cap instead of the hostile one; at 1.6
     * tall it needs two blocks of headroom.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ElkEntity>> ELK =
            ENTITY_TYPES.register("elk", registryName -> EntityType.Builder.of(ElkEntity::new, MobCategory.CREATURE)
                    .sized(1.0F, 1.6F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * At 3.5 tall the cave troll needs four blocks of vertical clearance, and at 1.8 wide it needs
     * an opening two blocks across.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CaveTrollEntity>> CAVE_TROLL =
            ENTITY_TYPES.register("cave_troll", registryName -> EntityType.Builder.of(CaveTrollEntity::new, MobCategory.MONSTER)
                    .sized(1.8F, 3.5F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<CaveCrawlerEntity>> CAVE_CRAWLER =
            ENTITY_TYPES.register("cave_crawler", registryName -> EntityType.Builder.of(CaveCrawlerEntity::new, MobCategory.MONSTER)
                    .sized(1.2F, 0.9F) // Wide and squat
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * The widest box in this register: 3.2 blocks across means it needs an opening four blocks
     * wide.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ManticoreEntity>> MANTICORE =
            ENTITY_TYPES.register("manticore", registryName -> EntityType.Builder.of(ManticoreEntity::new, MobCategory.MONSTER)
                    .sized(3.2F, 3.7F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<ShrubAmbusherEntity>> SHRUB_AMBUSHER =
            ENTITY_TYPES.register("shrub_ambusher", registryName -> EntityType.Builder.of(ShrubAmbusherEntity::new, MobCategory.MONSTER)
                    .sized(1.0F, 1.25F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * Shares the exact 1.0 by 1.25 box of the shrub ambusher, so both fit through the same spaces.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ShrubStalkerEntity>> SHRUB_STALKER =
            ENTITY_TYPES.register("shrub_stalker", registryName -> EntityType.Builder.of(ShrubStalkerEntity::new, MobCategory.MONSTER)
                    .sized(1.0F, 1.25F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * MISC gives the spine no natural spawning, so it exists only when some code creates it
     * directly.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ShrubStalkerSpineEntity>> SHRUB_STALKER_SPINE =
            ENTITY_TYPES.register("shrub_stalker_spine", registryName -> EntityType.Builder.<ShrubStalkerSpineEntity>of(ShrubStalkerSpineEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F) // Tiny projectile!
                    .clientTrackingRange(64)
                    .updateInterval(20)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<WargEntity>> WARG =
            ENTITY_TYPES.register("warg", registryName -> EntityType.Builder.of(WargEntity::new, MobCategory.MONSTER)
                    .sized(1.6F, 2.2F) // Huge cartoonish beast size!
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * AMBIENT is the category vanilla uses for bats and has its own spawn cap, separate from both
     * MONSTER and CREATURE.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TerrorbirdEntity>> TERRORBIRD =
            ENTITY_TYPES.register("terrorbird", registryName -> EntityType.Builder.of(TerrorbirdEntity::new, MobCategory.AMBIENT)
                    .sized(0.9F, 2.0F) // 1 block wide, 2 blocks high
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<SasquatchEntity>> SASQUATCH =
            ENTITY_TYPES.register("sasquatch", registryName -> EntityType.Builder.of(SasquatchEntity::new, MobCategory.MONSTER)
                    .sized(1.2F, 2.4F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * The tallest box here: 4.6 blocks tall means the cyclops needs five blocks of headroom to
     * stand.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CyclopsEntity>> CYCLOPS =
            ENTITY_TYPES.register("cyclops", registryName -> EntityType.Builder.of(CyclopsEntity::new, MobCategory.MONSTER)
                    .sized(1.9F, 4.6F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * Its 1.3 width still demands an opening two blocks wide even though its height is only one
     * block.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OstrakonEntity>> OSTRAKON =
            ENTITY_TYPES.register("ostrakon", registryName -> EntityType.Builder.of(OstrakonEntity::new, MobCategory.MONSTER)
                    .sized(1.3F, 1.0F) // 1 block high!
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<SeabugEntity>> SEABUG =
            ENTITY_TYPES.register("seabug", registryName -> EntityType.Builder.of(SeabugEntity::new, MobCategory.MONSTER)
                    .sized(1.4F, 1.0F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<HarpyEntity>> HARPY =
            ENTITY_TYPES.register("harpy", registryName -> EntityType.Builder.of(HarpyEntity::new, MobCategory.MONSTER)
                    .sized(0.9F, 2.0F)
                    .clientTrackingRange(10) // Only track at 10 chunks out
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<GargoyleEntity>> GARGOYLE =
            ENTITY_TYPES.register("gargoyle", registryName -> EntityType.Builder.of(GargoyleEntity::new, MobCategory.MONSTER)
                    .sized(1.2F, 2.5F) // Huge stone demon height
                    .fireImmune()
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<HobgoblinEntity>> HOBGOBLIN =
            ENTITY_TYPES.register("hobgoblin", registryName -> EntityType.Builder.of(HobgoblinEntity::new, MobCategory.MONSTER)
                    .sized(0.75F, 2.0F) // Tall and slender
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * Same MISC category and 0.5 box as the spine, but with no tracking range or update interval
     * set, so it keeps the builder's defaults for both.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThrownSpearEntity>> THROWN_SPEAR =
            ENTITY_TYPES.register("thrown_spear", registryName -> EntityType.Builder.<ThrownSpearEntity>of(ThrownSpearEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F) // Miniature projectile hitbox
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<SandCrabEntity>> SAND_CRAB =
            ENTITY_TYPES.register("sand_crab", registryName -> EntityType.Builder.of(SandCrabEntity::new, MobCategory.MONSTER)
                    .sized(1.4F, 0.8F) // Nice and wide!
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * Same 0.6 width as the plain goblin but 0.15 taller, 1.35 against 1.2.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CaveGoblinEntity>> CAVE_GOBLIN =
            ENTITY_TYPES.register("cave_goblin", registryName -> EntityType.Builder.of(CaveGoblinEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.35F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<DeepclawEntity>> DEEPCLAW =
            ENTITY_TYPES.register("deepclaw", registryName -> EntityType.Builder.of(DeepclawEntity::new, MobCategory.MONSTER)
                    .sized(1.2F, 1.1F) // Wide pincer stride!
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    public static final DeferredHolder<EntityType<?>, EntityType<HellhoundEntity>> HELLHOUND =
            ENTITY_TYPES.register("hellhound", registryName -> EntityType.Builder.of(HellhoundEntity::new, MobCategory.MONSTER)
                    .sized(1.2F, 1.5F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * CREATURE, like the elk, so adventurers fall under the passive spawn cap rather than the
     * hostile one.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AdventurerEntity>> ADVENTURER =
            ENTITY_TYPES.register("adventurer", registryName -> EntityType.Builder.of(AdventurerEntity::new, MobCategory.CREATURE)
                    .sized(0.6F, 1.95F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * Boat entity types; each boat drops the item supplied to its constructor.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Boat>> APPLE_BOAT_TYPE =
            ENTITY_TYPES.register("apple_boat",
                    id -> EntityType.Builder.of(
                                    (EntityType<Boat> type, Level level) -> new Boat(type, level, ModItems.APPLE_BOAT::get),
                                    MobCategory.MISC)
                            .sized(1.375F, 0.5625F)
                            .clientTrackingRange(10)
                            .build(net.minecraft.resources.ResourceKey.create(Registries.ENTITY_TYPE, id)));

    /**
     * Builds a ChestBoat from the same explicit factory shape as the apple boat above; the method
     * reference ModItems.APPLE_CHEST_BOAT::get is only called when the boat needs its drop item,
     * so the item holder does not have to be bound when this entity type is built.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ChestBoat>> APPLE_CHEST_BOAT_TYPE =
            ENTITY_TYPES.register("apple_chest_boat",
                    id -> EntityType.Builder.of(
                                    (EntityType<ChestBoat> type, Level level) -> new ChestBoat(type, level, ModItems.APPLE_CHEST_BOAT::get),
                                    MobCategory.MISC)
                            .sized(1.375F, 0.5625F)
                            .clientTrackingRange(10)
                            .build(net.minecraft.resources.ResourceKey.create(Registries.ENTITY_TYPE, id)));

    /**
     * A new wood needs both a Boat and a ChestBoat entry, each pointing at its own item holder;
     * this pair repeats the apple pattern for aurelium.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Boat>> AURELIUM_BOAT_TYPE =
            ENTITY_TYPES.register("aurelium_boat",
                    id -> EntityType.Builder.of(
                                    (EntityType<Boat> type, Level level) -> new Boat(type, level, ModItems.AURELIUM_BOAT::get),
                                    MobCategory.MISC)
                            .sized(1.375F, 0.5625F)
                            .clientTrackingRange(10)
                            .build(net.minecraft.resources.ResourceKey.create(Registries.ENTITY_TYPE, id)));

    public static final DeferredHolder<EntityType<?>, EntityType<ChestBoat>> AURELIUM_CHEST_BOAT_TYPE =
            ENTITY_TYPES.register("aurelium_chest_boat",
                    id -> EntityType.Builder.of(
                                    (EntityType<ChestBoat> type, Level level) -> new ChestBoat(type, level, ModItems.AURELIUM_CHEST_BOAT::get),
                                    MobCategory.MISC)
                            .sized(1.375F, 0.5625F)
                            .clientTrackingRange(10)
                            .build(net.minecraft.resources.ResourceKey.create(Registries.ENTITY_TYPE, id)));

    /**
     * A 0.8 cube, small enough to pass through any one-block gap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VoidCloudEntity>> VOID_CLOUD =
            ENTITY_TYPES.register("void_cloud", registryName -> EntityType.Builder.of(VoidCloudEntity::new, MobCategory.MONSTER)
                    .sized(0.8F, 0.8F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * At 2.3 tall the sin eater needs three blocks of headroom.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SinEaterEntity>> SIN_EATER =
            ENTITY_TYPES.register("sin_eater", registryName -> EntityType.Builder.of(SinEaterEntity::new, MobCategory.MONSTER)
                    .sized(0.9F, 2.3F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

    /**
     * MISC like the other non-mob types, so orbs are never spawned naturally; the 0.5 box matches
     * the spear and spine.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SkillExpOrb>> SKILL_EXP_ORB =
            ENTITY_TYPES.register("skill_exp_orb", registryName -> EntityType.Builder.<SkillExpOrb>of(
                    SkillExpOrb::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, registryName)));

}
