// Stand-in for GeckoLib's BakedGeoModel (rpgmythos stubs): a loaded model's bones by name (no geometry); one with no bones is "missingno".
package com.geckolib.cache.model;

import java.util.Map;
import java.util.Optional;

import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class BakedGeoModel {

    private final Map<String, GeoBone> bones;

    public BakedGeoModel(Map<String, GeoBone> bones) {
        this.bones = bones;
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }

    /** A model with no bones stands for one that failed to load. */
    public boolean isMissingno() {
        return bones.isEmpty();
    }

    public void render(RenderPassInfo<?> renderPassInfo, VertexConsumer buffer, int packedLight, int packedOverlay, int renderColor) {
    }
}
