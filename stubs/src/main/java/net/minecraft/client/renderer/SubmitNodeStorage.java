// Stand-in for Minecraft's SubmitNodeStorage (rpgmythos stubs): takes a frame's submitted geometry; records each submission with its draw order, render type and the vertices it emits.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class SubmitNodeStorage implements SubmitNodeCollector {

    /** One submission: its draw order, render type and the vertices it emitted (a model emits none here: no geometry is loaded). */
    public record Submitted(int order, RenderType renderType, List<Vector3f> vertices) {
    }

    private final List<Submitted> submitted = new ArrayList<>();

    @Override
    public OrderedSubmitNodeCollector order(int order) {
        return new OrderedSubmitNodeCollector() {
            @Override
            public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
                submitGeometry(order, poseStack, renderType, renderer);
            }

            @Override
            public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                        int lightCoords, int overlayCoords, int tintColor, TextureAtlasSprite sprite, int outlineColor) {
                submitted.add(new Submitted(order, renderType, List.of()));
            }
        };
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        submitGeometry(0, poseStack, renderType, renderer);
    }

    @Override
    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                                int overlayCoords, int tintColor, TextureAtlasSprite sprite, int outlineColor) {
        submitted.add(new Submitted(0, renderType, List.of()));
    }

    /** The renderer emits its vertices at the pose it was submitted with. */
    private void submitGeometry(int order, PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        List<Vector3f> vertices = new ArrayList<>();
        renderer.render(new PoseStack.Pose(new Matrix4f(poseStack.pose())), new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices.add(new Vector3f(x, y, z));
                return this;
            }

            @Override
            public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                return this;
            }
        });
        submitted.add(new Submitted(order, renderType, Collections.unmodifiableList(vertices)));
    }

    /** Everything submitted so far, in order of submission. */
    public List<Submitted> submitted() {
        return Collections.unmodifiableList(submitted);
    }
}
