/*
 * Supplies GeckoLib with fixed resources for the cyclops: the model and the animation both use the
 * id rpgmythos:cyclops, and the texture uses its full png path, whatever render state or entity is
 * passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.CyclopsEntity;
import net.minecraft.resources.Identifier;

public class CyclopsModel extends GeoModel<CyclopsEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "cyclops");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/cyclops.png");
    }

    @Override
    public Identifier getAnimationResource(CyclopsEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "cyclops");
    }
}
