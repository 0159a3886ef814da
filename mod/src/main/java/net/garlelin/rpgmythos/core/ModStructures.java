/*
 * Declares structure tags in the rpgmythos namespace; the data pack's structure tag files decide
 * which structures belong to each.
 */
package net.garlelin.rpgmythos.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ModStructures {
    public static final TagKey<Structure> GODDESS_RUINS = TagKey.create(Registries.STRUCTURE,
            Identifier.fromNamespaceAndPath("rpgmythos", "goddess_ruins"));

    /**
     * The tag path is end_city_respawn, so matching tag data must use that name rather than
     * end_city.
     */
    public static final TagKey<Structure> END_CITY = TagKey.create(Registries.STRUCTURE,
            Identifier.fromNamespaceAndPath("rpgmythos", "end_city_respawn"));
}
