/*
 * Draws the same opening indicator for ordinary living-entity renderers by listening, on the
 * client only, to RenderLivingEvent.Post. It acts only on render states that implement
 * IOpeningStateRenderState, are flagged eligible and carry a UUID. OpeningIndicatorDrawer then
 * decides whether to draw and supplies both the billboard transform and the quad geometry.
 * OPENING_INDICATOR is public and is also used by OpeningStateGeoLayer, so both paths draw with
 * one DEBUG_QUADS setup.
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
    
    // ————————————————————————————————————————————————————————————
    // Build and store a reusable RenderType that uses the DEBUG_QUADS pipeline.
    // ————————————————————————————————————————————————————————————
    public static final RenderType OPENING_INDICATOR = RenderType.create(
            "opening_indicator",
            RenderSetup.builder(RenderPipelines.DEBUG_QUADS).createRenderSetup()
        );

    // ————————————————————————————————————————————————————————————
    // Draw indicator rings via RenderLivingEvent.Post using DEBUG_QUADS
    // ————————————————————————————————————————————————————————————
    @SuppressWarnings("resource")
	@SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Post event) {
        LivingEntityRenderState state = event.getRenderState();
        // Render states that lack this interface are left alone, since the eligibility flag and
        // UUID accessors exist only on it.
        if (!(state instanceof IOpeningStateRenderState stateAccess)) return;
        if (!stateAccess.rpgmythos$isOpeningStateEligible()) return;

        // Retrieve the UUID from the render state:
        UUID uuid = stateAccess.rpgmythos$getUUID();
        if (uuid == null) return;

        // If in-window, call our draw routine.
        if (!OpeningIndicatorDrawer.shouldDraw(uuid)) {
            return;
        }
        
        SubmitNodeCollector collector = event.getSubmitNodeCollector();
        PoseStack poseStack = event.getPoseStack();
        
        OpeningIndicatorDrawer.applyVerticalBillboardTransform(poseStack, state.boundingBoxHeight);
        
        // Copied into a local so the deferred geometry lambda captures a plain value rather than
        // reading the render state when it runs.
        float bbWidth = state.boundingBoxWidth;
        
        collector.submitCustomGeometry(
				poseStack,
				OPENING_INDICATOR,
				(pose, vertexConsumer) -> OpeningIndicatorDrawer.drawQuads(vertexConsumer, pose.pose(), uuid, bbWidth));
        
        // Balances the pose added by applyVerticalBillboardTransform, so the event's pose stack is
        // returned to the depth it had on entry.
        poseStack.popPose();
    }
}
