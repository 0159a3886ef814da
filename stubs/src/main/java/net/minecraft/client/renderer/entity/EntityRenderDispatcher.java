// Stand-in for Minecraft's EntityRenderDispatcher (rpgmythos stubs): the client's entity renderers and camera.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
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

    public Map<EntityType<?>, EntityRenderer<?, ?>> renderers() {
        return Collections.unmodifiableMap(renderers);
    }
}
