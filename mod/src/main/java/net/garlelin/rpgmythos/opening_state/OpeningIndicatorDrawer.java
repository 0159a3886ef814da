/*
 * Draws a timing indicator on the client in front of a mob whose opening state is active: a fixed
 * gold target ring plus an approach ring that shrinks toward it. Each mob's start tick is
 * recorded, keyed by UUID, on the first frame shouldDraw sees the tracker report it open. The
 * indicator stays visible for 60 ticks, and in the last 15 the approach ring disappears while the
 * target ring flashes. Callers must call shouldDraw first, then applyFacingTransform (which pushes
 * a pose), then drawQuads, and finally pop the pose themselves.
 */
package net.garlelin.rpgmythos.opening_state;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class OpeningIndicatorDrawer {

    /**
     * Total indicator lifetime in game ticks, counted from the recorded start tick.
     */
    private static final long OPENING_WINDOW_TICKS = 60L;
    /**
     * The final ticks of the window form the perfect zone; here that is ticks 45 to 59.
     */
    private static final long PERFECT_ZONE_TICKS = 15L;

    private static final float TARGET_RADIUS_SCALE = 0.75f;
    private static final float MIN_TARGET_RADIUS = 0.5f;
    private static final float APPROACH_START_SCALE = 2.2f;
    private static final float RING_THICKNESS = 0.07f;
    private static final int RING_SEGMENTS = 40;

    private static final float FRONT_OFFSET_SCALE = 0.5f;

    /**
     * Entries stay while the tracker reports the mob open, even after the window expires, so the
     * indicator does not restart until the opening closes or resetTimer is called.
     */
    private static final Map<UUID, Long> CLIENT_START_TICKS = new HashMap<>();

    public static void draw(PoseStack poseStack, VertexConsumer buffer, LivingEntityRenderState state) {
        if (!(state instanceof IOpeningStateRenderState stateAccess)) return;
        UUID uuid = stateAccess.rpgmythos$getUUID();
        if (!shouldDraw(uuid)) return;

        float bbWidth = state.boundingBoxWidth;
        float bbHeight = state.boundingBoxHeight;

        applyFacingTransform(poseStack, bbWidth, bbHeight, state.x, state.z);
        drawQuads(buffer, poseStack.last().pose(), uuid, bbWidth);
        // Balances the push made inside applyFacingTransform.
        poseStack.popPose();
    }

    public static boolean shouldDraw(UUID uuid) {
        if (!OpeningStateClientTracker.isOpen(uuid)) {
            CLIENT_START_TICKS.remove(uuid);
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return false;
        long now = mc.level.getGameTime();
        // Only the first open frame records the start; later frames reuse it, so a start at tick
        // 1000 keeps the indicator visible through tick 1059.
        CLIENT_START_TICKS.putIfAbsent(uuid, now);
        long startTick = CLIENT_START_TICKS.get(uuid);
        long elapsed = now - startTick;
        return elapsed < OPENING_WINDOW_TICKS;
    }

    public static void applyFacingTransform(PoseStack ps, float bbWidth, float bbHeight, double mobX, double mobZ) {
        // This push is left open; every caller pops it after drawing.
        ps.pushPose();
        ps.translate(0, bbHeight * 0.5, 0);
        Vec3 camPos = Minecraft.getInstance().gameRenderer.mainCamera().position();
        double dx = camPos.x - mobX;
        double dz = camPos.z - mobZ;
        // When the camera is almost straight above the mob (squared horizontal distance at most
        // 1e-6) the yaw is undefined, so both the rotation and the forward offset are skipped.
        if (dx * dx + dz * dz > 1e-6) {
            // atan2(dx, dz) turns local +Z toward the camera, and the translation then moves the
            // rings half the bounding-box width toward it, in front of the mob.
            float yaw = (float) Math.toDegrees(Math.atan2(dx, dz));
            ps.rotate(Axis.YP.rotationDegrees(yaw));
            ps.translate(0, 0, bbWidth * FRONT_OFFSET_SCALE);
        }
    }

    public static void drawQuads(VertexConsumer buf, Matrix4f m, UUID uuid, float bbWidth) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Long startTick = CLIENT_START_TICKS.get(uuid);
        // No entry means shouldDraw has not recorded a start for this UUID, so nothing is drawn.
        if (startTick == null) return;
        long now = mc.level.getGameTime();
        long elapsed = now - startTick;
        
        long perfectZoneStart = OPENING_WINDOW_TICKS - PERFECT_ZONE_TICKS;
        boolean inPerfectZone = elapsed >= perfectZoneStart;
        // Uses absolute game time, so all flashing indicators blink in step whatever their start
        // tick.
        boolean flashOn = (now % 6) < 3; // 6-tick cycle: on for 3, off for 3
        
        // A 0.6-wide mob gives 0.45, which is raised to the 0.5 minimum; the approach ring then
        // starts at 1.1.
        float targetRadius = Math.max(bbWidth * TARGET_RADIUS_SCALE, MIN_TARGET_RADIUS);
        float startRadius = targetRadius * APPROACH_START_SCALE;
        
        // Approach ring shrinks linearly during the first 45 ticks, then disappears when perfect zone begins
        float shrinkProgress = Math.min(1f, (float) elapsed / perfectZoneStart);
        // Linear interpolation: with target 0.5 and start 1.1, elapsed 15 of 45 gives progress 1/3
        // and a radius of 0.9.
        float madRadius = startRadius + (targetRadius - startRadius) * shrinkProgress;
        
        float goldR = 1f, goldG = 0.84f, goldB = 0f;   // gold
        float tealG = 1f, tealB = 0.5f;   // faint glowy yellow
        
        float tG = goldG, tB = goldB;
        if (inPerfectZone && flashOn) {
            tG = tealG; tB = tealB;
        }

        drawRing(buf, m, targetRadius, RING_THICKNESS, RING_SEGMENTS, goldR, tG, tB, 0.9f);
        if (!inPerfectZone) {
            drawRing(buf, m, madRadius, RING_THICKNESS, RING_SEGMENTS, goldR, goldG, goldB, 0.60f);
        }
    }

    /**
     * Builds the ring as a band of quads in the local XY plane, with four vertices per segment
     * ordered outer edge then inner edge; 40 segments emit 160 vertices.
     */
    private static void drawRing(VertexConsumer buf, Matrix4f m, float radius, float thickness,
                                  int segments, float r, float g, float b, float a) {
        float rIn = radius - thickness * 0.5f;
        float rOut = radius + thickness * 0.5f;
        for (int i = 0; i < segments; i++) {
            float th1 = (float)(2.0 * Math.PI * i / segments);
            float th2 = (float)(2.0 * Math.PI * (i + 1) / segments);
            float c1 = (float)Math.cos(th1), s1 = (float)Math.sin(th1);
            float c2 = (float)Math.cos(th2), s2 = (float)Math.sin(th2);
            buf.addVertex(m, c1 * rOut, s1 * rOut, 0f).setColor(r, g, b, a);
            buf.addVertex(m, c2 * rOut, s2 * rOut, 0f).setColor(r, g, b, a);
            buf.addVertex(m, c2 * rIn,  s2 * rIn,  0f).setColor(r, g, b, a);
            buf.addVertex(m, c1 * rIn,  s1 * rIn,  0f).setColor(r, g, b, a);
        }
    }

    /**
     * Dropping the start tick makes the next shouldDraw record a fresh one, restarting the 60-tick
     * window.
     */
    public static void resetTimer(UUID uuid) {
        CLIENT_START_TICKS.remove(uuid);
    }
}
