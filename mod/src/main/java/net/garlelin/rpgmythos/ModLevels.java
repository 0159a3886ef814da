/*
 * Holds resource keys for two custom dimensions in the rpgmythos namespace. The dimensions
 * themselves must be defined by data pack files with matching names.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Holds constants only. Use these keys to compare against a level's dimension or to look one up.
 */
public class ModLevels {
    public static final ResourceKey<Level> FORGOTTEN_ABYSS = ResourceKey.create(
            Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("rpgmythos", "forgotten_abyss")
    );

    public static final ResourceKey<Level> AURELIA = ResourceKey.create(
            Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("rpgmythos", "aurelia")
    );
}
