/*
 * Supplies GeckoLib with fixed resources for the cave troll: the model and the animation both use
 * the id rpgmythos:cave_troll, and the texture uses its full png path, whatever render state or
 * entity is passed.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.CaveTrollEntity;
import net.minecraft.resources.Identifier;

public class CaveTrollModel extends GeoModel<CaveTrollEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "cave_troll");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/cave_troll.png");
    }

    @Override
    public Identifier getAnimationResource(CaveTrollEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "cave_troll");
    }
}
