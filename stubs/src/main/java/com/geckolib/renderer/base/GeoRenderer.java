// Stand-in for GeckoLib's GeoRenderer (rpgmythos stubs): a GeckoLib renderer, with its model and render layers.
package com.geckolib.renderer.base;

import java.util.List;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable, O, R extends GeoRenderState> {

    GeoModel<T> getGeoModel();

    List<GeoRenderLayer<T, O, R>> getRenderLayers();
}
