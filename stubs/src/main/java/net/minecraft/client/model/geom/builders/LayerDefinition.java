// Stand-in for Minecraft's LayerDefinition (rpgmythos stubs): a model layer's parts (names only: no geometry), baked into a ModelPart.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {

    private final List<String> parts;

    public LayerDefinition(List<String> parts) {
        this.parts = List.copyOf(parts);
    }

    public ModelPart bakeRoot() {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        for (String part : parts) children.put(part, new ModelPart(Map.of()));
        return new ModelPart(children);
    }
}
