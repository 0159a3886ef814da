// Stand-in for GeckoLib's RenderPassInfo (rpgmythos stubs): one render pass's state, pose, model, light and colour (the stand-in draws nothing).
package com.geckolib.renderer.base;

import java.util.Map;

import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.constant.dataticket.DataTicket;
import com.mojang.blaze3d.vertex.PoseStack;

public class RenderPassInfo<R> {

    private final R renderState;
    private final PoseStack poseStack;
    private final BakedGeoModel model;
    private final int packedLight;
    private final int packedOverlay;
    private final int renderColor;
    private final boolean willRender;

    public RenderPassInfo(R renderState) {
        this(renderState, new PoseStack(), new BakedGeoModel(Map.of()), 0xF000F0, 0, 0xFFFFFFFF, true);
    }

    public RenderPassInfo(R renderState, PoseStack poseStack, BakedGeoModel model, int packedLight, int packedOverlay,
                          int renderColor, boolean willRender) {
        this.renderState = renderState;
        this.poseStack = poseStack;
        this.model = model;
        this.packedLight = packedLight;
        this.packedOverlay = packedOverlay;
        this.renderColor = renderColor;
        this.willRender = willRender;
    }

    public R renderState() { return renderState; }
    public PoseStack poseStack() { return poseStack; }
    public BakedGeoModel model() { return model; }
    public int packedLight() { return packedLight; }
    public int packedOverlay() { return packedOverlay; }
    public int renderColor() { return renderColor; }
    public boolean willRender() { return willRender; }

    /** Runs the drawing with the model posed for this pass. */
    public void renderPosed(Runnable drawing) {
        // The stub runs the drawing as it is, with nothing posed, whereas GeckoLib first applies
        // the pass's bone poses.
        drawing.run();
    }

    public <D> D getGeckolibData(DataTicket<D> ticket) {
        return ((GeoRenderState) renderState).getGeckolibData(ticket);
    }

    public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
        return ((GeoRenderState) renderState).getOrDefaultGeckolibData(ticket, defaultValue);
    }
}
