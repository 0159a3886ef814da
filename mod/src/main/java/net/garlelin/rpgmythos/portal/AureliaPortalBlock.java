package net.garlelin.rpgmythos.portal;

import net.garlelin.rpgmythos.ModLevels;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.Nullable;

/**
 * The block that fills the Aurelia portal interior. Thin subclass of
 * {@link AbstractPortalBlock}; the Aurelia-specific bindings are the
 * {@link AureliaPortalShape} geometry, the {@link AureliaPortalForcer}, and the
 * Aurelia ↔ overworld dimension pair.
 */
public class AureliaPortalBlock extends AbstractPortalBlock {

    public AureliaPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    protected ResourceKey<Level> getDestinationDimension(ResourceKey<Level> currentDim) {
        // Overworld and Aurelia lead to each other. Every other dimension has no destination and
        // returns null.
        if (currentDim == Level.OVERWORLD) {
            return ModLevels.AURELIA;
        }
        if (currentDim == ModLevels.AURELIA) {
            return Level.OVERWORLD;
        }
        return null;
    }

    @Override
    protected AbstractPortalForcer createForcer(ServerLevel level) {
        // A new forcer is built on each call, bound to the level passed in.
        return new AureliaPortalForcer(level);
    }

    @Override
    protected AbstractPortalShape findAnyShape(BlockGetter level, BlockPos pos, Direction.Axis axis) {
        // Builds one shape on the given axis only, with no fallback to the other axis.
        return AureliaPortalShape.findAnyShape(level, pos, axis);
    }
}
