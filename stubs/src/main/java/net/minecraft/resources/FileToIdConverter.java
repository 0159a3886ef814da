// Stand-in for Minecraft's FileToIdConverter (rpgmythos stubs): lists the JSON files of one data folder (data/<ns>/<folder>/<path>.json) on the class path by id.
package net.minecraft.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class FileToIdConverter {

    private final String prefix;

    private FileToIdConverter(String prefix) {
        this.prefix = prefix;
    }

    public static FileToIdConverter json(String folder) {
        return new FileToIdConverter(folder + "/");
    }

    /** Every data/<ns>/<folder>/<path>.json of every class path root, as ns:path (in path order), with its file. */
    public Map<Identifier, Path> listMatchingResources() {
        // Takes no resource manager, unlike the game's, which lists through one; here every class
        // path root holding a data folder is walked, and an id found under several roots keeps the
        // file of the last root walked.
        Map<Identifier, Path> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = FileToIdConverter.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                FileSystem jar = null;
                if ("jar".equals(uri.getScheme())) {
                    try {
                        jar = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        jar = FileSystems.getFileSystem(uri);
                    }
                }
                Path data = jar != null ? jar.getPath("data") : Path.of(uri);
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                        String rel = data.relativize(file).toString().replace('\\', '/');
                        int slash = rel.indexOf('/');
                        String inNamespace = rel.substring(slash + 1);
                        if (slash > 0 && inNamespace.startsWith(prefix) && rel.endsWith(".json")) {
                            found.put(Identifier.fromNamespaceAndPath(rel.substring(0, slash),
                                    inNamespace.substring(prefix.length(), inNamespace.length() - ".json".length())), file);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Listing data/*/" + prefix, e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
