// Stand-in for GeckoLib's GeoEntityRenderer (rpgmythos stubs): an entity renderer with a GeckoLib model and render layers; extracts render states, submits its layers' passes (its models load bones, no geometry).
package com.geckolib.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState & GeoRenderState>
        extends EntityRenderer<T, R> implements GeoRenderer<T, Void, R> {

    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T, Void, R>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public List<GeoRenderLayer<T, Void, R>> getRenderLayers() {
        return Collections.unmodifiableList(renderLayers);
    }

    public GeoEntityRenderer<T, R> withRenderLayer(GeoRenderLayer<T, Void, R> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R createRenderState() {
        return (R) new LivingEntityRenderState();
    }

    /** The entity's state, then the model's and each layer's data. */
    @Override
    public void extractRenderState(T entity, R state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        model.addAdditionalStateData(entity, null, state);
        for (GeoRenderLayer<T, Void, R> layer : renderLayers) layer.addRenderData(entity, null, state, partialTick);
    }

    /**
     * One render pass at the entity's pose, with the model's bones: each render layer submits its part. The
     * stand-in reads no geometry, so the model itself adds nothing.
     */
    @Override
    public void submit(R renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        RenderPassInfo<R> pass = new RenderPassInfo<>(renderState, poseStack, model.getBakedModel(model.getModelResource(renderState)),
                renderState.lightCoords, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF, true);
        for (GeoRenderLayer<T, Void, R> layer : renderLayers) layer.submitRenderTask(pass, submitNodeCollector);
    }

    public RenderType getRenderType(R renderState, Identifier texture) {
        return RenderTypes.entityCutout(texture);
    }
}
