package net.garlelin.rpgmythos.goddess_statue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Client-side record of every active regained-fragment flourish. Several
 * regains can happen in a row, so all currently-active flourishes are
 * stored together and rendered simultaneously. Populated by
 * {@link GoddessFragmentFlourishPacket}.
 */
public class GoddessFragmentFlourishClientTracker {

    /** Animation duration. */
    private static final int DURATION_TICKS = 160;

    /**
     * One active flourish.
     * @param statuePos world-position of the statue's standing block
     * @param startTick client game tick at the moment of the regain
     * @param slotIndex which altar slot is being regained; the floating
     *                  icon orbits at the matching position above the statue
     */
    public record ActiveFlourish(BlockPos statuePos, long startTick, int slotIndex) {}

    /**
     * Duplicates are kept: two packets for the same statue and slot give two overlapping entries.
     */
    private static final List<ActiveFlourish> ACTIVE = new ArrayList<>();

    public static void addFlourish(BlockPos statuePos, int slotIndex) {
        Minecraft mc = Minecraft.getInstance();
        // Without a level the start tick is 0, so the entry expires as soon as game time reaches
        // 160.
        long now = mc.level != null ? mc.level.getGameTime() : 0L;
        ACTIVE.add(new ActiveFlourish(statuePos, now, slotIndex));
    }

    public static List<ActiveFlourish> active() {
        return ACTIVE;
    }

    public static void pruneExpired(long currentClientTick) {
        // Every flourish lasts 160 ticks, which is 8 seconds at 20 ticks per second. Entries with
        // elapsed >= 160 are removed.
        ACTIVE.removeIf(f -> currentClientTick - f.startTick() >= DURATION_TICKS);
    }
}
