/*
 * Supplies GeckoLib with fixed resources for the hobgoblin: the model and the animation both use
 * the id rpgmythos:hobgoblin, and the texture uses its full png path, whatever render state or
 * entity is passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.HobgoblinEntity;
import net.minecraft.resources.Identifier;

public class HobgoblinModel extends GeoModel<HobgoblinEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "hobgoblin");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/hobgoblin.png");
    }

    @Override
    public Identifier getAnimationResource(HobgoblinEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "hobgoblin");
    }
}
