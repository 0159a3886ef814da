// Stand-in for GeckoLib's DefaultedItemGeoModel (rpgmythos stubs): an item's model found by the item's registry id.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {

    public DefaultedItemGeoModel(Identifier assetSubpath) {
        super(assetSubpath);
    }

    public DefaultedItemGeoModel(Item item) {
        this(BuiltInRegistries.ITEM.getKey(item));
    }

    @Override
    protected String subtype() {
        return "item";
    }
}
