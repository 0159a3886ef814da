// Stand-in for GeckoLib's GeoModel (rpgmythos stubs): where an animatable's model, texture and animations are; loads the model's bones.
package com.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.cache.model.GeoBone;
import com.geckolib.renderer.base.GeoRenderState;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {

    private static final Map<Identifier, BakedGeoModel> BAKED = new ConcurrentHashMap<>();

    /** Hook to put extra values from the animatable onto the render state before rendering. */
    public void addAdditionalStateData(T animatable, Object relatedObject, GeoRenderState renderState) {
    }

    public abstract Identifier getModelResource(GeoRenderState renderState);

    public abstract Identifier getTextureResource(GeoRenderState renderState);

    public abstract Identifier getAnimationResource(T animatable);

    /**
     * The model file's bones by name (assets/&lt;namespace&gt;/geckolib/models/&lt;path&gt;.geo.json; no geometry
     * is read), or "missingno" (no bones) when there is no such file.
     */
    public BakedGeoModel getBakedModel(Identifier location) {
        return BAKED.computeIfAbsent(location, id -> {
            String path = "assets/" + id.getNamespace() + "/geckolib/models/" + id.getPath() + ".geo.json";
            Map<String, GeoBone> bones = new LinkedHashMap<>();
            try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return new BakedGeoModel(bones);
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    for (JsonElement geometry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("minecraft:geometry")) {
                        for (JsonElement bone : geometry.getAsJsonObject().getAsJsonArray("bones")) {
                            String name = bone.getAsJsonObject().get("name").getAsString();
                            bones.put(name, new GeoBone(name));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + path, e);
            }
            return new BakedGeoModel(bones);
        });
    }
}
