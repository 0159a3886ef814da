/*
 * Supplies GeckoLib with fixed resources for the elk: the model and the animation both use the id
 * rpgmythos:elk, and the texture uses its full png path, whatever render state or entity is passed
 * in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.ElkEntity;
import net.minecraft.resources.Identifier;

public class ElkModel extends GeoModel<ElkEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "elk");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/elk.png");
    }

    @Override
    public Identifier getAnimationResource(ElkEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "elk");
    }
}
