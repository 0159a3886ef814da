/*
 * Works in two phases. During state extraction, addRenderData copies the entity's drinking flag
 * into the render state under a data ticket. At submit time, submitRenderTask reads the flag back
 * and, when it is set, draws one reused potion stack at the potion bone. The submit phase never
 * touches the entity, so that flag is the only link between the two phases.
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
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

import org.jspecify.annotations.Nullable;

/**
 * Renders a healing potion on the {@code potion} bone while the Adventurer is drinking.
 */
public class AdventurerPotionLayer extends GeoRenderLayer<AdventurerEntity, Void, LivingEntityRenderState> {

    private static final String POTION_BONE_NAME = "potion";

    /**
     * Key that carries the drinking flag from addRenderData to submitRenderTask through the render
     * state.
     */
    private static final DataTicket<Boolean> IS_DRINKING_TICKET =
            DataTicket.create("rpgmythos_adventurer_is_drinking", Boolean.class);

    /**
     * Stays null until the first drinking pass, then is reused by every later pass of this layer
     * instance.
     */
    private ItemStack displayPotion;
    private final ItemModelResolver itemModelResolver;

    public AdventurerPotionLayer(GeoRenderer<AdventurerEntity, Void, LivingEntityRenderState> renderer, EntityRendererProvider.Context context) {
        super(renderer);
        this.itemModelResolver = context.getItemModelResolver();
    }

    @Override
    public void addRenderData(AdventurerEntity animatable, @Nullable Void relatedObject, LivingEntityRenderState renderState, float partialTick) {
        renderState.addGeckolibData(IS_DRINKING_TICKET, animatable.isDrinking());
    }

    @Override
    public void submitRenderTask(RenderPassInfo<LivingEntityRenderState> renderPassInfo, SubmitNodeCollector renderTasks) {
        // A render state with no flag stored counts as not drinking, so nothing is drawn and the
        // potion stack is not built.
        if (!renderPassInfo.getOrDefaultGeckolibData(IS_DRINKING_TICKET, false)) {
            return;
        }

        // Builds the stack once: a plain potion item given healing potion contents, so the item
        // model resolver shows the healing variant.
        if (this.displayPotion == null) {
            ItemStack healthPotion = new ItemStack(Items.POTION);
            healthPotion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.HEALING));

            this.displayPotion = healthPotion;
        }

        // The bone is looked up on each pass. A model with no potion bone simply draws nothing.
        renderPassInfo.model().getBone(POTION_BONE_NAME).ifPresent(bone -> {
            renderPassInfo.renderPosed(() -> {
                PoseStack poseStack = renderPassInfo.poseStack();

                // Push and pop bracket the bone transform so it cannot carry over into whatever is
                // drawn next with this pose stack.
                poseStack.pushPose();
                RenderUtil.transformToBone(poseStack, bone);

                // A new item render state is made for each submission. The resolver fills it from
                // the potion stack using the left-hand third-person display transform. It is then
                // submitted with the pass's packed light, no overlay and the entity's outline
                // colour.
                ItemStackRenderState itemRenderState = new ItemStackRenderState();
                this.itemModelResolver.updateForTopItem(itemRenderState, this.displayPotion,
                        ItemDisplayContext.THIRD_PERSON_LEFT_HAND, null, null, 0);
                itemRenderState.submit(poseStack, renderTasks, renderPassInfo.packedLight(), OverlayTexture.NO_OVERLAY,
                        renderPassInfo.renderState().outlineColor);

                poseStack.popPose();
            });
        });
    }
}
