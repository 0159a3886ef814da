// Stand-in for GeckoLib's DefaultedGeoModel (rpgmythos stubs): model, texture and animation paths from one asset id.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {

    private final Identifier assetSubpath;

    public DefaultedGeoModel(Identifier assetSubpath) {
        this.assetSubpath = assetSubpath;
    }

    /** The asset folder of this kind of model ("item", "entity", "armor"...). */
    protected abstract String subtype();

    private Identifier path(String folder, String suffix) {
        return Identifier.fromNamespaceAndPath(assetSubpath.getNamespace(),
                folder + "/" + subtype() + "/" + assetSubpath.getPath() + suffix);
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return path("geckolib/models", ".geo.json");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return path("textures", ".png");
    }

    @Override
    public Identifier getAnimationResource(T animatable) {
        return path("geckolib/animations", ".animation.json");
    }
}
