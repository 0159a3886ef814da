// Stand-in for Minecraft's TeleportTransition (rpgmythos stubs): where a teleported entity arrives, and what follows.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
                                 boolean missingRespawnBlock, TeleportTransition.PostTeleportTransition postTeleportTransition) {

    public static final PostTeleportTransition DO_NOTHING = entity -> {};

    /** The portal sound (the stand-in plays no sound). */
    public static final PostTeleportTransition PLAY_PORTAL_SOUND = entity -> {};

    public TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
                              PostTeleportTransition postTeleportTransition) {
        this(newLevel, position, deltaMovement, yRot, xRot, false, postTeleportTransition);
    }

    /** To the world spawn of the overworld, the respawn dimension. */
    public static TeleportTransition createDefault(ServerPlayer player, PostTeleportTransition postTeleportTransition) {
        ServerLevel level = player.level().getServer().overworld();
        return new TeleportTransition(level, Vec3.atBottomCenterOf(level.getSharedSpawnPos()), Vec3.ZERO,
                level.getSharedSpawnAngle(), 0.0F, false, postTeleportTransition);
    }

    @FunctionalInterface
    public interface PostTeleportTransition {
        void onTransition(Entity entity);
    }
}
