/*
 * Tells the GeckoLib model which geometry, texture and animation files the shrub stalker uses.
 * Each method returns a fixed identifier in the rpgmythos namespace, so every shrub stalker shares
 * the same resources.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.ShrubStalkerEntity;
import net.minecraft.resources.Identifier;

public class ShrubStalkerModel extends GeoModel<ShrubStalkerEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "shrub_stalker");
    }

    /**
     * Unlike the model and animation ids, the texture id is a full path that includes its folder
     * and .png extension.
     */
    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/shrub_stalker.png");
    }

    @Override
    public Identifier getAnimationResource(ShrubStalkerEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "shrub_stalker");
    }
}
