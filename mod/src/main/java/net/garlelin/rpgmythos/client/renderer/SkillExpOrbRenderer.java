/*
 * Draws a skill EXP orb as a camera-facing sprite. extractRenderState copies the orb's icon index
 * into the render state, and submit turns that index into one texture cell and draws a quad with
 * the stored light. The translucent item render type lets partly transparent pixels blend.
 */
package net.garlelin.rpgmythos.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.garlelin.rpgmythos.skill_exp.SkillExpOrb;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * Draws a skill EXP orb the way vanilla draws an XP orb: a camera-facing
 * sprite picked by the orb's size icon from a 4x4 sheet of 16px icons.
 */
public class SkillExpOrbRenderer extends EntityRenderer<SkillExpOrb, SkillExpOrbRenderState> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/skill_exp_orb.png");
    private static final RenderType RENDER_TYPE = RenderTypes.itemEntityTranslucentCull(TEXTURE);

    public SkillExpOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public SkillExpOrbRenderState createRenderState() {
        return new SkillExpOrbRenderState();
    }

    @Override
    public void extractRenderState(SkillExpOrb orb, SkillExpOrbRenderState state, float partialTick) {
        super.extractRenderState(orb, state, partialTick);
        // Only the icon is copied here, and submit never touches the orb itself. Any other per-orb
        // look would need a new state field filled at this point.
        state.icon = orb.getIcon();
    }

    @Override
    public void submit(SkillExpOrbRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                       CameraRenderState cameraRenderState) {
        // Icon cell in the 64x64 sheet
        float u0 = (state.icon % 4 * 16) / 64.0F;
        float u1 = (state.icon % 4 * 16 + 16) / 64.0F;
        // The column is icon % 4 and the row is icon / 4. For icon 6 that is column 2, row 1,
        // which gives u from 0.5 to 0.75 and v from 0.25 to 0.5. getIcon returns 0 to 10, so only
        // the first three rows are reached.
        float v0 = (state.icon / 4 * 16) / 64.0F;
        float v1 = (state.icon / 4 * 16 + 16) / 64.0F;
        int light = state.lightCoords;

        poseStack.pushPose();
        // The sprite is lifted 0.1 blocks before rotating, so the lift stays vertical in the world
        // instead of following the camera's tilt.
        poseStack.translate(0.0F, 0.1F, 0.0F);
        poseStack.mulPose(cameraRenderState.orientation);
        // The quad runs from -0.25 to 0.75 vertically, so scaling by 0.3 gives a sprite 0.3 blocks
        // wide, with its bottom edge 0.075 below the pivot and its top edge 0.225 above it.
        poseStack.scale(0.3F, 0.3F, 0.3F);
        submitNodeCollector.submitCustomGeometry(poseStack, RENDER_TYPE, (pose, buffer) -> {
            // The bottom corners take v1 and the top corners take v0, which keeps the icon from
            // being drawn upside down.
            vertex(buffer, pose, -0.5F, -0.25F, u0, v1, light);
            vertex(buffer, pose, 0.5F, -0.25F, u1, v1, light);
            vertex(buffer, pose, 0.5F, 0.75F, u1, v0, light);
            vertex(buffer, pose, -0.5F, 0.75F, u0, v0, light);
        });
        poseStack.popPose();
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float u, float v, int light) {
        buffer.addVertex(pose.pose(), x, y, 0.0F)
                .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
