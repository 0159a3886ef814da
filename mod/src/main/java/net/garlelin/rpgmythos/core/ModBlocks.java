/*
 * Declares blocks as static DeferredBlock holders on one DeferredRegister under the "rpgmythos"
 * namespace; each pairs a block factory with a lambda that tunes hardness, sound, light,
 * collision, pushing and drops. Nothing is built when the class loads: register(...) hooks BLOCKS
 * to the mod event bus, and the factories run later, when the block registry fires, in the order
 * the fields are declared. registerBlockItems adds a plain BlockItem for a chosen subset to an
 * item register the caller supplies, so the remaining blocks exist only as placed blocks. The
 * groups are unbreakable structure blocks, ores, wild and planted herbs, two full wood sets, and
 * Aurelia terrain and portal blocks.
 */
package net.garlelin.rpgmythos.core;

import net.garlelin.rpgmythos.AppleLeavesBlock;
import net.garlelin.rpgmythos.EmberRootBlock;
import net.garlelin.rpgmythos.GoddessStatueBlock;
import net.garlelin.rpgmythos.LightCrystalBlock;
import net.garlelin.rpgmythos.ModWoodTypes;
import net.garlelin.rpgmythos.PlantedHerbBlock;
import net.garlelin.rpgmythos.PurifierLivingBlock;
import net.garlelin.rpgmythos.WildHerbBlock;
import net.garlelin.rpgmythos.portal.AureliaPortalBlock;
import net.garlelin.rpgmythos.portal.AureliaPortalFrameBlock;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state; every field is a lazy holder, so calling get() on one before the block
 * registry event has run fails instead of returning a block.
 */
