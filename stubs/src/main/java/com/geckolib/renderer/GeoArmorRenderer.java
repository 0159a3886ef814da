// Stand-in for GeckoLib's GeoArmorRenderer (rpgmythos stubs): an armour renderer holding its model; draws nothing.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.model.GeoModel;

import net.minecraft.world.item.Item;

public class GeoArmorRenderer<T extends Item & GeoItem, R> {

    private final GeoModel<T> model;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }
}
