// Stand-in for NeoForge's GatherDataEvent (rpgmythos stubs): the data run's event; mods hand in registry sets whose entries the run writes as JSON.
package net.neoforged.neoforge.data.event;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.RegistrySetBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;

public abstract class GatherDataEvent extends Event implements IModBusEvent {

    private final Path output;
    private final Set<String> modIds;
    private final List<DatapackBuiltinEntriesProvider> providers = new ArrayList<>();

    protected GatherDataEvent(Path output, Set<String> modIds) {
        this.output = output;
        this.modIds = Set.copyOf(modIds);
    }

    /** Entries of reloadable registries (recipes, int providers): those of these namespaces are written. */
    public void createReloadableRegistryObjects(RegistrySetBuilder builder, Set<String> namespaces) {
        providers.add(new DatapackBuiltinEntriesProvider(output, builder, namespaces));
    }

    /** Entries of world registries (world generation): those of the mods' namespaces are written. */
    public void createWorldRegistryObjects(RegistrySetBuilder builder) {
        providers.add(new DatapackBuiltinEntriesProvider(output, builder, modIds));
    }

    /** The data run: runs the providers handed in, in order; the files written. */
    public List<Path> run() {
        List<Path> written = new ArrayList<>();
        providers.forEach(provider -> written.addAll(provider.run()));
        return written;
    }

    /** The client data run's event. */
    public static class Client extends GatherDataEvent {

        public Client(Path output, Set<String> modIds) {
            super(output, modIds);
        }
    }
}
