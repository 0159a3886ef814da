/*
 * Renders the void cloud through its GeckoLib model, but draws it with a translucent entity render
 * type instead of the renderer's default one.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.VoidCloudModel;
import net.garlelin.rpgmythos.entity.VoidCloudEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class VoidCloudRenderer extends GeoEntityRenderer<VoidCloudEntity, LivingEntityRenderState> {

    public VoidCloudRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VoidCloudModel());
    }

    @Override
    public @Nullable RenderType getRenderType(LivingEntityRenderState renderState, Identifier texture) {
        // Every render state gets the same translucent type, built for whatever texture is passed
        // in. This makes the texture's alpha blend rather than render opaque.
        return RenderTypes.entityTranslucent(texture, false);
    }
}
