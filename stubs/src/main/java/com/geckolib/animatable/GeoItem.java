// Stand-in for GeckoLib's GeoItem (rpgmythos stubs): an item drawn by a GeckoLib renderer.
package com.geckolib.animatable;

import java.util.function.Consumer;

import com.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends GeoAnimatable {

    /** Hands the item's render provider to the client; plain GeoItems have none. */
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }
}
