/*
 * Tells GeckoLib which geometry, texture and animation files to use when rendering the seabug
 * entity, each a constant identifier in the rpgmythos namespace.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.SeabugEntity;
import net.minecraft.resources.Identifier;

public class SeabugModel extends GeoModel<SeabugEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "seabug");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/seabug.png");
    }

    /**
     * Takes the entity rather than a render state, and shares the geometry's path.
     */
    @Override
    public Identifier getAnimationResource(SeabugEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "seabug");
    }
}
