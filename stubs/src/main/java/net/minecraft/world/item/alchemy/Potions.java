// Stand-in for Minecraft's Potions (rpgmythos stubs): the vanilla potions the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * This stub registers only four of vanilla's potions, while the real class registers many more.
 */
public final class Potions {

    private Potions() {}

    public static final Holder<Potion> WATER = register("water", new Potion("water"));
    public static final Holder<Potion> MUNDANE = register("mundane", new Potion("mundane"));
    public static final Holder<Potion> AWKWARD = register("awkward", new Potion("awkward"));
    public static final Holder<Potion> HEALING = register("healing", new Potion("healing", new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1)));

    private static Holder<Potion> register(String name, Potion potion) {
        return BuiltInRegistries.POTION.register(ResourceKey.create(Registries.POTION, Identifier.withDefaultNamespace(name)), potion);
    }
}
