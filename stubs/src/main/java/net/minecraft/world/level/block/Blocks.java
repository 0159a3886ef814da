// Stand-in for Minecraft's Blocks (rpgmythos stubs): the vanilla blocks, registered under minecraft ids.
package net.minecraft.world.level.block;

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

    private static Block register(String name, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
