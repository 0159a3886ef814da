// Stand-in for Minecraft's PortalProcessor (rpgmythos stubs): an entity's time in a portal, until the portal sends it on.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.TeleportTransition;

public class PortalProcessor {

    private final Portal portal;
    private BlockPos entryPosition;
    private int portalTime;
    private boolean insidePortalThisTick;

    public PortalProcessor(Portal portal, BlockPos entryPosition) {
        this.portal = portal;
        this.entryPosition = entryPosition;
        this.insidePortalThisTick = true;
    }

    /** One tick: true once the entity has stood inside for the portal's transition time. */
    public boolean processPortalTeleportation(ServerLevel level, Entity entity, boolean canChangeDimensions) {
        if (!insidePortalThisTick) {
            portalTime = Math.max(portalTime - 4, 0);
            return false;
        }
        insidePortalThisTick = false;
        return canChangeDimensions && portalTime++ >= portal.getPortalTransitionTime(level, entity);
    }

    public TeleportTransition getPortalDestination(ServerLevel level, Entity entity) {
        return portal.getPortalDestination(level, entity, entryPosition);
    }

    public boolean hasExpired() {
        return portalTime <= 0;
    }

    public boolean isSamePortal(Portal other) {
        return portal == other;
    }

    public void updateEntryPosition(BlockPos pos) {
        this.entryPosition = pos;
    }

    public void setAsInsidePortalThisTick(boolean inside) {
        this.insidePortalThisTick = inside;
    }
}