public class ModBlocks {
    /**
     * Every name passed to registerBlock below gets this namespace, so "apple_log" becomes the id
     * rpgmythos:apple_log. Entries are kept in insertion order, and since static fields initialize
     * top to bottom that order is the declaration order of this class.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.Blocks.createBlocks("rpgmythos");

    /**
     * Typed as LightCrystalBlock rather than Block so get() returns the subclass without a cast.
     * Light level 8 is fixed for every state. randomTicks lets the block class receive random
     * ticks, and noOcclusion stops it hiding neighbouring faces. Destroy time 0.5 makes it quick
     * to break, while resistance 3600000 means explosions cannot remove it; noLootTable means
     * breaking it yields nothing.
     */
    public static final DeferredBlock<LightCrystalBlock> LIGHT_CRYSTAL_CLUSTER = BLOCKS.registerBlock(
            "light_crystal_cluster",
            LightCrystalBlock::new,
            properties -> properties.mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 8)
                    .noOcclusion()
                    .noLootTable()
                    .randomTicks()
                    .strength(0.5f, 3600000f)
    );

    /**
     * Destroy time -1 makes the block unbreakable in survival, like bedrock, and resistance
     * 3600000 also rules out explosions. Unlike the trunk below it keeps a loot table, although
     * survival players cannot break it to trigger one.
     */
    public static final DeferredBlock<PurifierLivingBlock> PURIFIER_LIVING_BLOCK = BLOCKS.registerBlock(
            "purifier_living_block",
            PurifierLivingBlock::new,
            properties -> properties.mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 6)
                    .strength(-1f, 3600000f)
    );

    /**
     * A plain Block with the same look, light and unbreakable strength as PURIFIER_LIVING_BLOCK;
     * it drops nothing and gets no item in registerBlockItems, so it can only exist where
     * something places it.
     */
    public static final DeferredBlock<Block> PURIFIER_TREE_TRUNK = BLOCKS.registerBlock(
            "purifier_tree_trunk",
            Block::new,
            properties -> properties.mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 6)
                    .strength(-1f, 3600000f)
                    .noLootTable()
    );

    /**
     * Unlike the trunk it can be broken, but destroy time 50 is as high as vanilla obsidian's. It
     * gives no light, uses stone sounds and drops nothing.
     */
    public static final DeferredBlock<Block> PURIFIER_TREE_BRANCH = BLOCKS.registerBlock(
            "purifier_tree_branch",
            Block::new,
            properties -> properties.mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .sound(SoundType.STONE)
                    .strength(50.0f, 3600000f)
                    .noLootTable()
    );

    /**
     * Unbreakable and explosion-proof like the purifier blocks, with no loot table and no block
     * item, so players can neither mine nor carry it.
     */
    public static final DeferredBlock<Block> ABYSSAL_SILT = BLOCKS.registerBlock(
            "abyssal_silt",
            Block::new,
            properties -> properties.mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.STONE)
                    .strength(-1f, 3600000.8f)
                    .noLootTable()
    );

    /**
     * Light level 12 is the brightest value in this file; with destroy time -1 and no loot table
     * the statue stays where it is placed.
     */
    public static final DeferredBlock<GoddessStatueBlock> GODDESS_STATUE = BLOCKS.registerBlock(
            "goddess_statue",
            GoddessStatueBlock::new,
            properties -> properties.mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .sound(SoundType.STONE)
                    .lightLevel(state -> 12)
                    .strength(-1f, 3600000f)
                    .noLootTable()
    );

    /**
     * Same settings as ABYSSAL_SILT: unbreakable, explosion-proof, no drops and no block item.
     */
    public static final DeferredBlock<Block> SULLIED_BRICKS = BLOCKS.registerBlock(
            "sullied_bricks",
            Block::new,
            properties -> properties.mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.STONE)
                    .strength(-1f, 3600000.8f)
                    .noLootTable()
    );

    /**
     * requiresCorrectToolForDrops means mining with the wrong tool still breaks the block but runs
     * no loot; which tools count is set by block tags, not here. Destroy time 6 is four times
     * vanilla stone's 1.5, so the same tool takes about four times as long.
     */
    public static final DeferredBlock<Block> MITHRIL_ORE = BLOCKS.registerBlock(
            "mithril_ore",
            Block::new,
            properties -> properties.mapColor(MapColor.STONE)
                    .sound(SoundType.STONE)
                    .strength(6.0F, 10.0F)
                    .requiresCorrectToolForDrops()
    );

    /**
     * Same strength as MITHRIL_ORE; only the map colour and sound change to the deepslate
     * variants.
     */
    public static final DeferredBlock<Block> DEEPSLATE_MITHRIL_ORE = BLOCKS.registerBlock(
            "deepslate_mithril_ore",
            Block::new,
            properties -> properties.mapColor(MapColor.DEEPSLATE)
                    .sound(SoundType.DEEPSLATE)
                    .strength(6.0F, 10.0F)
                    .requiresCorrectToolForDrops()
    );

    /**
     * The hardest ore here: destroy time 8 and resistance 12, both 2 above the mithril ores.
     */
    public static final DeferredBlock<Block> DEEPSLATE_ADAMANTITE_ORE = BLOCKS.registerBlock(
            "deepslate_adamantite_ore",
            Block::new,
            properties -> properties.mapColor(MapColor.DEEPSLATE)
                    .sound(SoundType.DEEPSLATE)
                    .strength(8.0F, 12.0F)
                    .requiresCorrectToolForDrops()
    );

    /**
     * The five wild herbs share the same properties: no collision so entities walk through them,
     * instabreak for a destroy time of 0, crop sounds, and POPPED so a piston breaks them into
     * drops instead of pushing them. Behaviour beyond that comes from WildHerbBlock.
     */
    public static final DeferredBlock<Block> WILD_MENTAYS_LEAF = BLOCKS.registerBlock(
            "wild_mentays_leaf",
            WildHerbBlock::new,
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> WILD_NOXWORT_WEED = BLOCKS.registerBlock(
            "wild_noxwort_weed",
            WildHerbBlock::new,
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> WILD_CELANO_SPRIG = BLOCKS.registerBlock(
            "wild_celano_sprig",
            WildHerbBlock::new,
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> WILD_DULLMERROW = BLOCKS.registerBlock(
            "wild_dullmerrow",
            WildHerbBlock::new,
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> WILD_IGNISPUR = BLOCKS.registerBlock(
            "wild_ignispur",
            WildHerbBlock::new,
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    /**
     * Each planted crop uses the wild herb's properties but a PlantedHerbBlock built with its own
     * ModItems seed field. That field is read inside the factory, so it is read when the block is
     * constructed during registration, not when this class loads.
     */
    public static final DeferredBlock<Block> MENTAYS_LEAF_CROP = BLOCKS.registerBlock(
            "mentays_leaf_crop",
            properties -> new PlantedHerbBlock(properties, ModItems.MENTAYS_SEEDS),
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> NOXWORT_WEED_CROP = BLOCKS.registerBlock(
            "noxwort_weed_crop",
            properties -> new PlantedHerbBlock(properties, ModItems.NOXWORT_SEEDS),
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> CELANO_SPRIG_CROP = BLOCKS.registerBlock(
            "celano_sprig_crop",
            properties -> new PlantedHerbBlock(properties, ModItems.CELANO_SEEDS),
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> DULLMERROW_CROP = BLOCKS.registerBlock(
            "dullmerrow_crop",
            properties -> new PlantedHerbBlock(properties, ModItems.DULLMERROW_SEEDS),
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> IGNISPUR_CROP = BLOCKS.registerBlock(
            "ignispur_crop",
            properties -> new PlantedHerbBlock(properties, ModItems.IGNISPUR_SEEDS),
            properties -> properties
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );
    /**
     * Uses the short parameter name p but the same pattern as the other entries. strength(2, 2)
     * sets destroy time and resistance separately; randomTicks passes random ticks to
     * EmberRootBlock, and noOcclusion keeps neighbouring faces drawn.
     */
    public static final DeferredBlock<Block> EMBER_ROOT =
            BLOCKS.registerBlock(
                    "ember_root",
                    EmberRootBlock::new,
                    p -> p.strength(2.0f, 2.0f)
                            .sound(SoundType.WOOD)
                            .noOcclusion()
                            .randomTicks()

            );
    /**
     * Vanilla-style leaves: ocelots and parrots are the only entity types allowed to spawn on
     * them, they never suffocate or block vision, they are not redstone conductors, lava can set
     * them alight and pistons pop them. randomTicks hands random ticks to AppleLeavesBlock. The
     * 0.01F first argument is the same value AURELIUM_LEAVES passes to its constructor.
     */
    public static final DeferredBlock<Block> APPLE_LEAVES = BLOCKS.registerBlock(
            "apple_leaves",
            properties -> new AppleLeavesBlock(0.01F, properties),
            properties ->
                    properties.mapColor(MapColor.PLANT)
                            .strength(0.2F)
                            .randomTicks()
                            .sound(SoundType.GRASS)
                            .noOcclusion()
                            .isValidSpawn(
                                    (state, level, pos, entityType) ->
                                            entityType == EntityTypes.OCELOT || entityType == EntityTypes.PARROT
                            )
                            .isSuffocating((state, level, pos) -> false)
                            .isViewBlocking((state, level, pos, shape) -> false)
                            .ignitedByLava()
                            .pushReaction(PushReaction.POPPED)
                            .isRedstoneConductor((state, level, pos) -> false)
    );
    /**
     * The sapling grows through ModTreeGrowers.APPLE; randomTicks is what gives SaplingBlock the
     * random ticks that advance its growth, so removing it stops natural growth. It has no
     * collision and breaks instantly.
     */
    public static final DeferredBlock<Block> APPLE_SAPLING = BLOCKS.registerBlock(
            "apple_sapling",
            properties -> new SaplingBlock(ModTreeGrowers.APPLE, properties),
            properties -> properties.mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED)
    );
    /**
     * RotatedPillarBlock carries an axis property so the log can lie along X, Y or Z. The
     * single-argument strength(2.0F) sets both destroy time and resistance to 2, while the planks
     * use a resistance of 3.
     */
    public static final DeferredBlock<Block> APPLE_LOG = BLOCKS.registerBlock(
            "apple_log",
            RotatedPillarBlock::new,
            properties -> properties.mapColor(MapColor.WOOD)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava()
    );
    /**
     * Same properties as APPLE_LOG; only the registry name differs.
     */
    public static final DeferredBlock<Block> STRIPPED_APPLE_LOG = BLOCKS.registerBlock(
            "stripped_apple_log",
            RotatedPillarBlock::new,
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2.0F)
                    .ignitedByLava()
    );
    public static final DeferredBlock<Block> APPLE_WOOD = BLOCKS.registerBlock(
            "apple_wood",
            RotatedPillarBlock::new,
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2.0F)
                    .ignitedByLava()
    );
    public static final DeferredBlock<Block> STRIPPED_APPLE_WOOD = BLOCKS.registerBlock(
            "stripped_apple_wood",
            RotatedPillarBlock::new,
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2.0F)
                    .ignitedByLava()
    );
    /**
     * Destroy time 2 and resistance 3 match vanilla planks and are reused by the slab, stairs,
     * fence and gate below.
     */
    public static final DeferredBlock<Block> APPLE_PLANKS = BLOCKS.registerBlock(
            "apple_planks",
            Block::new,
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2.0F, 3.0F)
                    .ignitedByLava()
    );
    /**
     * SlabBlock handles the bottom, top and double states itself, so no extra setup is needed
     * here.
     */
    public static final DeferredBlock<Block> APPLE_SLAB = BLOCKS.registerBlock(
            "apple_slab",
            SlabBlock::new,
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2.0F, 3.0F)
                    .ignitedByLava()
    );
    /**
     * StairBlock takes the planks' default state as its base, so the factory calls
     * APPLE_PLANKS.get(). This works only because APPLE_PLANKS is declared earlier and so
     * registered first; moving this field above it would make get() fail during registration.
     */
    public static final DeferredBlock<Block> APPLE_STAIRS = BLOCKS.registerBlock(
            "apple_stairs",
            properties -> new StairBlock(APPLE_PLANKS.get().defaultBlockState(), properties),
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2.0F, 3.0F)
                    .ignitedByLava()
    );
    /**
     * Uses the plank strength; FenceBlock needs no wood type.
     */
    public static final DeferredBlock<Block> APPLE_FENCE = BLOCKS.registerBlock(
            "apple_fence",
            FenceBlock::new,
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2.0F, 3.0F)
                    .ignitedByLava()
    );
    /**
     * The gate takes APPLE_WOOD_TYPE from ModWoodTypes, which it uses for its open and close
     * sounds; doors, trapdoors, buttons and plates take APPLE_BLOCK_SET instead.
     */
    public static final DeferredBlock<Block> APPLE_FENCE_GATE = BLOCKS.registerBlock(
            "apple_fence_gate",
            properties -> new FenceGateBlock(ModWoodTypes.APPLE_WOOD_TYPE, properties),
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2.0F, 3.0F)
                    .ignitedByLava()
    );
    /**
     * Destroy time and resistance are both 3. noOcclusion is needed because a door is thinner than
     * a full block, so faces behind it would otherwise be hidden.
     */
    public static final DeferredBlock<Block> APPLE_DOOR = BLOCKS.registerBlock(
            "apple_door",
            properties -> new DoorBlock(ModWoodTypes.APPLE_BLOCK_SET, properties),
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(3.0f)
                    .noOcclusion()
                    .ignitedByLava()
    );
    /**
     * Like the door, but its isValidSpawn lambda returns false for every entity type, so no mob
     * spawns on it.
     */
    public static final DeferredBlock<Block> APPLE_TRAPDOOR = BLOCKS.registerBlock(
            "apple_trapdoor",
            properties -> new TrapDoorBlock(ModWoodTypes.APPLE_BLOCK_SET, properties),
            properties -> properties.mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(3.0f)
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .ignitedByLava()
    );
    /**
     * 30 is the number of ticks the button stays pressed after use, 1.5 seconds at 20 ticks per
     * second. It has no collision and breaks with destroy time 0.5.
     */
    public static final DeferredBlock<Block> APPLE_BUTTON = BLOCKS.registerBlock(
            "apple_button",
            properties -> new ButtonBlock(ModWoodTypes.APPLE_BLOCK_SET, 30, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(0.5f)
                    .noCollision()
    );
    /**
     * Uses APPLE_BLOCK_SET for its activation rules and sounds; no collision so entities stand in
     * its space and can trigger it.
     */
    public static final DeferredBlock<Block> APPLE_PRESSURE_PLATE = BLOCKS.registerBlock(
            "apple_pressure_plate",
            properties -> new PressurePlateBlock(ModWoodTypes.APPLE_BLOCK_SET, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(0.5f)
                    .noCollision()
    );
    /**
     * The four sign blocks use APPLE_WOOD_TYPE and destroy time 1, and none of them get a block
     * item in registerBlockItems.
     */
    public static final DeferredBlock<Block> APPLE_SIGN = BLOCKS.registerBlock(
            "apple_sign",
            properties -> new StandingSignBlock(ModWoodTypes.APPLE_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(1.0f)
                    .noCollision()
    );
    /**
     * The wall variant repeats the standing sign's properties and adds noLootTable, so breaking it
     * yields nothing from a loot table of its own.
     */
    public static final DeferredBlock<Block> APPLE_WALL_SIGN = BLOCKS.registerBlock(
            "apple_wall_sign",
            properties -> new WallSignBlock(ModWoodTypes.APPLE_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(1.0f)
                    .noCollision()
                    .noLootTable()
    );
    /**
     * Ceiling hanging sign: the same pattern as the standing sign, but with the hanging-sign sound
     * type.
     */
    public static final DeferredBlock<Block> APPLE_HANGING_SIGN = BLOCKS.registerBlock(
            "apple_hanging_sign",
            properties -> new CeilingHangingSignBlock(ModWoodTypes.APPLE_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.HANGING_SIGN)
                    .strength(1.0f)
                    .noCollision()
    );
    /**
     * Wall hanging sign: the same as the ceiling variant plus noLootTable, matching how the wall
     * sign differs from the standing sign.
     */
    public static final DeferredBlock<Block> APPLE_WALL_HANGING_SIGN = BLOCKS.registerBlock(
            "apple_wall_hanging_sign",
            properties -> new WallHangingSignBlock(ModWoodTypes.APPLE_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.HANGING_SIGN)
                    .strength(1.0f)
                    .noCollision()
                    .noLootTable()
    );

    // === Aurelia Aurelium ===
    public static final DeferredBlock<Block> AURELIUM_STONE = BLOCKS.registerBlock(
            "aurelium_stone",
            Block::new,
            properties -> properties
                    .mapColor(MapColor.STONE)
                    .sound(SoundType.STONE)
                    .strength(25.0f, 50.0f)
                    .requiresCorrectToolForDrops()
    );

    /**
     * Like AURELIUM_STONE above (destroy time 25, roughly 16.7 times vanilla stone's 1.5), the
     * Aurelia terrain is much tougher than vanilla. The dirt uses 10 and 20 and, unlike the stone,
     * drops its loot with any tool.
     */
    public static final DeferredBlock<Block> AURELIUM_DIRT = BLOCKS.registerBlock(
            "aurelium_dirt",
            Block::new,
            properties -> properties
                    .mapColor(MapColor.DIRT)
                    .sound(SoundType.GRAVEL)
                    .strength(10f, 20f)
    );

    /**
     * A plain Block with grass sound and colour and the dirt's strength; it has no grass-specific
     * behaviour.
     */
    public static final DeferredBlock<Block> AURELIUM_GRASS_BLOCK = BLOCKS.registerBlock(
            "aurelium_grass_block",
            Block::new,
            properties -> properties
                    .mapColor(MapColor.GRASS)
                    .sound(SoundType.GRASS)
                    .strength(10f, 20f)
    );

    /**
     * Shares the stone's destroy time of 25, resistance of 50 and tool rule; its behaviour comes
     * from AureliaPortalFrameBlock.
     */
    public static final DeferredBlock<Block> AURELIUM_PORTAL_FRAME = BLOCKS.registerBlock(
            "aurelium_portal_frame",
            AureliaPortalFrameBlock::new,
            properties -> properties
                    .mapColor(MapColor.STONE)
                    .sound(SoundType.STONE)
                    .strength(25f, 50f)
                    .requiresCorrectToolForDrops()
    );

    /**
     * strength(-1f) sets both destroy time and resistance to -1, so the portal cannot be broken by
     * hand. IMMOVEABLE stops pistons moving it, and noCollision lets entities enter its space. It
     * gives light level 11 and has no block item.
     */
    public static final DeferredBlock<Block> AURELIA_PORTAL = BLOCKS.registerBlock(
            "aurelia_portal",
            AureliaPortalBlock::new,
            properties -> properties
                    .mapColor(MapColor.COLOR_PURPLE)
                    .noCollision()
                    .strength(-1f)
                    .sound(SoundType.GLASS)
                    .lightLevel(state -> 11)
                    .pushReaction(PushReaction.IMMOVEABLE)
    );

    /**
     * Aurelium logs and woods use destroy time 10 for both values, five times the apple logs,
     * while the derived planks and their family drop back to the usual 2 and 3.
     */
    public static final DeferredBlock<Block> AURELIUM_LOG = BLOCKS.registerBlock(
            "aurelium_log",
            RotatedPillarBlock::new,
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(10f)
                    .ignitedByLava()
    );

    public static final DeferredBlock<Block> STRIPPED_AURELIUM_LOG = BLOCKS.registerBlock(
            "stripped_aurelium_log",
            RotatedPillarBlock::new,
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(10f)
                    .ignitedByLava()
    );

    public static final DeferredBlock<Block> AURELIUM_WOOD = BLOCKS.registerBlock(
            "aurelium_wood",
            RotatedPillarBlock::new,
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(10f)
                    .ignitedByLava()
    );

    public static final DeferredBlock<Block> STRIPPED_AURELIUM_WOOD = BLOCKS.registerBlock(
            "stripped_aurelium_wood",
            RotatedPillarBlock::new,
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(10f)
                    .ignitedByLava()
    );

    /**
     * AURELIUM_STAIRS reads this holder's default state, so these planks must stay declared before
     * the stairs.
     */
    public static final DeferredBlock<Block> AURELIUM_PLANKS = BLOCKS.registerBlock(
            "aurelium_planks",
            Block::new,
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2f, 3f)
                    .ignitedByLava()
    );

    public static final DeferredBlock<Block> AURELIUM_SLAB = BLOCKS.registerBlock(
            "aurelium_slab",
            SlabBlock::new,
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2f, 3f)
                    .ignitedByLava()
    );

    /**
     * Same ordering rule as APPLE_STAIRS: the factory calls AURELIUM_PLANKS.get() while
     * registration runs.
     */
    public static final DeferredBlock<Block> AURELIUM_STAIRS = BLOCKS.registerBlock(
            "aurelium_stairs",
            properties -> new StairBlock(AURELIUM_PLANKS.get().defaultBlockState(), properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2f, 3f)
                    .ignitedByLava()
    );

    public static final DeferredBlock<Block> AURELIUM_FENCE = BLOCKS.registerBlock(
            "aurelium_fence",
            FenceBlock::new,
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2f, 3f)
                    .ignitedByLava()
    );

    /**
     * Takes AURELIUM_WOOD_TYPE, while the door, trapdoor, button and pressure plate below take
     * AURELIUM_BLOCK_SET.
     */
    public static final DeferredBlock<Block> AURELIUM_FENCE_GATE = BLOCKS.registerBlock(
            "aurelium_fence_gate",
            properties -> new FenceGateBlock(ModWoodTypes.AURELIUM_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(2f, 3f)
                    .ignitedByLava()
    );

    /**
     * Destroy time 3 and noOcclusion, as for APPLE_DOOR.
     */
    public static final DeferredBlock<Block> AURELIUM_DOOR = BLOCKS.registerBlock(
            "aurelium_door",
            properties -> new DoorBlock(ModWoodTypes.AURELIUM_BLOCK_SET, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(3.0f)
                    .noOcclusion()
                    .ignitedByLava()
    );

    public static final DeferredBlock<Block> AURELIUM_TRAPDOOR = BLOCKS.registerBlock(
            "aurelium_trapdoor",
            properties -> new TrapDoorBlock(ModWoodTypes.AURELIUM_BLOCK_SET, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(3.0f)
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .ignitedByLava()
    );

    /**
     * Stays pressed for 30 ticks, like APPLE_BUTTON.
     */
    public static final DeferredBlock<Block> AURELIUM_BUTTON = BLOCKS.registerBlock(
            "aurelium_button",
            properties -> new ButtonBlock(ModWoodTypes.AURELIUM_BLOCK_SET, 30, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(0.5f)
                    .noCollision()
    );

    public static final DeferredBlock<Block> AURELIUM_PRESSURE_PLATE = BLOCKS.registerBlock(
            "aurelium_pressure_plate",
            properties -> new PressurePlateBlock(ModWoodTypes.AURELIUM_BLOCK_SET, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(0.5f)
                    .noCollision()
    );

    /**
     * The aurelium signs mirror the apple signs, using AURELIUM_WOOD_TYPE; the wall and wall
     * hanging variants again add noLootTable.
     */
    public static final DeferredBlock<Block> AURELIUM_SIGN = BLOCKS.registerBlock(
            "aurelium_sign",
            properties -> new StandingSignBlock(ModWoodTypes.AURELIUM_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(1.0f)
                    .noCollision()
    );

    public static final DeferredBlock<Block> AURELIUM_WALL_SIGN = BLOCKS.registerBlock(
            "aurelium_wall_sign",
            properties -> new WallSignBlock(ModWoodTypes.AURELIUM_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.WOOD)
                    .strength(1.0f)
                    .noCollision()
                    .noLootTable()
    );

    public static final DeferredBlock<Block> AURELIUM_HANGING_SIGN = BLOCKS.registerBlock(
            "aurelium_hanging_sign",
            properties -> new CeilingHangingSignBlock(ModWoodTypes.AURELIUM_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.HANGING_SIGN)
                    .strength(1.0f)
                    .noCollision()
    );

    public static final DeferredBlock<Block> AURELIUM_WALL_HANGING_SIGN = BLOCKS.registerBlock(
            "aurelium_wall_hanging_sign",
            properties -> new WallHangingSignBlock(ModWoodTypes.AURELIUM_WOOD_TYPE, properties),
            properties -> properties
                    .mapColor(MapColor.WOOD)
                    .sound(SoundType.HANGING_SIGN)
                    .strength(1.0f)
                    .noCollision()
                    .noLootTable()
    );

    /**
     * Same properties as APPLE_LEAVES, but the block is a plain vanilla TintedParticleLeavesBlock
     * with no class of its own.
     */
    public static final DeferredBlock<Block> AURELIUM_LEAVES = BLOCKS.registerBlock(
            "aurelium_leaves",
            properties -> new TintedParticleLeavesBlock(0.01F, properties),
            properties ->
                    properties.mapColor(MapColor.PLANT)
                            .strength(0.2F)
                            .randomTicks()
                            .sound(SoundType.GRASS)
                            .noOcclusion()
                            .isValidSpawn(
                                    (state, level, pos, entityType) ->
                                            entityType == EntityTypes.OCELOT || entityType == EntityTypes.PARROT
                            )
                            .isSuffocating((state, level, pos) -> false)
                            .isViewBlocking((state, level, pos, shape) -> false)
                            .ignitedByLava()
                            .pushReaction(PushReaction.POPPED)
                            .isRedstoneConductor((state, level, pos) -> false)
    );

    /**
     * Grows through ModTreeGrowers.AURELIUM and needs randomTicks to advance, like APPLE_SAPLING.
     */
    public static final DeferredBlock<Block> AURELIUM_SAPLING = BLOCKS.registerBlock(
            "aurelium_sapling",
            properties -> new SaplingBlock(ModTreeGrowers.AURELIUM, properties),
            properties -> properties.mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED)
    );

    /**
     * Registers one BlockItem per listed holder under the block's own name, each with fresh
     * default Item.Properties. The caller owns the items register and must also attach it to the
     * event bus. Blocks left out of this list, such as the purifier parts, herbs, crops, signs and
     * portal, get no item from here.
     */
    public static void registerBlockItems(net.neoforged.neoforge.registries.DeferredRegister.Items items) {
        // Item.Properties::new is passed as a supplier, so each item gets its own new properties
        // object rather than a shared one.
        items.registerSimpleBlockItem(LIGHT_CRYSTAL_CLUSTER, Item.Properties::new);
        items.registerSimpleBlockItem(PURIFIER_LIVING_BLOCK, Item.Properties::new);
        items.registerSimpleBlockItem(MITHRIL_ORE, Item.Properties::new);
        items.registerSimpleBlockItem(DEEPSLATE_MITHRIL_ORE, Item.Properties::new);
        items.registerSimpleBlockItem(DEEPSLATE_ADAMANTITE_ORE, Item.Properties::new);
        items.registerSimpleBlockItem(EMBER_ROOT, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_SAPLING, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_LOG, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_LEAVES, Item.Properties::new);
        items.registerSimpleBlockItem(STRIPPED_APPLE_LOG, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_WOOD, Item.Properties::new);
        items.registerSimpleBlockItem(STRIPPED_APPLE_WOOD, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_PLANKS, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_SLAB, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_STAIRS, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_FENCE, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_FENCE_GATE, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_DOOR, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_TRAPDOOR, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_BUTTON, Item.Properties::new);
        items.registerSimpleBlockItem(APPLE_PRESSURE_PLATE, Item.Properties::new);
        
        // The aurelium items follow the same pattern; the portal frame gets an item but
        // AURELIA_PORTAL does not.
        items.registerSimpleBlockItem(AURELIUM_STONE, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_DIRT, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_GRASS_BLOCK, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_PORTAL_FRAME, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_LOG, Item.Properties::new);
        items.registerSimpleBlockItem(STRIPPED_AURELIUM_LOG, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_WOOD, Item.Properties::new);
        items.registerSimpleBlockItem(STRIPPED_AURELIUM_WOOD, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_PLANKS, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_SLAB, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_STAIRS, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_FENCE, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_FENCE_GATE, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_DOOR, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_TRAPDOOR, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_BUTTON, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_PRESSURE_PLATE, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_LEAVES, Item.Properties::new);
        items.registerSimpleBlockItem(AURELIUM_SAPLING, Item.Properties::new);
    }

    /**
     * Must be called with the mod's event bus while the mod is being constructed, before registry
     * events fire; without it no entry is registered and every holder's get() fails.
     */
    public static void register(IEventBus modEventBus) {
        // Hooks the register to the bus; the block factories above only run when the block
        // registry event reaches it.
        BLOCKS.register(modEventBus);
    }
}
