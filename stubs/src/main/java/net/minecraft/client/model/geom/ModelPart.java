// Stand-in for Minecraft's ModelPart (rpgmythos stubs): a baked model's part: its pose and its children by name (no geometry).
package net.minecraft.client.model.geom;

import java.util.Map;

public class ModelPart {

    private final Map<String, ModelPart> children;
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }
}
