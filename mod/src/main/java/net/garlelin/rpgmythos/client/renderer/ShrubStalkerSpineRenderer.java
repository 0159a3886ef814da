/*
 * Renders the spine projectile as one flat textured square turned toward the camera.
 * createRenderState supplies the state object, and submit reads only its light value to build a
 * four-corner quad. The cutout render type keeps fully transparent texels from being drawn.
 */
package net.garlelin.rpgmythos.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.garlelin.rpgmythos.entity.ShrubStalkerSpineEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * Draws the shrub stalker's spine projectile as a small camera-facing sprite.
 */
public class ShrubStalkerSpineRenderer extends EntityRenderer<ShrubStalkerSpineEntity, ShrubStalkerSpineRenderState> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/shrub_stalker_spine.png");
    private static final RenderType RENDER_TYPE = RenderTypes.entityCutout(TEXTURE);

    public ShrubStalkerSpineRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ShrubStalkerSpineRenderState createRenderState() {
        return new ShrubStalkerSpineRenderState();
    }

    @Override
    public void submit(ShrubStalkerSpineRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                       CameraRenderState cameraRenderState) {
        int light = state.lightCoords;

        poseStack.pushPose();
        // Applying the camera's orientation turns the quad's plane toward the viewer; without it,
        // the sprite would be seen edge-on from some angles.
        poseStack.mulPose(cameraRenderState.orientation);
        // The unit quad spans -0.5 to 0.5, so halving it gives a sprite 0.5 blocks wide, from
        // -0.25 to 0.25 around the entity origin.
        poseStack.scale(0.5F, 0.5F, 0.5F);
        submitNodeCollector.submitCustomGeometry(poseStack, RENDER_TYPE, (pose, buffer) -> {
            // The corners go counter-clockwise from bottom-left. The bottom corners take v = 1
            // because v grows downward in the texture, which keeps the image upright.
            vertex(buffer, pose, -0.5F, -0.5F, 0.0F, 1.0F, light);
            vertex(buffer, pose, 0.5F, -0.5F, 1.0F, 1.0F, light);
            vertex(buffer, pose, 0.5F, 0.5F, 1.0F, 0.0F, light);
            vertex(buffer, pose, -0.5F, 0.5F, 0.0F, 0.0F, light);
        });
        poseStack.popPose();
    }

    /**
     * Writes one opaque white vertex with no overlay tint. All four corners share the same upward
     * normal, so lighting is even across the face.
     */
    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float u, float v, int light) {
        buffer.addVertex(pose.pose(), x, y, 0.0F)
                .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
