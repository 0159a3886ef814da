/*
 * Draws whatever item is in the Adventurer's main hand at the sword bone, not only swords.
 * addRenderData puts a copy of the main-hand stack into the render state. submitRenderTask later
 * reads that copy, skips an empty hand, and submits the item model transformed to the bone.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.geckolib.util.RenderUtil;
import com.mojang.blaze3d.vertex.PoseStack;

import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class AdventurerSwordLayer extends GeoRenderLayer<AdventurerEntity, Void, LivingEntityRenderState> {

    private static final String SWORD_BONE_NAME = "sword";

    /**
     * Key that carries the main-hand snapshot from extraction to submission.
     */
    private static final DataTicket<ItemStack> SWORD_STACK_TICKET =
            DataTicket.create("rpgmythos_adventurer_sword_stack", ItemStack.class);

    private final ItemModelResolver itemModelResolver;

    public AdventurerSwordLayer(GeoRenderer<AdventurerEntity, Void, LivingEntityRenderState> renderer, EntityRendererProvider.Context context) {
        super(renderer);
        this.itemModelResolver = context.getItemModelResolver();
    }

    @Override
    public void addRenderData(AdventurerEntity animatable, @Nullable Void relatedObject, LivingEntityRenderState renderState, float partialTick) {
        // ItemStack.copy gives the render state its own stack, so later changes to the entity's
        // equipment do not affect this pass.
        renderState.addGeckolibData(SWORD_STACK_TICKET, animatable.getItemBySlot(EquipmentSlot.MAINHAND).copy());
    }

    @Override
    public void submitRenderTask(RenderPassInfo<LivingEntityRenderState> renderPassInfo, SubmitNodeCollector renderTasks) {
        // When no stack was stored this falls back to EMPTY, which the next check treats the same
        // as an empty hand.
        ItemStack heldStack = renderPassInfo.getOrDefaultGeckolibData(SWORD_STACK_TICKET, ItemStack.EMPTY);

        if (heldStack.isEmpty()) {
            return;
        }

        // A model that lacks a bone named sword draws nothing, and no error is raised.
        renderPassInfo.model().getBone(SWORD_BONE_NAME).ifPresent(bone -> {
            renderPassInfo.renderPosed(() -> {
                PoseStack poseStack = renderPassInfo.poseStack();

                // The push and pop keep the bone transform local to this item.
                poseStack.pushPose();
                RenderUtil.transformToBone(poseStack, bone);

                ItemStackRenderState itemRenderState = new ItemStackRenderState();
                // Uses the right-hand third-person display transform for the main-hand item. The
                // potion layer uses the left-hand one.
                this.itemModelResolver.updateForTopItem(itemRenderState, heldStack,
                        ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, null, null, 0);
                itemRenderState.submit(poseStack, renderTasks, renderPassInfo.packedLight(), OverlayTexture.NO_OVERLAY,
                        renderPassInfo.renderState().outlineColor);

                poseStack.popPose();
            });
        });
    }
}
