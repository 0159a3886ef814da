// Stand-in for Minecraft's TagLoader (rpgmythos stubs): reads tag files data/<ns>/tags/<registry path>/<path>.json from the classpath.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Reads tag JSON straight from the classpath and caches each result for the life of the process,
 * where Minecraft loads tags through a data pack reload. Entries are not checked against the
 * registry.
 */
public final class TagLoader {

    private static final Map<TagKey<?>, Set<Identifier>> LOADED = new ConcurrentHashMap<>();
    private static final Map<Identifier, List<TagKey<?>>> DEFINED = new ConcurrentHashMap<>();

    private TagLoader() {}

    public static boolean contains(TagKey<?> tag, Identifier id) {
        return id != null && entries(tag).contains(id);
    }

    /** The ids in the tag, nested tags (#ns:path) expanded; empty when no file names the tag. */
    public static Set<Identifier> entries(TagKey<?> tag) {
        Set<Identifier> found = LOADED.get(tag);
        if (found == null) {
            found = Collections.unmodifiableSet(read(tag, new LinkedHashSet<>()));
            LOADED.put(tag, found);
        }
        return found;
    }

    /** Every tag of the registry that a data file on the classpath defines (data/<ns>/tags/<registry path>/...). */
    @SuppressWarnings("unchecked")
    public static <T> List<TagKey<T>> tagsOf(ResourceKey<? extends Registry<T>> registry) {
        return (List<TagKey<T>>) (List<?>) DEFINED.computeIfAbsent(registry.location(), id -> findTags(registry));
    }

    private static <T> List<TagKey<?>> findTags(ResourceKey<? extends Registry<T>> registry) {
        return FileToIdConverter.json("tags/" + registry.location().getPath()).listMatchingResources().keySet().stream()
                .<TagKey<?>>map(id -> new TagKey<>(registry, id)).toList();
    }

    private static Set<Identifier> read(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<Identifier> ids = new LinkedHashSet<>();
        if (!visiting.add(tag)) return ids;
        String path = "data/" + tag.location().getNamespace() + "/tags/" + tag.registry().location().getPath()
                + "/" + tag.location().getPath() + ".json";
        try {
            Enumeration<URL> files = TagLoader.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) ids.clear();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // The object form's required flag is ignored. A nested tag with no file
                        // adds nothing instead of failing the tag.
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) {
                            ids.addAll(read(new TagKey<>(tag.registry(), Identifier.parse(entry.substring(1))), visiting));
                        } else {
                            ids.add(Identifier.parse(entry));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Reading tag " + path, e);
        }
        return ids;
    }
}
