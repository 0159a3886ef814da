/*
 * Declares the damage-type tag key rpgmythos:bypasses_iframes; which damage types belong to it is
 * set by tag data, not by this class.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypeTags {

    /**
     * Damage types that bypass the vanilla invulnerability-frame window.
     */
    public static final TagKey<DamageType> BYPASSES_IFRAMES = TagKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("rpgmythos", "bypasses_iframes")
    );
}
