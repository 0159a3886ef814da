/*
 * Supplies GeckoLib with fixed resources for the cave goblin: the model and the animation both use
 * the id rpgmythos:cave_goblin, and the texture uses its full png path, whatever render state or
 * entity is passed.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.CaveGoblinEntity;
import net.minecraft.resources.Identifier;

public class CaveGoblinModel extends GeoModel<CaveGoblinEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "cave_goblin");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/cave_goblin.png");
    }

    @Override
    public Identifier getAnimationResource(CaveGoblinEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "cave_goblin");
    }
}
