package net.garlelin.rpgmythos.goddess_statue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Client-side record of every active Goddess spawner aura. Populated by
 * {@link GoddessCirclePacket}.
 */
public class GoddessCircleClientTracker {

    /**
     * One active aura.
     * @param center world-coord center of the aura
     * @param startTick client level game time at spawn
     * @param durationTicks total aura lifetime; past this time the aura is pruned
     */
    public record ClientCircle(BlockPos center, long startTick, int durationTicks) {}

    /**
     * Plain ArrayList returned live by activeCircles(), so callers see later adds and prunes
     * directly.
     */
    private static final List<ClientCircle> ACTIVE_CIRCLES = new ArrayList<>();

    /** Append an active aura. {@code durationTicks} is the live lifetime. */
    public static void addCircle(BlockPos center, int durationTicks) {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded the start tick is 0, so the aura is dropped once game time reaches
        // durationTicks.
        long now = mc.level != null ? mc.level.getGameTime() : 0L;
        ACTIVE_CIRCLES.add(new ClientCircle(center, now, durationTicks));
    }

    public static List<ClientCircle> activeCircles() {
        return ACTIVE_CIRCLES;
    }

    public static void pruneExpired(long currentClientTick) {
        // An aura lives while elapsed < durationTicks. A duration of 0 or less expires on the
        // first prune.
        ACTIVE_CIRCLES.removeIf(c ->
                currentClientTick - c.startTick() >= c.durationTicks());
    }
}
