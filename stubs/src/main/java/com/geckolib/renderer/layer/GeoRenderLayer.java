// Stand-in for GeckoLib's GeoRenderLayer (rpgmythos stubs): an extra pass of a GeckoLib renderer; adds its data to the render state (draws nothing here).
package com.geckolib.renderer.layer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;

import net.minecraft.client.renderer.SubmitNodeCollector;

public abstract class GeoRenderLayer<T extends GeoAnimatable, O, R extends GeoRenderState> {

    protected final GeoRenderer<T, O, R> renderer;

    public GeoRenderLayer(GeoRenderer<T, O, R> renderer) {
        this.renderer = renderer;
    }

    public GeoRenderer<T, O, R> getRenderer() {
        return renderer;
    }

    /** Called as the render state is extracted: put what the pass needs on it. */
    public void addRenderData(T animatable, O relatedObject, R renderState, float partialTick) {
    }

    public void submitRenderTask(RenderPassInfo<R> renderPassInfo, SubmitNodeCollector renderTasks) {
    }
}
