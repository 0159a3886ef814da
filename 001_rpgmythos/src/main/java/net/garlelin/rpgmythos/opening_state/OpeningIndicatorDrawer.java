package net.garlelin.rpgmythos.opening_state;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

public class OpeningIndicatorDrawer {

    // ————————————————————————————————————————————————————————————
    // CLIENT-SIDE OPENING WINDOW TIMING
    // ————————————————————————————————————————————————————————————
    private static final long OPENING_WINDOW_TICKS = 60L;
    private static final long PERFECT_ZONE_TICKS  = 15L;

    // Visual tuning
    private static final float TARGET_RADIUS_SCALE = 0.75f;
    private static final float MIN_TARGET_RADIUS   = 0.50f;
    private static final float APPROACH_START_SCALE = 2.20f;

    // Ring thickness & tessellation
    private static final float RING_THICKNESS      = 0.07f;
    private static final int   RING_SEGMENTS       = 40;

    // Store the game time when each opening mob “entered” (client-side)
    private static final Map<UUID, Long> CLIENT_START_TICKS = new HashMap<>();

    /**
     * Called on the render thread:
     * 	•	poseStack: current transform stack for the entity.
     * 	•	buffer: a quad VertexConsumer.
     * 	•	state: must implement IOpeningStateRenderState, otherwise nothing is drawn.
     */
    @SuppressWarnings("resource")
	public static void draw(PoseStack poseStack, VertexConsumer buffer, LivingEntityRenderState state) {
        if (!(state instanceof IOpeningStateRenderState stateAccess)) {
            return;
        }

        UUID uuid = stateAccess.rpgmythos$getUUID();
        if (!shouldDraw(uuid)) {
            return;
        }

        float bbWidth  = state.boundingBoxWidth;
        float bbHeight = state.boundingBoxHeight;

        // 1) Push a frame, translate so pivot = mid-body; then yaw‐only billboard
        applyVerticalBillboardTransform(poseStack, bbHeight);

        // 2) Draw the ring + approach ring inside that transform
        drawQuads(buffer, poseStack.last().pose(), uuid, bbWidth);

        // 3) Pop the frame pushed by applyVerticalBillboardTransform
        poseStack.popPose();
    }
    
    public static boolean shouldDraw(UUID uuid) {
        // If server isn’t currently “opening” this mob on the client, clear out any old timer
        if (!OpeningStateClientTracker.isOpen(uuid)) {
            CLIENT_START_TICKS.remove(uuid);
            return false;
        }

        // Otherwise, compute or read the client-side start tick
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return false;
        }
        long now = mc.level.getGameTime();
        CLIENT_START_TICKS.putIfAbsent(uuid, now);
        long startTick = CLIENT_START_TICKS.get(uuid);
        long elapsed = now - startTick;

