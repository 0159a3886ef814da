/*
 * Supplies the sin eater's GeckoLib resources as fixed rpgmythos identifiers, so every instance
 * draws the same model, texture and animations.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.SinEaterEntity;
import net.minecraft.resources.Identifier;

public class SinEaterModel extends GeoModel<SinEaterEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "sin_eater");
    }

    /**
     * The texture is given as a complete file path, while the other two methods return a bare
     * name.
     */
    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/sin_eater.png");
    }

    @Override
    public Identifier getAnimationResource(SinEaterEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "sin_eater");
    }
}
