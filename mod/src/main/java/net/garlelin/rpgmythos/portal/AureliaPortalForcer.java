package net.garlelin.rpgmythos.portal;

import net.garlelin.rpgmythos.ModLevels;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModPoiTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;

/**
 * Finds or builds Aurelium-framed portals, binding the Aurelia POI type, portal block and
 * frame block onto {@link AbstractPortalForcer}.
 */
public class AureliaPortalForcer extends AbstractPortalForcer {

    /** Fixed fallback Y used inside Aurelia when no open ground is found. */
    private static final int AURELIA_FALLBACK_Y = 130;

    public AureliaPortalForcer(ServerLevel level) {
        super(level);
    }

    @Override
    protected ResourceKey<PoiType> getPortalPoiType() {
        return ModPoiTypes.AURELIA_PORTAL_KEY;
    }

    @Override
    protected Block getPortalBlock() {
        // Looked up on each call rather than stored. It must match the block AureliaPortalShape
        // fills with.
        return ModBlocks.AURELIA_PORTAL.get();
    }

    @Override
    protected Block getFrameBlock() {
        return ModBlocks.AURELIUM_PORTAL_FRAME.get();
    }

    @Override
    protected int getFallbackY(BlockPos origin, int maxY) {
        // In Aurelia the Y is always 130, whatever origin or maxY. Other dimensions use the
        // inherited fallback.
        return level.dimension() == ModLevels.AURELIA ? AURELIA_FALLBACK_Y : super.getFallbackY(origin, maxY);
    }
}
