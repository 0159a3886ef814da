/*
 * Supplies GeckoLib with fixed resources for the sand crab: the model and the animation both use
 * the id rpgmythos:sand_crab, and the texture uses its full png path, whatever render state or
 * entity is passed.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.SandCrabEntity;
import net.minecraft.resources.Identifier;

public class SandCrabModel extends GeoModel<SandCrabEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "sand_crab");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/sand_crab.png");
    }

    @Override
    public Identifier getAnimationResource(SandCrabEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "sand_crab");
    }
}
