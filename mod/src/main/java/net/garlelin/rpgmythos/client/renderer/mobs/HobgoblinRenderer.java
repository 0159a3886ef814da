/*
 * Renders the hobgoblin with HobgoblinModel and attaches HobgoblinSpearLayer. The layer is handed
 * the provider context so it can resolve item models for the held item.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.HobgoblinModel;
import net.garlelin.rpgmythos.entity.HobgoblinEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class HobgoblinRenderer extends GeoEntityRenderer<HobgoblinEntity, LivingEntityRenderState> {

    public HobgoblinRenderer(EntityRendererProvider.Context context) {
        super(context, new HobgoblinModel());

        this.withRenderLayer(new HobgoblinSpearLayer(this, context));
    }
}
