/*
 * Supplies GeckoLib with fixed resources for the cave crawler: the model and the animation both
 * use the id rpgmythos:cave_crawler, and the texture uses its full png path, whatever render state
 * or entity is passed.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.CaveCrawlerEntity;
import net.minecraft.resources.Identifier;

public class CaveCrawlerModel extends GeoModel<CaveCrawlerEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "cave_crawler");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/cave_crawler.png");
    }

    @Override
    public Identifier getAnimationResource(CaveCrawlerEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "cave_crawler");
    }
}
