/*
 * GeckoLib item renderer for GeoModShieldItem; the caller supplies the model, which goes straight
 * to the base renderer.
 */
package net.garlelin.rpgmythos.client.renderer;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.garlelin.rpgmythos.GeoModShieldItem;

public class ModShieldItemRenderer extends GeoItemRenderer<GeoModShieldItem> {
    public ModShieldItemRenderer(GeoModel<GeoModShieldItem> model) {
        super(model);
    }

	/**
	 * Left empty, so this renderer adds no pose change of its own at this step.
	 */
	@Override
	public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {

	}
}
