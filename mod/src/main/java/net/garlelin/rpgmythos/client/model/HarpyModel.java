/*
 * Gives GeckoLib fixed resource identifiers in the rpgmythos namespace for drawing the harpy
 * entity: its geometry, texture and animations, each ignoring its argument.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.HarpyEntity;
import net.minecraft.resources.Identifier;

public class HarpyModel extends GeoModel<HarpyEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "harpy");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/harpy.png");
    }

    @Override
    public Identifier getAnimationResource(HarpyEntity animatable) {
        // Reuses the geometry's short path, whereas the texture is named by its full file path.
        return Identifier.fromNamespaceAndPath("rpgmythos", "harpy");
    }
}
