// Stand-in for Minecraft's Blocks (rpgmythos stubs): the vanilla blocks, registered under minecraft ids.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Only a handful of vanilla blocks are registered. The ones holding a block entity are created as
 * plain BaseEntityBlocks, unlike Minecraft, where BaseEntityBlock is abstract and each such block
 * has its own subclass, such as ChestBlock or FurnaceBlock.
 */
public final class Blocks {

    private Blocks() {}

    /**
     * Air is a plain Block here without the air property, unlike Minecraft's, which is an AirBlock
     * marked as air.
     */
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollision().noLootTable().replaceable());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS));

    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("water"),
            new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().noCollision().noLootTable().replaceable()
                    .setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("water")))));

    /**
     * Farmland is a plain Block here, unlike Minecraft's FarmBlock, so it neither dries out nor
     * gets trampled.
     */
    public static final Block FARMLAND = register("farmland", BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.6F));
    public static final Block CREAKING_HEART = register("creaking_heart", CreakingHeartBlock::new,
            BlockBehaviour.Properties.of().strength(10.0F).sound(SoundType.WOOD));
    public static final Block BREWING_STAND = register("brewing_stand", BrewingStandBlock::new,
            BlockBehaviour.Properties.of().strength(0.5F).noOcclusion());

    /**
     * Lava here gives off no light, unlike Minecraft's, which shines at level 15.
     */
    public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("lava"),
            new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of().noCollision().noLootTable().replaceable()
                    .setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("lava")))));

    // Blocks that each hold a block entity of their kind.
    public static final Block CHEST = register("chest", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(2.5F));
    public static final Block TRAPPED_CHEST = register("trapped_chest", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(2.5F));
    public static final Block ENDER_CHEST = register("ender_chest", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(22.5F, 600.0F));
    public static final Block BARREL = register("barrel", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(2.5F));
    public static final Block SHULKER_BOX = register("shulker_box", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(2.0F));
    public static final Block CHISELED_BOOKSHELF = register("chiseled_bookshelf", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block DECORATED_POT = register("decorated_pot", BaseEntityBlock::new, BlockBehaviour.Properties.of().instabreak());
    public static final Block FURNACE = register("furnace", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block BLAST_FURNACE = register("blast_furnace", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block SMOKER = register("smoker", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block CRAFTER = register("crafter", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(1.5F, 3.5F));
    public static final Block ENCHANTING_TABLE = register("enchanting_table", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 1200.0F));
    public static final Block JUKEBOX = register("jukebox", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block HOPPER = register("hopper", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 4.8F));
    public static final Block DISPENSER = register("dispenser", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block DROPPER = register("dropper", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block COMPARATOR = register("comparator", BaseEntityBlock::new, BlockBehaviour.Properties.of().instabreak());
    public static final Block OAK_SIGN = register("oak_sign", properties -> new StandingSignBlock(WoodType.OAK, properties),
            BlockBehaviour.Properties.of().noCollision().strength(1.0F));
    public static final Block OAK_HANGING_SIGN = register("oak_hanging_sign", properties -> new CeilingHangingSignBlock(WoodType.OAK, properties),
            BlockBehaviour.Properties.of().noCollision().strength(1.0F));
    public static final Block BEACON = register("beacon", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(3.0F));
    public static final Block CONDUIT = register("conduit", BaseEntityBlock::new, BlockBehaviour.Properties.of().strength(3.0F));

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return register(name, Block::new, properties);
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
