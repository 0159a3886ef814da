/*
 * Supplies GeckoLib with fixed resources for the gargoyle: the model and the animation both use
 * the id rpgmythos:gargoyle, and the texture uses its full png path, whatever render state or
 * entity is passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.GargoyleEntity;
import net.minecraft.resources.Identifier;

public class GargoyleModel extends GeoModel<GargoyleEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "gargoyle");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/gargoyle.png");
    }

    @Override
    public Identifier getAnimationResource(GargoyleEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "gargoyle");
    }
}
