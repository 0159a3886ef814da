/*
 * Maps the ostrakon entity to constant GeckoLib resources under rpgmythos, so the same identifiers
 * come back for every render state and entity instance.
 */
package net.garlelin.rpgmythos.client.model;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garlelin.rpgmythos.entity.OstrakonEntity;
import net.minecraft.resources.Identifier;

public class OstrakonModel extends GeoModel<OstrakonEntity> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "ostrakon");
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        // Unlike the other two identifiers, this one carries the textures/entity folder and the
        // .png extension.
        return Identifier.fromNamespaceAndPath("rpgmythos", "textures/entity/ostrakon.png");
    }

    @Override
    public Identifier getAnimationResource(OstrakonEntity animatable) {
        return Identifier.fromNamespaceAndPath("rpgmythos", "ostrakon");
    }
}
