/*
 * Supplies GeckoLib with fixed resources for the hellhound: the model and the animation both use
 * the id rpgmythos:hellhound, and the texture uses its full png path, whatever render state or
 * entity is passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.HellhoundEntity;
import net.minecraft.resources.Identifier;

public class HellhoundModel extends GeoModel<HellhoundEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "hellhound");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/hellhound.png");
    }

    @Override
    public Identifier getAnimationResource(HellhoundEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "hellhound");
    }
}
