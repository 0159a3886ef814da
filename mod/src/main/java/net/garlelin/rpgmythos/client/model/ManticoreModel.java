/*
 * Supplies GeckoLib with fixed resources for the manticore: the model and the animation both use
 * the id rpgmythos:manticore, and the texture uses its full png path, whatever render state or
 * entity is passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.ManticoreEntity;
import net.minecraft.resources.Identifier;

public class ManticoreModel extends GeoModel<ManticoreEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "manticore");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/manticore.png");
    }

    @Override
    public Identifier getAnimationResource(ManticoreEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "manticore");
    }
}
