// Stand-in for Minecraft's DamageSources (rpgmythos stubs): makes damage sources from the damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Looks up the damage type and wraps it in a new DamageSource on every call. Minecraft's class
 * keeps one shared instance for each source without entities, such as magic or fall.
 */
public class DamageSources {

    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registries) {
        this.damageTypes = registries.lookupOrThrow(Registries.DAMAGE_TYPE);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(damageTypes.getOrThrow(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(damageTypes.getOrThrow(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        return new DamageSource(damageTypes.getOrThrow(key), directEntity, causingEntity);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }

    public DamageSource fellOutOfWorld() {
        return source(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public DamageSource drown() {
        return source(DamageTypes.DROWN);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE);
    }

    public DamageSource lava() {
        return source(DamageTypes.LAVA);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }

    /** An explosion: a player_explosion when it has both an exploding entity and one behind it, else a plain one. */
    public DamageSource explosion(Entity directEntity, Entity causingEntity) {
        return source(directEntity != null && causingEntity != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION,
                directEntity, causingEntity);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return source(DamageTypes.MOB_ATTACK, attacker);
    }

    public DamageSource playerAttack(Player attacker) {
        return source(DamageTypes.PLAYER_ATTACK, attacker);
    }
}
