/*
 * Holds resource keys for the mod's damage types. They only name entries in the data-driven damage
 * type registry and define no damage behaviour themselves. Code that deals damage looks a key up
 * in the level's registry access to build a DamageSource, so each key needs a damage type with the
 * same rpgmythos id in the loaded data.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypes {
    /**
     * Keys compare by registry and id, so a check against VOID_CLOUD matches only damage built
     * from this exact id.
     */
    public static final ResourceKey<DamageType> VOID_CLOUD = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath("rpgmythos", "void_cloud")
    );

    public static final ResourceKey<DamageType> SIN_EATER_ATTACK = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath("rpgmythos", "sin_eater_attack")
    );

    public static final ResourceKey<DamageType> PETRIFICATION = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath("rpgmythos", "petrification")
    );

    public static final ResourceKey<DamageType> KINETIC_SPEAR = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath("rpgmythos", "kinetic_spear")
    );

    // Mob weapon damage types — each mob type deals its own distinct type
    public static final ResourceKey<DamageType> SHRUB_STALKER_SPINE = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath("rpgmythos", "shrub_stalker_spine")
    );

    public static final ResourceKey<DamageType> HOBGOBLIN_SPEAR = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath("rpgmythos", "hobgoblin_spear")
    );

    /**
     * Having its own id lets any check on a damage source's type tell bleed damage apart from the
     * weapon types above.
     */
    public static final ResourceKey<DamageType> BLEED = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath("rpgmythos", "bleed")
    );
}
