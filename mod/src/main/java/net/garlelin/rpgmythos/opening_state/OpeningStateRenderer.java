/*
 * Draws the opening indicator after each vanilla living-entity render on the client, for render
 * states that report themselves as eligible. It follows the same order as the GeckoLib layer:
 * shouldDraw, applyFacingTransform, submit drawQuads as custom geometry, then pop. Both paths use
 * the render type built here on the debug-quads pipeline.
 */
package net.garlelin.rpgmythos.opening_state;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class OpeningStateRenderer {

    /**
     * Also used by OpeningStateGeoLayer, so both paths draw the indicator with the same pipeline.
     */
    public static final RenderType OPENING_INDICATOR = RenderType.create(
            "opening_indicator",
            RenderSetup.builder(RenderPipelines.DEBUG_QUADS).createRenderSetup()
    );

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Post event) {
        LivingEntityRenderState state = event.getRenderState();
        // Render states not carrying the opening-state accessor, or not marked eligible, are
        // skipped before any pose change.
        if (!(state instanceof IOpeningStateRenderState stateAccess) || !stateAccess.rpgmythos$isOpeningStateEligible()) return;
        UUID uuid = stateAccess.rpgmythos$getUUID();
        if (uuid == null || !OpeningIndicatorDrawer.shouldDraw(uuid)) return;

        SubmitNodeCollector collector = event.getSubmitNodeCollector();
        PoseStack poseStack = event.getPoseStack();
        // Captured in a local so the deferred geometry lambda draws at this entity's width.
        float bbWidth = state.boundingBoxWidth;

        OpeningIndicatorDrawer.applyFacingTransform(poseStack, bbWidth, state.boundingBoxHeight, state.x, state.z);

        SubmitNodeCollector.CustomGeometryRenderer renderer = (pose, vertexConsumer) -> {
            OpeningIndicatorDrawer.drawQuads(vertexConsumer, pose.pose(), uuid, bbWidth);
        };

        // Submitted before the pop below, so the facing transform applies to the indicator.
        collector.submitCustomGeometry(
                poseStack,
                OPENING_INDICATOR,
                renderer
        );

        // Balances the push made in applyFacingTransform so the event's pose stack is left as it
        // was received.
        poseStack.popPose();
    }
}
