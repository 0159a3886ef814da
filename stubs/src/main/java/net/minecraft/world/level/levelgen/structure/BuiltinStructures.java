// Stand-in for Minecraft's BuiltinStructures (rpgmythos stubs): keys of the vanilla structures the mod names; the stand-in generates none.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltinStructures {

    private static final List<ResourceKey<Structure>> ALL = new ArrayList<>();

    public static final ResourceKey<Structure> END_CITY = register("end_city");

    private BuiltinStructures() {
    }

    private static ResourceKey<Structure> register(String name) {
        ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace(name));
        ALL.add(key);
        return key;
    }

    /** Registers a structure for every key above. */
    public static void bootstrap(Registry<Structure> registry) {
        for (ResourceKey<Structure> key : ALL) registry.register(key, new Structure());
    }
}
