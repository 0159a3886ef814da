/*
 * Carries opening-state and petrification data from the entity into its render state, then draws a
 * second, translucent copy of the model over the normal one using a stone texture.
 * extractRenderState fills the fields at the tail of vanilla extraction. submit later reads the
 * grayscale fraction back and, when it is positive, rebuilds the body transform and submits the
 * extra model. The two methods share data only through the render state, and the fraction is
 * written on every extraction, as zero when the effect is absent.
 */
package net.garlelin.rpgmythos.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.garlelin.rpgmythos.IPetrificationRenderState;
import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.PetrificationEffect;
import net.garlelin.rpgmythos.opening_state.IOpeningStateRenderState;
import net.garlelin.rpgmythos.opening_state.OpeningStateClientTracker;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Copies opening-state and petrification data into the render state, and submits an extra
 * translucent pass of the model with a stone overlay texture whose alpha follows the
 * petrification fraction.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> {

    /**
     * Stone texture under the rpgmythos namespace, drawn through the translucent entity render
     * type in the overlay pass.
     */
    private static final Identifier PETRIFICATION_OVERLAY_TEXTURE = Identifier.fromNamespaceAndPath("rpgmythos", "textures/effect/petrification_overlay.png");


    /**
     * Shadows of vanilla's per-entity transforms, reused so the overlay lines up with the model
     * vanilla drew.
     */
    @Shadow
    protected abstract void setupRotations(S renderState, PoseStack poseStack, float bodyRot, float entityScale);

    @Shadow
    protected abstract void scale(S renderState, PoseStack poseStack);

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void grabOpeningStateData(T entity, S renderState, float partialTick, CallbackInfo ci) {
        // Store opening-state data on the render state
        IOpeningStateRenderState stateAccess = (IOpeningStateRenderState) renderState;

        // The UUID is copied so client code that only has the render state can look up per-entity
        // data.
        stateAccess.rpgmythos$setUUID(entity.getUUID());

        // Eligibility is the tracker's current answer for this UUID, read again on every
        // extraction.
        boolean isActiveOpening = OpeningStateClientTracker.isOpen(entity.getUUID());
        stateAccess.rpgmythos$setOpeningStateEligible(isActiveOpening);

        IPetrificationRenderState petrificationState = (IPetrificationRenderState) renderState;

        MobEffectInstance petrification = entity.getEffect(ModEffects.PETRIFICATION);
        // The fraction comes from the effect instance. No effect means 0, which makes submit skip
        // the overlay.
        petrificationState.rpgmythos$setGrayscaleFraction(
                petrification != null
                        ? PetrificationEffect.grayscaleFractionFor(petrification)
                        : 0.0F
        );
    }

    @Inject(method = "submit", at = @At("TAIL"))
    private void rpgmythos$petrificationOverlay(
            S state,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            CameraRenderState cameraRenderState,
            CallbackInfo ci
    ) {
        float fraction = ((IPetrificationRenderState) state).rpgmythos$getGrayscaleFraction();
        // A zero or negative fraction means nothing to draw. No pose has been pushed yet, so
        // returning here leaves the stack balanced.
        if (fraction <= 0.0F) {
            return;
        }

        //noinspection unchecked
        LivingEntityRenderer<T, S, M> self = (LivingEntityRenderer<T, S, M>) (Object) this;

        // Pushed before any transform, so the popPose at the end restores the stack for whatever
        // is submitted next.
        poseStack.pushPose();
        // Sleeping entities are shifted by eye height minus 0.1, opposite the bed direction's
        // step. For example, stepX 1 with eye height 0.2 moves x by -0.1.
        if (state.hasPose(Pose.SLEEPING)) {
            Direction bed = state.bedOrientation;
            if (bed != null) {
                float eyeOffset = state.eyeHeight - 0.1F;
                poseStack.translate(-bed.getStepX() * eyeOffset, 0.0F, -bed.getStepZ() * eyeOffset);
            }
        }

        // The transforms go in this order: entity scale, body rotations, the (-1, -1, 1) flip, the
        // model-specific scale, then a -1.501 offset on y. This places the overlay where vanilla's
        // own pass put the model.
        float scale = state.scale;
        poseStack.scale(scale, scale, scale);
        setupRotations(state, poseStack, state.bodyRot, scale);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(state, poseStack);
        poseStack.translate(0.0F, -1.501F, 0.0F);

        // Alpha follows the fraction. For example, 0.5 gives (int) 127.5 = 127 and 1.0 gives 255,
        // and the clamp caps any fraction above 1 at 255.
        int alpha = Mth.clamp((int) (fraction * 255.0F), 0, 255);
        // A white tint leaves the texture's own colours as they are, so only alpha varies.
        int color = ARGB.color(alpha, 255, 255, 255);

        RenderType overlayType = RenderTypes.entityTranslucent(PETRIFICATION_OVERLAY_TEXTURE, false);

        // Drawn with the entity's light coordinates and no damage overlay, with null and 0 passed
        // as the last two arguments.
        submitNodeCollector.submitModel(
                self.getModel(),
                state,
                poseStack,
                overlayType,
                state.lightCoords,
                OverlayTexture.NO_OVERLAY,
                color,
                null,
                0
        );

        poseStack.popPose();
    }
}
