/*
 * Renders a thrown spear by drawing the item stack it came from rather than a dedicated model.
 * extractRenderState copies the entity's yaw and pitch and has the item model resolver fill the
 * state's item render state. submit then rotates the pose by those angles and submits that item
 * state with the entity's light and outline colour.
 */
package net.garlelin.rpgmythos.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.garlelin.rpgmythos.entity.ThrownSpearEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Draws the hobgoblin's thrown spear: the spear item itself, turned to point
 * along its flight like a thrown trident.
 */
public class ThrownSpearRenderer extends EntityRenderer<ThrownSpearEntity, ThrownSpearRenderState> {

    private final ItemModelResolver itemModelResolver;

    public ThrownSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The resolver is taken from the provider context once and kept for every later
        // extractRenderState call.
        this.itemModelResolver = context.getItemModelResolver();
    }

    @Override
    public ThrownSpearRenderState createRenderState() {
        return new ThrownSpearRenderState();
    }

    @Override
    public void extractRenderState(ThrownSpearEntity spear, ThrownSpearRenderState state, float partialTick) {
        super.extractRenderState(spear, state, partialTick);
        state.yRot = spear.getYRot();
        state.xRot = spear.getXRot();
        // Passing null means no owning entity, and the spear's entity id goes in as the final seed
        // argument. NONE applies no hand or GUI display transform.
        itemModelResolver.updateForTopItem(state.itemRenderState, spear.getPickupItemStackOrigin(),
                ItemDisplayContext.NONE, spear.level(), null, spear.getId());
    }

    @Override
    public void submit(ThrownSpearRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                       CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        // Subtracting 90 from the yaw aligns the item's own axis with the direction the spear is
        // heading.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yRot - 90.0F));
        // Pitch is applied as a roll about Z with a fixed 45-degree offset, so at zero pitch the
        // item is still turned by -45 degrees.
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.xRot - 45.0F));
        state.itemRenderState.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY,
                state.outlineColor);
        poseStack.popPose();
    }
}
