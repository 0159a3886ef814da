// Stand-in for Minecraft's BlockEntityTypes (rpgmythos stubs): the vanilla block entity types the mod names, registered, each made by its vanilla blocks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockEntityTypes {

    private BlockEntityTypes() {
    }

    /**
     * A null factory makes plain block entities with no inventory or data, unlike Minecraft's
     * chests, furnaces and the rest.
     */
    public static final BlockEntityType<BlockEntity> CHEST = register("chest", null, Blocks.CHEST);
    public static final BlockEntityType<BlockEntity> TRAPPED_CHEST = register("trapped_chest", null, Blocks.TRAPPED_CHEST);
    public static final BlockEntityType<BlockEntity> ENDER_CHEST = register("ender_chest", null, Blocks.ENDER_CHEST);
    public static final BlockEntityType<BlockEntity> BARREL = register("barrel", null, Blocks.BARREL);
    /**
     * Only the undyed shulker box is valid here; Minecraft's type also takes the sixteen dyed
     * ones.
     */
    public static final BlockEntityType<BlockEntity> SHULKER_BOX = register("shulker_box", null, Blocks.SHULKER_BOX);
    public static final BlockEntityType<BlockEntity> CHISELED_BOOKSHELF = register("chiseled_bookshelf", null, Blocks.CHISELED_BOOKSHELF);
    public static final BlockEntityType<BlockEntity> DECORATED_POT = register("decorated_pot", null, Blocks.DECORATED_POT);
    public static final BlockEntityType<BlockEntity> FURNACE = register("furnace", null, Blocks.FURNACE);
    public static final BlockEntityType<BlockEntity> BLAST_FURNACE = register("blast_furnace", null, Blocks.BLAST_FURNACE);
    public static final BlockEntityType<BlockEntity> SMOKER = register("smoker", null, Blocks.SMOKER);
    public static final BlockEntityType<BlockEntity> CRAFTER = register("crafter", null, Blocks.CRAFTER);
    public static final BlockEntityType<BlockEntity> ENCHANTING_TABLE = register("enchanting_table", null, Blocks.ENCHANTING_TABLE);
    public static final BlockEntityType<BlockEntity> JUKEBOX = register("jukebox", null, Blocks.JUKEBOX);
    public static final BlockEntityType<BlockEntity> HOPPER = register("hopper", null, Blocks.HOPPER);
    public static final BlockEntityType<BlockEntity> DISPENSER = register("dispenser", null, Blocks.DISPENSER);
    public static final BlockEntityType<BlockEntity> DROPPER = register("dropper", null, Blocks.DROPPER);
    public static final BlockEntityType<BlockEntity> COMPARATOR = register("comparator", null, Blocks.COMPARATOR);
    /**
     * Only the oak standing sign is valid here; Minecraft's sign type covers standing and wall
     * signs of every wood.
     */
    public static final BlockEntityType<BlockEntity> SIGN = register("sign", null, Blocks.OAK_SIGN);
    public static final BlockEntityType<BlockEntity> HANGING_SIGN = register("hanging_sign", null, Blocks.OAK_HANGING_SIGN);
    public static final BlockEntityType<BlockEntity> BEACON = register("beacon", null, Blocks.BEACON);
    public static final BlockEntityType<BlockEntity> CONDUIT = register("conduit", null, Blocks.CONDUIT);
    public static final BlockEntityType<CreakingHeartBlockEntity> CREAKING_HEART = register("creaking_heart",
            CreakingHeartBlockEntity::new, Blocks.CREAKING_HEART);
    public static final BlockEntityType<BrewingStandBlockEntity> BREWING_STAND = register("brewing_stand",
            BrewingStandBlockEntity::new, Blocks.BREWING_STAND);

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType.BlockEntitySupplier<T> factory,
            Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace(name),
                new BlockEntityType<>(factory, blocks));
    }
}
