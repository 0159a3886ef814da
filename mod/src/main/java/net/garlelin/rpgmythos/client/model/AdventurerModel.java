/*
 * Supplies GeckoLib with fixed resources for the adventurer: the model and the animation both use
 * the id rpgmythos:adventurer, and the texture uses its full png path, whatever render state or
 * entity is passed in.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.minecraft.resources.Identifier;

public class AdventurerModel extends GeoModel<AdventurerEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "adventurer");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/adventurer.png");
    }

    @Override
    public Identifier getAnimationResource(AdventurerEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "adventurer");
    }
}
