// Stand-in for GeckoLib's GeoItemRenderer (rpgmythos stubs): an item renderer holding its model; draws nothing.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.minecraft.world.item.Item;

public class GeoItemRenderer<T extends Item & GeoItem> {

    private final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** Hook to move the model before a render pass. */
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
    }
}
