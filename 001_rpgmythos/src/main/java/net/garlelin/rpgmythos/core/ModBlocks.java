/*
 * Declares the mod's blocks as deferred entries in one block register under the "rpgmythos"
 * namespace. Each entry is built from a name, a factory that receives the configured properties,
 * and a function that adjusts those properties. The static fields hold only handles. The blocks
 * are constructed later, when the register has been attached to the mod event bus through register
 * and the registry event fires, so resolving a handle before then fails. registerBlockItems adds
 * placeable items for a subset of these blocks to the caller's item register, and several
 * factories read ModItems or ModTreeGrowers fields.
 */
package net.garlelin.rpgmythos.core;

import net.garlelin.rpgmythos.AppleLeavesBlock;
import net.garlelin.rpgmythos.EmberRootBlock;
import net.garlelin.rpgmythos.GoddessStatueBlock;
import net.garlelin.rpgmythos.LightCrystalBlock;
import net.garlelin.rpgmythos.PlantedHerbBlock;
import net.garlelin.rpgmythos.PurifierLivingBlock;
import net.garlelin.rpgmythos.WildHerbBlock;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * Every block below is added to this register, so all of them share the "rpgmythos" namespace
     * and become real only when this register is bound to the event bus.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("rpgmythos");

    /**
     * The light level lambda ignores the state, so the cluster emits 8 in every state. A hardness
     * of 0.5 lets it break quickly, while the very large resistance keeps explosions from
     * destroying it. It drops nothing, and randomTicks turns on random tick calls into
     * LightCrystalBlock.
     */
    public static final DeferredBlock<LightCrystalBlock> LIGHT_CRYSTAL_CLUSTER = BLOCKS.registerBlock(
            "light_crystal_cluster",
            LightCrystalBlock::new,
            props -> props
                    .mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 8)
                    .noOcclusion()
                    .noLootTable()
                    .randomTicks()
                    .strength(0.5f, 3600000.0f)
    );

    /**
     * A hardness of -1 makes the block unbreakable by players, and the huge resistance makes it
     * explosion-proof. Unlike the other unbreakable blocks here, it keeps the default loot table
     * setting.
     */
    public static final DeferredBlock<PurifierLivingBlock> PURIFIER_LIVING_BLOCK = BLOCKS.registerBlock(
            "purifier_living_block",
            PurifierLivingBlock::new,
            props -> props
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 6)
                    .strength(-1.0F, 3600000.0F)
    );

    /**
     * A plain Block with no custom behaviour, set up the same way as the living block but with
     * noLootTable, so it yields nothing even if it is removed by other means.
     */
    public static final DeferredBlock<Block> PURIFIER_TREE_TRUNK = BLOCKS.registerBlock(
            "purifier_tree_trunk",
            Block::new,
            props -> props
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 6)
                    .strength(-1.0F, 3600000.0F)
                    .noLootTable()
    );

    /**
     * Unlike the trunk, this has a finite hardness of 50, so it can be mined, but with
     * noLootTable, mining it gives no drop.
     */
    public static final DeferredBlock<Block> PURIFIER_TREE_BRANCH = BLOCKS.registerBlock(
            "purifier_tree_branch",
            Block::new,
            props -> props
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .sound(SoundType.STONE) // Hard, stone-like
                    .strength(50.0F, 3600000.0F)
                    .noLootTable()
    );

    /**
     * This has the same unbreakable, drop-free, explosion-proof setup as SULLIED_BRICKS, and it
     * differs from them only in its name.
     */
    public static final DeferredBlock<Block> ABYSSAL_SILT = BLOCKS.registerBlock(
            "abyssal_silt",
            Block::new,
            props -> props
                    .mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.STONE)
                    .strength(-1.0f, 3600000.8f)
                    .noLootTable()
    );

    /**
     * The statue emits a constant light level of 12, the brightest block in this register, and
     * players cannot break it.
     */
    public static final DeferredBlock<GoddessStatueBlock> GODDESS_STATUE = BLOCKS.registerBlock(
            "goddess_statue",
            GoddessStatueBlock::new,
            props -> props
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .sound(SoundType.STONE)
                    .lightLevel(state -> 12)
                    .strength(-1.0F, 3600000.0F)
                    .noLootTable()
    );

    public static final DeferredBlock<Block> SULLIED_BRICKS = BLOCKS.registerBlock(
            "sullied_bricks",
            Block::new,
            props -> props
                    .mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.STONE)
                    .strength(-1.0f, 3600000.8f)
                    .noLootTable()
    );

    /**
     * The two mithril ores share hardness 6 and resistance 10. requiresCorrectToolForDrops means
     * mining one without a suitable tool gives no drop. The deepslate variant changes only the map
     * colour and the sound.
     */
    public static final DeferredBlock<Block> MITHRIL_ORE = BLOCKS.registerBlock(
            "mithril_ore",
            Block::new,
            props -> props
                    .mapColor(MapColor.STONE)
                    .sound(SoundType.STONE)
                    .strength(6.0f, 10.0f)
                    .requiresCorrectToolForDrops()
    );

    public static final DeferredBlock<Block> DEEPSLATE_MITHRIL_ORE = BLOCKS.registerBlock(
            "deepslate_mithril_ore",
            Block::new,
            props -> props
                    .mapColor(MapColor.DEEPSLATE)
                    .sound(SoundType.DEEPSLATE)
                    .strength(6.0f, 10.0f)
                    .requiresCorrectToolForDrops()
    );

    public static final DeferredBlock<Block> DEEPSLATE_ADAMANTITE_ORE = BLOCKS.registerBlock(
            "deepslate_adamantite_ore",
            Block::new,
            props -> props
                    .mapColor(MapColor.DEEPSLATE)
                    .sound(SoundType.DEEPSLATE)
                    .strength(8.0f, 12.0f) // Harder than Mithril
                    .requiresCorrectToolForDrops()
    );

    /**
     * The five wild herbs share one property set. They have no collision and break instantly, and
     * POPPED means a piston breaks them instead of pushing them.
     */
    public static final DeferredBlock<Block> WILD_MENTAYS_LEAF = BLOCKS.registerBlock(
            "wild_mentays_leaf",
            WildHerbBlock::new,
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> WILD_NOXWORT_WEED = BLOCKS.registerBlock(
            "wild_noxwort_weed",
            WildHerbBlock::new,
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> WILD_CELANO_SPRIG = BLOCKS.registerBlock(
            "wild_celano_sprig",
            WildHerbBlock::new,
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> WILD_DULLMERROW = BLOCKS.registerBlock(
            "wild_dullmerrow",
            WildHerbBlock::new,
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> WILD_IGNISPUR = BLOCKS.registerBlock(
            "wild_ignispur",
            WildHerbBlock::new,
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    /**
     * The lambda reads ModItems.MENTAYS_SEEDS each time the factory runs during registration, not
     * when this field is initialised. The same pattern applies to each of the five crops, each
     * paired with its own seeds field.
     */
    public static final DeferredBlock<Block> MENTAYS_LEAF_CROP = BLOCKS.registerBlock(
            "mentays_leaf_crop",
            props -> new PlantedHerbBlock(props, ModItems.MENTAYS_SEEDS),
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> NOXWORT_WEED_CROP = BLOCKS.registerBlock(
            "noxwort_weed_crop",
            props -> new PlantedHerbBlock(props, ModItems.NOXWORT_SEEDS),
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> CELANO_SPRIG_CROP = BLOCKS.registerBlock(
            "celano_sprig_crop",
            props -> new PlantedHerbBlock(props, ModItems.CELANO_SEEDS),
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> DULLMERROW_CROP = BLOCKS.registerBlock(
            "dullmerrow_crop",
            props -> new PlantedHerbBlock(props, ModItems.DULLMERROW_SEEDS),
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    public static final DeferredBlock<Block> IGNISPUR_CROP = BLOCKS.registerBlock(
            "ignispur_crop",
            props -> new PlantedHerbBlock(props, ModItems.IGNISPUR_SEEDS),
            props -> props.noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .pushReaction(PushReaction.POPPED)
    );

    /**
     * EMBER_ROOT breaks like wood at hardness 2 and does not occlude neighbouring faces.
     * randomTicks lets EmberRootBlock receive random tick callbacks.
     */
    public static final DeferredBlock<Block> EMBER_ROOT = BLOCKS.registerBlock(
            "ember_root",
            EmberRootBlock::new,
            props -> props.strength(2.0f, 2.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    .randomTicks()
    );

    /**
     * The 0.01f is passed straight to AppleLeavesBlock. Of all entity types, only ocelots and
     * parrots may spawn on these leaves. The false lambdas mean the leaves never suffocate
     * entities, never block vision and never conduct redstone. Lava can ignite them, and a piston
     * pops them.
     */
    public static final DeferredBlock<Block> APPLE_LEAVES = BLOCKS.registerBlock(
            "apple_leaves",
            p -> new AppleLeavesBlock(0.01f, p),
            p -> p.mapColor(MapColor.PLANT)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn(
                            (state, getter, pos, type) -> type == EntityTypes.OCELOT || type == EntityTypes.PARROT)
                    .isSuffocating((state, getter, pos) -> (false))
                    .isViewBlocking((state, getter, pos, predicate) -> false)
                    .ignitedByLava()
                    .pushReaction(PushReaction.POPPED)
                    .isRedstoneConductor((state, getter, pos) -> false)
    );

    /**
     * The sapling's growth into a tree is delegated to ModTreeGrowers.APPLE, and randomTicks is
     * what gives the sapling chances to attempt that growth.
     */
    public static final DeferredBlock<Block> APPLE_SAPLING = BLOCKS.registerBlock(
            "apple_sapling",
            p -> new SaplingBlock(ModTreeGrowers.APPLE, p),
            props -> props.mapColor(MapColor.PLANT)
                    .noCollision()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED)
    );

    /**
     * RotatedPillarBlock gives the log an axis state, so the log can lie along any of the three
     * axes, and lava can set it alight.
     */
    public static final DeferredBlock<Block> APPLE_LOG = BLOCKS.registerBlock(
            "apple_log",
            RotatedPillarBlock::new,
            props -> props.mapColor(MapColor.WOOD)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava()
    );


    /**
     * Registers default block items for nine blocks only. No item is created here for the purifier
     * trunk or branch, abyssal silt, the statue, the sullied bricks, the wild herbs or the crops.
     * The handles are passed unresolved, so this can run before the block register fires, but it
     * must run before ITEMS does.
     */
    public static void registerBlockItems(DeferredRegister.Items ITEMS) {
        ITEMS.registerSimpleBlockItem(LIGHT_CRYSTAL_CLUSTER, Item.Properties::new);
        ITEMS.registerSimpleBlockItem(PURIFIER_LIVING_BLOCK, Item.Properties::new);
        ITEMS.registerSimpleBlockItem(MITHRIL_ORE, Item.Properties::new);
        ITEMS.registerSimpleBlockItem(DEEPSLATE_MITHRIL_ORE, Item.Properties::new);
        ITEMS.registerSimpleBlockItem(DEEPSLATE_ADAMANTITE_ORE, Item.Properties::new);
        ITEMS.registerSimpleBlockItem(EMBER_ROOT, Item.Properties::new);
        ITEMS.registerSimpleBlockItem(APPLE_SAPLING, Item.Properties::new);
        ITEMS.registerSimpleBlockItem(APPLE_LOG, Item.Properties::new);
        ITEMS.registerSimpleBlockItem(APPLE_LEAVES, Item.Properties::new);
    }

    /**
     * Must be called once while the mod is being constructed, before the block registry event.
     * Otherwise none of the handles above ever resolve.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
