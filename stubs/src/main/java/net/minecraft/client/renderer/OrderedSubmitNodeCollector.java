// Stand-in for Minecraft's OrderedSubmitNodeCollector (rpgmythos stubs): takes geometry submitted at one draw order (the stand-in draws nothing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface OrderedSubmitNodeCollector {

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer);

    /** The model posed by the state, drawn with the render type, light, overlay and tint. */
    <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                         int overlayCoords, int tintColor, TextureAtlasSprite sprite, int outlineColor);
}
