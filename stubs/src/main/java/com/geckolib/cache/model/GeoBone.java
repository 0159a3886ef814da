// Stand-in for GeckoLib's GeoBone (rpgmythos stubs): a named bone of a baked model, with its pivot and rotation (no geometry).
package com.geckolib.cache.model;

import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class GeoBone {

    private final String name;
    public float pivotX;
    public float pivotY;
    public float pivotZ;
    public float rotX;
    public float rotY;
    public float rotZ;

    public GeoBone(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** Draws the bone at its place: the stand-in draws nothing. */
    public void positionAndRender(RenderPassInfo<?> renderPassInfo, VertexConsumer buffer, int packedLight, int packedOverlay, int renderColor) {
    }
}
