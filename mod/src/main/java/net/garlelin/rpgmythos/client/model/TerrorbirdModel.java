/*
 * Points the terrorbird's GeckoLib model at its geometry, texture and animation resources. Each is
 * a constant identifier, so no entity or render state changes which one is used.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.TerrorbirdEntity;
import net.minecraft.resources.Identifier;

public class TerrorbirdModel extends GeoModel<TerrorbirdEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "terrorbird");
    }

    /**
     * Only this id spells out a folder and file extension; the model and animation ids share the
     * plain name.
     */
    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/terrorbird.png");
    }

    @Override
    public Identifier getAnimationResource(TerrorbirdEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "terrorbird");
    }
}
