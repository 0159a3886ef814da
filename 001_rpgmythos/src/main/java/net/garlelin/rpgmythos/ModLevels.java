package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Registry keys for the mod's custom dimensions.
 */
public class ModLevels {

    /** Registry key for the Forgotten Abyss dimension (rpgmythos:forgotten_abyss). */
    public static final ResourceKey<Level> FORGOTTEN_ABYSS = ResourceKey.create(
            Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("rpgmythos", "forgotten_abyss")
    );
}
