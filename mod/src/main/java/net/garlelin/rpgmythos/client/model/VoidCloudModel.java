/*
 * Names the void cloud's GeckoLib geometry, texture and animation resources as constant rpgmythos
 * identifiers, independent of the entity being drawn.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.VoidCloudEntity;
import net.minecraft.resources.Identifier;

public class VoidCloudModel extends GeoModel<VoidCloudEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "void_cloud");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/void_cloud.png");
    }

    /**
     * The animation lookup is handed the entity itself rather than a render state, but the entity
     * is ignored and the id stays fixed.
     */
    @Override
    public Identifier getAnimationResource(VoidCloudEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "void_cloud");
    }
}
