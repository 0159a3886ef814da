/*
 * Maps the warg to its GeckoLib geometry, texture and animations through fixed identifiers,
 * identical for every warg.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.WargEntity;
import net.minecraft.resources.Identifier;

public class WargModel extends GeoModel<WargEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "warg");
    }

    /**
     * The texture id is the full file path, unlike the bare "warg" name used for the model and
     * animations.
     */
    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/warg.png");
    }

    @Override
    public Identifier getAnimationResource(WargEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "warg");
    }
}
