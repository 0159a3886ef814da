// Stand-in for GeckoLib's ItemArmorGeoLayer (rpgmythos stubs): draws the worn armour on named bones of a GeckoLib entity (the stand-in draws nothing).
package com.geckolib.renderer.layer.builtin;

import java.util.List;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class ItemArmorGeoLayer<T extends LivingEntity & GeoAnimatable, O, R extends GeoRenderState> extends GeoRenderLayer<T, O, R> {

    /**
     * The context is ignored here; GeckoLib's layer uses it to build the equipment renderer that
     * draws the armour.
     */
    public ItemArmorGeoLayer(GeoRenderer<T, O, R> renderer, EntityRendererProvider.Context context) {
        super(renderer);
    }

    /** The bones the armour is drawn on, and which slot's piece goes on each. */
    protected List<RenderData> getRelevantBones(RenderPassInfo<R> renderPassInfo) {
        return List.of();
    }

    public record RenderData(String boneName, EquipmentSlot slot) {
        public static RenderData head(String bone) { return new RenderData(bone, EquipmentSlot.HEAD); }
        public static RenderData body(String bone) { return new RenderData(bone, EquipmentSlot.CHEST); }
        public static RenderData leftArm(String bone) { return new RenderData(bone, EquipmentSlot.CHEST); }
        public static RenderData rightArm(String bone) { return new RenderData(bone, EquipmentSlot.CHEST); }
        public static RenderData leftLeg(String bone) { return new RenderData(bone, EquipmentSlot.LEGS); }
        public static RenderData rightLeg(String bone) { return new RenderData(bone, EquipmentSlot.LEGS); }
        public static RenderData leftFoot(String bone) { return new RenderData(bone, EquipmentSlot.FEET); }
        public static RenderData rightFoot(String bone) { return new RenderData(bone, EquipmentSlot.FEET); }
    }
}
