/*
 * Draws armour worn by the Adventurer on its Geckolib model. The parent armour layer does the
 * drawing and asks this subclass only which model bone stands for each body part.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.ItemArmorGeoLayer;

import java.util.List;

import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class AdventurerArmorLayer extends ItemArmorGeoLayer<AdventurerEntity, Void, LivingEntityRenderState> {

    /**
     * Built once and shared by every instance. The left_pants and right_pants bones each appear
     * twice, once under the leg entry and once under the foot entry.
     */
    private static final List<RenderData> BONES = List.of(
            RenderData.head("headwear"),
            RenderData.body("jacket"),
            RenderData.leftArm("left_sleeve"),
            RenderData.rightArm("right_sleeve"),
            RenderData.leftLeg("left_pants"),
            RenderData.rightLeg("right_pants"),
            RenderData.leftFoot("left_pants"),
            RenderData.rightFoot("right_pants"));

    public AdventurerArmorLayer(GeoRenderer<AdventurerEntity, Void, LivingEntityRenderState> renderer, EntityRendererProvider.Context context) {
        super(renderer, context);
    }

    @Override
    protected List<RenderData> getRelevantBones(RenderPassInfo<LivingEntityRenderState> renderPassInfo) {
        // Returns the same fixed list on every pass, whatever the pass info holds.
        return BONES;
    }
}
