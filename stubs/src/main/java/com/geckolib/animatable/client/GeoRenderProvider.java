// Stand-in for GeckoLib's GeoRenderProvider (rpgmythos stubs): gives an item's renderers; null where it has none.
package com.geckolib.animatable.client;

import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.GeoItemRenderer;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public interface GeoRenderProvider {

    default GeoItemRenderer<?> getGeoItemRenderer() {
        return null;
    }

    default GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack itemStack, EquipmentSlot equipmentSlot) {
        return null;
    }
}
