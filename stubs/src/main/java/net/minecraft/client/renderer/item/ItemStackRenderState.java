// Stand-in for Minecraft's ItemStackRenderState (rpgmythos stubs): the item a renderer is about to draw, and how (drawn: nothing).
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {

    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext displayContext = ItemDisplayContext.NONE;


    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, int packedOverlay, int outlineColor) {
    }
}
