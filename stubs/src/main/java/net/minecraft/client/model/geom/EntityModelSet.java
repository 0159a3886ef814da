// Stand-in for Minecraft's EntityModelSet (rpgmythos stubs): the model layers known to the client, baked on request.
package net.minecraft.client.model.geom;

import java.util.Collections;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {

    private final Map<ModelLayerLocation, LayerDefinition> roots;

    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> roots) {
        this.roots = roots;
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }

    public Map<ModelLayerLocation, LayerDefinition> roots() {
        return Collections.unmodifiableMap(roots);
    }
}