        // If elapsed ≥ OPENING_WINDOW_TICKS, stop drawing
        return elapsed < OPENING_WINDOW_TICKS;
    }
    
    /**
     * Pushes a new PoseStack frame, translates so pivot = mid‐body,
     * then rotates only around Y so the +Z axis faces the camera yaw.
     * The caller must pop the frame afterwards.
     */
    public static void applyVerticalBillboardTransform(PoseStack ps, float bbHeight) {
        ps.pushPose();

        // 1) Move the pivot up to mid-body
        ps.translate(0.0, (double)bbHeight * 0.5, 0.0);

        // 2) Face the camera: rotate ring so its +Z plane points at the camera entity's head yaw
        //    (rather than camera’s pitch/roll).
        Entity cameraEntity = Minecraft.getInstance().getCameraEntity();
        float yRot = (cameraEntity != null)
            ? cameraEntity.getYHeadRot()
            : Minecraft.getInstance().player.getYHeadRot();
        ps.rotate(Axis.YP.rotationDegrees(180.0f - yRot));
    }

    /**
     * Draw the base “ready” ring (always shown) at a fixed radius;
     * if still approaching, draw a shrinking ring from startR → targetR.
     * In the perfect zone (last PERFECT_ZONE_TICKS), the approach ring is hidden
     * and the target ring flashes yellow/white.
     *
     * Must be called AFTER calling applyVerticalBillboardTransform(...) above,
     * so that drawing here is in “mid-body” space facing the camera upright.
     */
    public static void drawQuads(VertexConsumer buf, Matrix4f m, UUID uuid, float bbWidth) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        Long startTick = CLIENT_START_TICKS.get(uuid);
        if (startTick == null) return;
        long now     = mc.level.getGameTime();
        long elapsed = now - startTick;

        boolean inPerfectZone = (elapsed >= (OPENING_WINDOW_TICKS - PERFECT_ZONE_TICKS));
        boolean flashOn       = (now % 6 < 3);

        // Target ring radius:
        float targetRadius = Math.max(bbWidth * TARGET_RADIUS_SCALE, MIN_TARGET_RADIUS);
        // Approach ring:
        float startRadius  = targetRadius * APPROACH_START_SCALE;
        float shrinkProgress = Math.min(1.0f, (float)elapsed / (OPENING_WINDOW_TICKS - PERFECT_ZONE_TICKS));
        float approachRadius = startRadius + (targetRadius - startRadius) * shrinkProgress;

        // Colors:
        float goldR = 1.0f, goldG = 0.84f, goldB = 0.0f; // base gold
        float flashG = 1.0f, flashB = 0.5f; // flicker white/yellow
        float tG, tB;

        if (inPerfectZone && flashOn) {
            tG = flashG; tB = flashB;
        } else {
            tG = goldG; tB = goldB;
        }

        // ─── 1) Solid “target” ring at targetRadius ───
        drawRing(buf, m,
                 targetRadius, RING_THICKNESS, RING_SEGMENTS,
                 goldR, tG, tB, 0.9f);

        // ─── 2) “Approach” ring (only if not yet in final 15 ticks) ───
        if (!inPerfectZone) {
            drawRing(buf, m,
                     approachRadius, RING_THICKNESS, RING_SEGMENTS,
                     goldR, goldG, goldB, 0.6f);
        }
    }

    /**
     * Draws a flat ring in the XY plane (Z=0). Faces +Z so that after our application of
     * applyVerticalBillboardTransform(...), it stands “up” toward the camera.
     *
     * @param buf       quad VertexConsumer
     * @param m         Matrix4f from poseStack.last().pose()
     * @param radius    distance from center to ring’s midline
     * @param thickness ring band thickness
     * @param segments  tessellation count
     * @param r,g,b,a   color components
     */
    private static void drawRing(VertexConsumer buf, Matrix4f m,
                                 float radius, float thickness, int segments,
                                 float r, float g, float b, float a) {
        float rIn  = radius - thickness * 0.5f;
        float rOut = radius + thickness * 0.5f;
        final double TWO_PI = Math.PI * 2.0;

        for (int i = 0; i < segments; i++) {
            float th1 = (float)(TWO_PI * i       / segments);
            float th2 = (float)(TWO_PI * (i + 1) / segments);

            float c1 = (float)Math.cos(th1), s1 = (float)Math.sin(th1);
            float c2 = (float)Math.cos(th2), s2 = (float)Math.sin(th2);

            // (1) outer1
            buf.addVertex(m, c1 * rOut, s1 * rOut, 0f).setColor(r, g, b, a);
            // (2) outer2
            buf.addVertex(m, c2 * rOut, s2 * rOut, 0f).setColor(r, g, b, a);
            // (3) inner2
            buf.addVertex(m, c2 * rIn,  s2 * rIn,  0f).setColor(r, g, b, a);
            // (4) inner1
            buf.addVertex(m, c1 * rIn,  s1 * rIn,  0f).setColor(r, g, b, a);
        }
    }

    /**
     * Called by our packet-handler when a mob enters or leaves opening state to clear its cached time.
     */
    public static void resetTimer(UUID uuid) {
        CLIENT_START_TICKS.remove(uuid);
    }
}
