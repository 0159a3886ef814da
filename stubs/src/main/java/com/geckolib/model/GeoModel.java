// Stand-in for GeckoLib's GeoModel (rpgmythos stubs): where an animatable's model, texture and animations are.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {

    /** Hook to put extra values from the animatable onto the render state before rendering. */
    public void addAdditionalStateData(T animatable, Object relatedObject, GeoRenderState renderState) {
    }

    public abstract Identifier getModelResource(GeoRenderState renderState);

    public abstract Identifier getTextureResource(GeoRenderState renderState);

    public abstract Identifier getAnimationResource(T animatable);
}
