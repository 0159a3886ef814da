// Stand-in for Minecraft's Enchantments (rpgmythos stubs): keys of the vanilla enchantments, registered by bootstrap.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {

    private Enchantments() {}

    /**
     * Only eight of vanilla's enchantment keys are defined in this stub.
     */
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> SMITE = key("smite");
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = key("bane_of_arthropods");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    public static final ResourceKey<Enchantment> BREACH = key("breach");

    /**
     * Each key gets a bare Enchantment with no effects or definition, unlike vanilla, whose
     * bootstrap builds full enchantment definitions through a bootstrap context.
     */
    public static void bootstrap(Registry<Enchantment> registry) {
        for (ResourceKey<Enchantment> key : List.of(PROTECTION, SHARPNESS, SMITE, BANE_OF_ARTHROPODS, KNOCKBACK,
                FIRE_ASPECT, SWEEPING_EDGE, BREACH)) {
            registry.register(key, new Enchantment());
        }
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
    }
}
