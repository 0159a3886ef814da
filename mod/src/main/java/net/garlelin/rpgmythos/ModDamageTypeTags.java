/*
 * Declares damage-type tag keys whose members come from data pack JSON under the rpgmythos
 * namespace.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypeTags {
    /**
     * Filled by the damage_type tag file named bypasses_iframes. An empty or missing file means no
     * type matches.
     */
    public static final TagKey<DamageType> BYPASSES_IFRAMES = TagKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("rpgmythos", "bypasses_iframes")
    );

    // Damage types that cannot be parried.
    public static final TagKey<DamageType> UNPARRYABLE = TagKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("rpgmythos", "unparryable")
    );
}
