/*
 * Supplies GeckoLib with fixed resources for the sasquatch: the model and the animation both use
 * the id rpgmythos:sasquatch, and the texture uses its full png path, whatever render state or
 * entity is passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.SasquatchEntity;
import net.minecraft.resources.Identifier;

public class SasquatchModel extends GeoModel<SasquatchEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "sasquatch");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/sasquatch.png");
    }

    @Override
    public Identifier getAnimationResource(SasquatchEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "sasquatch");
    }
}
