/*
 * Adds the opening indicator to entities rendered through GeckoLib. During data extraction,
 * addRenderData stores a living entity's UUID in the render state under a data ticket. In
 * submitRenderTask that UUID is read back and checked with shouldDraw, then the facing transform
 * is applied. The drawing is submitted as custom geometry with the shared indicator render type,
 * and the pose is popped. If the state is not a LivingEntityRenderState, it falls back to a 0.6
 * width, zero height and a position of 0,0.
 */
package net.garlelin.rpgmythos.opening_state;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

public class OpeningStateGeoLayer<T extends GeoAnimatable, O, R extends GeoRenderState> extends GeoRenderLayer<T, O, R> {

    /**
     * Key under which the entity UUID is carried from data extraction to submission.
     */
    private static final DataTicket<UUID> OPENING_ENTITY_UUID =
            DataTicket.create("rpgmythos_opening_state_uuid", UUID.class);

    public OpeningStateGeoLayer(GeoRenderer<T, O, R> entityRenderer) {
        super(entityRenderer);
    }

    @Override
    public void addRenderData(T animatable, @Nullable O relatedObject, R renderState, float partialTick) {
        if (animatable instanceof LivingEntity livingEntity) {
            renderState.addGeckolibData(OPENING_ENTITY_UUID, livingEntity.getUUID());
        }
    }

    @Override
    public void submitRenderTask(RenderPassInfo<R> renderPassInfo, SubmitNodeCollector renderTasks) {
        R renderState = renderPassInfo.renderState();
        // Null when the animatable was not a LivingEntity, because no UUID was stored for it.
        UUID uuid = renderState.getGeckolibData(OPENING_ENTITY_UUID);

        if (uuid == null || !OpeningIndicatorDrawer.shouldDraw(uuid)) return;

        // Fallback values for non-living render states; the camera yaw is then computed against
        // world x = 0, z = 0.
        float bbWidth  = 0.6f;
        float bbHeight = 0f;
        double mobX    = 0;
        double mobZ    = 0;

        if (renderState instanceof LivingEntityRenderState livingState) {
            bbWidth  = livingState.boundingBoxWidth;
            bbHeight = livingState.boundingBoxHeight;
            mobX     = livingState.x;
            mobZ     = livingState.z;
        }

        // Effectively-final copies so the geometry lambda can capture them.
        final float finalWidth = bbWidth;
        final float finalHeight = bbHeight;
        final double finalX = mobX;
        final double finalZ = mobZ;

        PoseStack poseStack = renderPassInfo.poseStack();
        OpeningIndicatorDrawer.applyFacingTransform(poseStack, finalWidth, finalHeight, finalX, finalZ);

        // The lambda runs when the collector renders this geometry, so drawQuads reads the game
        // time and start tick at that point.
        SubmitNodeCollector.CustomGeometryRenderer geometryRenderer = (pose, vertexConsumer) -> {
            OpeningIndicatorDrawer.drawQuads(vertexConsumer, pose.pose(), uuid, finalWidth);
        };

        // Submitted while the facing transform is still on the stack, so the geometry gets the
        // transformed pose.
        renderTasks.submitCustomGeometry(poseStack, OpeningStateRenderer.OPENING_INDICATOR, geometryRenderer);

        // Balances the push made in applyFacingTransform.
        poseStack.popPose();
    }
}
