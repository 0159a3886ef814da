package net.garlelin.rpgmythos.goddess_statue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.garlelin.rpgmythos.client.renderer.blocks.GoddessStatueRenderer;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

/**
 * Renders the fragment-regain flourish: every active flourish is drawn at
 * its own slot position floating above the statue, spinning and bobbing.
 * Several flourishes can be visible at once when multiple fragments are
 * regained back-to-back.
 *
 * <p>Subscribed on {@link SubmitCustomGeometryEvent}; submits one item
 * stack per active flourish via the shared GoddessStatueRenderer
 * item-model resolver.</p>
 */
@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class GoddessFragmentFlourishRenderer {

    /** World-space Y above the statue's standing block at which the
     *  fragments hover. */
    private static final float HOVER_HEIGHT_ABOVE_STATUE = 2.5f;

    /** Yaw speed in radians/tick. Half a turn every ~21 ticks. */
    private static final float SPIN_SPEED = 0.15f;

    /** Slight bob amplitude in blocks — purely cosmetic, keeps the icon
     *  feeling alive while it spins. */
    private static final float BOB_AMPLITUDE = 0.10f;

    /** Horizontal radius from the statue's center at which the
     *  fragment sits. */
    private static final float SLOT_RADIUS = 0.35f;

    /** Shared scratch ItemStackRenderState for the flourish passes. */
    private static final ItemStackRenderState SCRATCH_RENDER_STATE = new ItemStackRenderState();

    @SubscribeEvent
    public static void onSubmitCustomGeometry(SubmitCustomGeometryEvent event) {
        List<GoddessFragmentFlourishClientTracker.ActiveFlourish> flourishes =
                GoddessFragmentFlourishClientTracker.active();
        // Early exit before touching the level or resolver on frames with nothing to draw.
        if (flourishes.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        ItemModelResolver resolver = GoddessStatueRenderer.getItemModelResolver();
        // If the shared resolver does not exist yet, nothing is drawn and nothing is pruned, so
        // flourishes stay queued until it does.
        if (resolver == null) return;

        long now = mc.level.getGameTime();
        // Pruning happens only here, while this event fires. flourishes is the tracker's live
        // list, so the next isEmpty check sees the removals.
        GoddessFragmentFlourishClientTracker.pruneExpired(now);
        if (flourishes.isEmpty()) return;

        Vec3 cameraPos = mc.getEntityRenderDispatcher().camera.position();
        // One stack is reused for every flourish drawn this frame.
        ItemStack fragmentStack = new ItemStack(ModItems.PURIFIED_FRAGMENT_OF_LIGHT.get());

        PoseStack poseStack = event.getPoseStack();
        for (GoddessFragmentFlourishClientTracker.ActiveFlourish flourish : flourishes) {
            long elapsed = now - flourish.startTick();

            // Slot position offset on the XZ plane, 60 degrees apart
            // per slot index.
            BlockPos statuePos = flourish.statuePos();
            // Index 0 sits on +X and each index turns 60 degrees, so index 6 lands on index 0's
            // spot. For index 1: x = 0.35 * cos 60° = 0.175, z ≈ 0.303.
            double angleOffset = flourish.slotIndex() * (Math.PI / 3.0);
            double slotX = Math.cos(angleOffset) * SLOT_RADIUS;
            double slotZ = Math.sin(angleOffset) * SLOT_RADIUS;

            // Coordinates are made camera-relative because the pose stack is in camera space. The
            // +0.5 centres the icon on the block.
            double worldX = statuePos.getX() + 0.5 + slotX - cameraPos.x;
            // The bob period is 2π / 0.30 ≈ 21 ticks, swinging ±0.10 blocks.
            double bob = Math.sin(elapsed * 0.30f) * BOB_AMPLITUDE;
            double worldY = (statuePos.getY() + HOVER_HEIGHT_ABOVE_STATUE) + bob - cameraPos.y;
            double worldZ = statuePos.getZ() + 0.5 + slotZ - cameraPos.z;

            poseStack.pushPose();
            poseStack.translate(worldX, worldY, worldZ);
            // Spin is driven by elapsed ticks, so each new flourish starts facing the same way.
            poseStack.rotate(Axis.YP.rotation(elapsed * SPIN_SPEED));
            // GROUND gives the item display vanilla uses for dropped
            // items. The slot index serves as the per-display seed so
            // stacked regains animate apart from each other.
            resolver.updateForTopItem(SCRATCH_RENDER_STATE, fragmentStack,
                    ItemDisplayContext.GROUND, mc.level, null, flourish.slotIndex());
            // 0x00F000F0 packs full block and sky light, so the icon is drawn fully lit whatever
            // its surroundings.
            SCRATCH_RENDER_STATE.submit(poseStack, event.getSubmitNodeCollector(),
                    0x00F000F0, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }
}
