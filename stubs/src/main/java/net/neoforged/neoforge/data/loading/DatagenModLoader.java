// Stand-in for NeoForge's DatagenModLoader (rpgmythos stubs): the client data run: the mods started for data generation, GatherDataEvent.Client posted on the mod bus, what they hand in written.
package net.neoforged.neoforge.data.loading;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class DatagenModLoader {

    private DatagenModLoader() {}

    /** Arguments: the mods' root package and the output folder. Prints the loader's steps and the files written per folder. */
    public static void main(String[] args) {
        Path output = Paths.get(args[1]).toAbsolutePath();
        List<Path> written = begin(args[0], output);
        System.out.println("data run of " + args[0] + ":");
        StandInLoader.get().steps().forEach(step -> System.out.println("  " + step));
        System.out.println("wrote " + written.size() + " file(s) into " + output + ":");
        Map<Path, Long> perFolder = written.stream()
                .collect(Collectors.groupingBy(file -> output.relativize(file.getParent()), TreeMap::new, Collectors.counting()));
        perFolder.forEach((folder, count) -> System.out.println("  " + folder + ": " + count));
    }

    /** Starts the mods under rootPackage for data generation and runs GatherDataEvent.Client's providers into output; the files written. */
    public static List<Path> begin(String rootPackage, Path output) {
        StandInLoader loader = StandInLoader.startData(rootPackage);
        return loader.modBus().post(new GatherDataEvent.Client(output, loader.modContainers().keySet())).run();
    }
}
