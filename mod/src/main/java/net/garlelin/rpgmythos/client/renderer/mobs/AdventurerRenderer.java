/*
 * Sets up the Adventurer's Geckolib renderer over AdventurerModel and attaches three extra layers,
 * each built from this renderer and the same provider context.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.AdventurerModel;
import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class AdventurerRenderer extends GeoEntityRenderer<AdventurerEntity, LivingEntityRenderState> {

    public AdventurerRenderer(EntityRendererProvider.Context context) {
        super(context, new AdventurerModel());

        // Layers are added in the order held item, drinking potion, armour.
        this.withRenderLayer(new AdventurerSwordLayer(this, context));
        this.withRenderLayer(new AdventurerPotionLayer(this, context));
        this.withRenderLayer(new AdventurerArmorLayer(this, context));
    }
}
