// Stand-in for Minecraft's EntityRenderDispatcher (rpgmythos stubs): the client's entity renderers and camera; extracts an entity's render state and submits it.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {

    public Camera camera = new Camera();
    private Map<EntityType<?>, EntityRenderer<?, ?>> renderers = Map.of();

    /** Makes every registered entity type's renderer (the client does so when its resources load). */
    public void createRenderers(EntityRendererProvider.Context context) {
        renderers = new LinkedHashMap<>(EntityRenderers.createEntityRenderers(context));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityRenderer<?, ?> renderer = renderers.get(entity.getType());
        if (renderer == null) throw new IllegalStateException("No renderer for " + entity.getType());
        return (EntityRenderer<? super T, ?>) renderer;
    }

    /** The entity's render state, made and filled by its type's renderer; null for a type with none (the stand-in has none for vanilla's). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EntityRenderState extractEntity(Entity entity, float partialTick) {
        EntityRenderer renderer = renderers.get(entity.getType());
        if (renderer == null) return null;
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        return state;
    }

    /** Its renderer submits the state's drawing, with the pose moved to the entity's place (x, y, z from the camera). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void submit(EntityRenderState state, CameraRenderState camera, double x, double y, double z, PoseStack poseStack,
                       SubmitNodeCollector collector) {
        EntityRenderer renderer = renderers.get(state.entityType);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.submit(state, poseStack, collector, camera);
        poseStack.popPose();
    }

    public Map<EntityType<?>, EntityRenderer<?, ?>> renderers() {
        return Collections.unmodifiableMap(renderers);
    }
}
