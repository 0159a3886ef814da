/*
 * Supplies GeckoLib with fixed resources for the deepclaw: the model and the animation both use
 * the id rpgmythos:deepclaw, and the texture uses its full png path, whatever render state or
 * entity is passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.DeepclawEntity;
import net.minecraft.resources.Identifier;

public class DeepclawModel extends GeoModel<DeepclawEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "deepclaw");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/deepclaw.png");
    }

    @Override
    public Identifier getAnimationResource(DeepclawEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "deepclaw");
    }
}
