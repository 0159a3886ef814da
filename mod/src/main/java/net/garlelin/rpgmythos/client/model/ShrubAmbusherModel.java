/*
 * Supplies GeckoLib with fixed resources for the shrub ambusher: the model and the animation both
 * use the id rpgmythos:shrub_ambusher, and the texture uses its full png path, whatever render
 * state or entity is passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.ShrubAmbusherEntity;
import net.minecraft.resources.Identifier;

public class ShrubAmbusherModel extends GeoModel<ShrubAmbusherEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "shrub_ambusher");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/shrub_ambusher.png");
    }

    @Override
    public Identifier getAnimationResource(ShrubAmbusherEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "shrub_ambusher");
    }
}
