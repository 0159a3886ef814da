// Stand-in for Minecraft's Blocks (rpgmythos stubs): the vanilla blocks, registered under minecraft ids.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {

    private Blocks() {}

    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollision().noLootTable().replaceable());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS));

    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("water"),
            new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().noCollision().noLootTable().replaceable()
                    .setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("water")))));

    public static final Block FARMLAND = register("farmland", BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.6F));
    public static final Block CREAKING_HEART = register("creaking_heart", CreakingHeartBlock::new,
            BlockBehaviour.Properties.of().strength(10.0F).sound(SoundType.WOOD));
    public static final Block BREWING_STAND = register("brewing_stand", BrewingStandBlock::new,
            BlockBehaviour.Properties.of().strength(0.5F).noOcclusion());

    public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("lava"),
            new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of().noCollision().noLootTable().replaceable()
                    .setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("lava")))));

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return register(name, Block::new, properties);
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
