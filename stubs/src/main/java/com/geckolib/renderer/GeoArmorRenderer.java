// Stand-in for GeckoLib's GeoArmorRenderer (rpgmythos stubs): an armour renderer holding its model; draws nothing.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.entity.EquipmentSlot;

import net.minecraft.world.item.Item;

public class GeoArmorRenderer<T extends Item & GeoItem, R> {

    private final GeoModel<T> model;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** The render state's armour slot being drawn, and the wearer's humanoid model. */
    public static final DataTicket<EquipmentSlot> CURRENT_SLOT = DataTicket.create("current_slot", EquipmentSlot.class);
    public static final DataTicket<HumanoidModel> BASE_MODEL = DataTicket.create("base_model", HumanoidModel.class);

    /** Hook to adjust the model's bones for the pass before drawing. */
    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
    }

    /** Submits the pass's geometry (the stand-in draws nothing). */
    public void submitRenderTasks(RenderPassInfo<R> renderPassInfo, OrderedSubmitNodeCollector renderTasks, RenderType renderType) {
    }
}
