/*
 * Registers three block entity types in the "rpgmythos" namespace, each pairing a block entity
 * constructor with one block from ModBlocks. The type suppliers call get() on ModBlocks holders
 * when they run, so those blocks must already be registered at that point. Nothing is created
 * until register attaches the deferred register to the event bus.
 */
package net.garlelin.rpgmythos.core;

import net.garlelin.rpgmythos.PurifierLivingBlockEntity;
import net.garlelin.rpgmythos.blocks_entity.GoddessStatueBlockEntity;
import net.garlelin.rpgmythos.blocks_entity.LightCrystalBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * The registry names given below become the ids of the block entity types.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "rpgmythos");

    // Register the PurifierLivingBlockEntity and attach it to our block
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PurifierLivingBlockEntity>> PURIFIER_LIVING_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("purifier_living_block", () -> new BlockEntityType<>(
            PurifierLivingBlockEntity::new, ModBlocks.PURIFIER_LIVING_BLOCK.get()));

    // Register the Light Crystal Block Entity
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LightCrystalBlockEntity>> LIGHT_CRYSTAL_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("light_crystal_block",
                    () -> new BlockEntityType<>(
                            LightCrystalBlockEntity::new,
                            ModBlocks.LIGHT_CRYSTAL_CLUSTER.get()
                    ));

    /**
     * Bound only to the goddess statue block, so this type is valid at that block alone.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GoddessStatueBlockEntity>> GODDESS_STATUE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("goddess_statue", () -> new BlockEntityType<>(
                    GoddessStatueBlockEntity::new, ModBlocks.GODDESS_STATUE.get()));

    /**
     * Call once while the mod is constructed; without it, get() on each holder fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITY_TYPES.register(eventBus);
    }
}
