/*
 * Draws a petrification overlay as a second pass over a GeckoLib-rendered living entity. During
 * render-state extraction, addRenderData computes the petrification fraction from the entity's
 * elapsed ticks and stores it under FRACTION. It also sets the entity's animation controller
 * speeds. At submit time, submitRenderTask reads the fraction back, turns it into an alpha tint,
 * and re-renders the model with the overlay texture. The two methods share data only through the
 * render state, so the submit step depends on the extraction step having run first.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.garlelin.rpgmythos.PetrificationEffect;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/**
 * Renders a translucent stone-overlay pass on a {@link LivingEntity} according
 * to its petrification progress, re-submitting the entity model against the
 * overlay texture as custom geometry.
 *
 * <p>Also sets every {@link AnimationController}'s speed on the entity to the
 * petrification speed factor.
 */
public class PetrificationGeoLayer<T extends GeoAnimatable, O, R extends GeoRenderState>
        extends GeoRenderLayer<T, O, R> {

    /** Petrification progress, drives the overlay alpha. */
    private static final DataTicket<Float> FRACTION = DataTicket.create(
            "rpgmythos_petrification_fraction", Float.class);

    /**
     * Texture drawn in place of the entity's own skin during the overlay pass.
     */
    private static final Identifier OVERLAY =
            Identifier.fromNamespaceAndPath("rpgmythos", "textures/effect/petrification_overlay.png");

    public PetrificationGeoLayer(GeoRenderer<T, O, R> renderer) {
        super(renderer);
    }

    /**
     * Non-living animatables return at once: no fraction is stored and controller speeds stay as
     * they are.
     */
    @Override
    public void addRenderData(T animatable, @Nullable O relatedObject, R renderState, float partialTick) {
        if (!(animatable instanceof LivingEntity living)) return;

        // Progress comes from the ticks elapsed under the effect; PetrificationEffect maps that
        // count to the fraction.
        float fraction = PetrificationEffect.fractionForElapsed(
                PetrificationEffect.elapsedTicks(living));
        renderState.addGeckolibData(FRACTION, fraction);

        // Match every controller's speed to the petrification speed factor.
        double speed = PetrificationEffect.speedFactor(living);
        // Controllers are looked up by the entity's id, so only this entity's animation manager is
        // changed.
        for (AnimationController<T> controller : animatable.getAnimatableInstanceCache()
                .getManagerForId(living.getId()).getAnimationControllers().values()) {
            // Speed is written only when it differs from the value already set.
            if (controller.getAnimationSpeed() != speed) {
                controller.setAnimationSpeed(speed);
            }
        }
    }

    @Override
    public void submitRenderTask(RenderPassInfo<R> renderPassInfo, SubmitNodeCollector submitNodeCollector) {
        // Null when addRenderData returned early, so non-living animatables never reach the
        // overlay pass.
        Float fraction = renderPassInfo.renderState().getGeckolibData(FRACTION);
        // A zero or negative fraction means nothing to draw, so no extra pass is submitted.
        if (fraction == null || fraction <= 0.0F) return;
        if (!renderPassInfo.willRender()) return;
        if (renderPassInfo.model().isMissingno()) return;

        // Example: a fraction of 0.5 gives (int)127.5 = 127. A fraction above 1, such as 1.2,
        // gives 306, which is clamped to 255.
        int alpha = Mth.clamp((int)(fraction * 255.0F), 0, 255);
        // White RGB leaves the overlay texture's colours unchanged, so only the alpha varies with
        // progress.
        int tint = ARGB.color(alpha, 255, 255, 255);
        int light = renderPassInfo.packedLight();
        int overlay = renderPassInfo.packedOverlay();

        // Submitted after the base pass so the overlay lands on top of it.
        RenderType renderType = RenderTypes.entityTranslucent(OVERLAY, false);
        submitNodeCollector.order(1).submitCustomGeometry(renderPassInfo.poseStack(), renderType,
                (pose, buffer) -> {
                    // The pose stack is shared with the rest of the render pass. Its top is
                    // replaced with the pose handed in by the collector, then restored by popPose,
                    // so later layers see the stack unchanged.
                    PoseStack stack = renderPassInfo.poseStack();
                    stack.pushPose();
                    stack.last().set(pose);
                    // The model is rendered again into the overlay buffer, using the base pass's
                    // light and overlay values and the alpha tint.
                    renderPassInfo.renderPosed(() -> renderPassInfo.model().render(renderPassInfo, buffer,
                            light, overlay, tint));
                    stack.popPose();
                });
    }
}
