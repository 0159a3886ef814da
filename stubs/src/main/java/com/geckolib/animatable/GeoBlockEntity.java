// Stand-in for GeckoLib's GeoBlockEntity (rpgmythos stubs): a block entity animated and drawn by GeckoLib.
package com.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
