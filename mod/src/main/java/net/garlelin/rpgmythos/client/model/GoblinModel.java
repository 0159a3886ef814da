/*
 * Supplies GeckoLib with fixed resources for the goblin: the model and the animation both use the
 * id rpgmythos:goblin, and the texture uses its full png path, whatever render state or entity is
 * passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.GoblinEntity;
import net.minecraft.resources.Identifier;

public class GoblinModel extends GeoModel<GoblinEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "goblin");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/goblin.png");
    }

    @Override
    public Identifier getAnimationResource(GoblinEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "goblin");
    }
}
