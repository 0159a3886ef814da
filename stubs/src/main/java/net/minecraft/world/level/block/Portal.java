// Stand-in for Minecraft's Portal (rpgmythos stubs): a block that sends the entities inside it elsewhere.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.TeleportTransition;

public interface Portal {

    /** Ticks an entity must stay inside before it is sent. */
    default int getPortalTransitionTime(ServerLevel level, Entity entity) {
        return 0;
    }

    /** Where an entity inside the portal at pos goes, or null for nowhere. */
    TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos);
}
