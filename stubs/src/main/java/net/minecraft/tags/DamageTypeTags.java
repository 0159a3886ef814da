// Stand-in for Minecraft's DamageTypeTags (rpgmythos stubs): vanilla damage type tags; members in data/minecraft/tags/damage_type/.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

/**
 * Just five of vanilla's damage type tags exist here.
 */
public interface DamageTypeTags {

    TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor");
    TagKey<DamageType> BYPASSES_SHIELD = create("bypasses_shield");
    TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
    TagKey<DamageType> IS_FIRE = create("is_fire");
    TagKey<DamageType> IS_EXPLOSION = create("is_explosion");

    private static TagKey<DamageType> create(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }
}
