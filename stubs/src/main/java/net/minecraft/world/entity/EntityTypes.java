// Stand-in for Minecraft's EntityTypes (rpgmythos stubs): the vanilla entity types the mod names, registered; the stand-in makes only the vanilla mobs given a factory.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.entity.player.Player;

/**
 * Registers each named vanilla type under the minecraft namespace. Only creaking, shulker and the
 * arrow get a factory, so create gives null for the rest. All but the arrow keep the default 0.6
 * by 1.8 size with no fire immunity, whereas Minecraft gives blaze, ghast, wither and others their
 * own size and makes them fire immune.
 */
public final class EntityTypes {

    private EntityTypes() {}

    public static final EntityType<Player> PLAYER = register("player", MobCategory.MISC);
    public static final EntityType<net.minecraft.world.entity.projectile.arrow.Arrow> ARROW = Registry.register(
            BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace("arrow"),
            EntityType.Builder.<net.minecraft.world.entity.projectile.arrow.Arrow>of(
                    net.minecraft.world.entity.projectile.arrow.Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("arrow"))));
    public static final EntityType<Mob> IRON_GOLEM = register("iron_golem", MobCategory.MISC);
    public static final EntityType<Mob> BEE = register("bee", MobCategory.CREATURE);
    public static final EntityType<Mob> FOX = register("fox", MobCategory.CREATURE);
    public static final EntityType<Mob> GOAT = register("goat", MobCategory.CREATURE);
    public static final EntityType<Mob> LLAMA = register("llama", MobCategory.CREATURE);
    public static final EntityType<Animal> OCELOT = register("ocelot", MobCategory.CREATURE);
    public static final EntityType<Mob> PANDA = register("panda", MobCategory.CREATURE);
    public static final EntityType<Animal> PARROT = register("parrot", MobCategory.CREATURE);
    public static final EntityType<Mob> POLAR_BEAR = register("polar_bear", MobCategory.CREATURE);
    public static final EntityType<Mob> TRADER_LLAMA = register("trader_llama", MobCategory.CREATURE);
    public static final EntityType<Mob> WOLF = register("wolf", MobCategory.CREATURE);
    public static final EntityType<Mob> DOLPHIN = register("dolphin", MobCategory.WATER_CREATURE);
    public static final EntityType<Mob> NAUTILUS = register("nautilus", MobCategory.WATER_CREATURE);
    public static final EntityType<Mob> PUFFERFISH = register("pufferfish", MobCategory.WATER_AMBIENT);
    public static final EntityType<Mob> BLAZE = register("blaze", MobCategory.MONSTER);
    public static final EntityType<Mob> BOGGED = register("bogged", MobCategory.MONSTER);
    public static final EntityType<Mob> BREEZE = register("breeze", MobCategory.MONSTER);
    public static final EntityType<Mob> CAVE_SPIDER = register("cave_spider", MobCategory.MONSTER);
    public static final EntityType<Creaking> CREAKING = register("creaking", Creaking::new, MobCategory.MONSTER);
    public static final EntityType<Mob> CREEPER = register("creeper", MobCategory.MONSTER);
    public static final EntityType<Mob> DROWNED = register("drowned", MobCategory.MONSTER);
    public static final EntityType<Mob> ELDER_GUARDIAN = register("elder_guardian", MobCategory.MONSTER);
    public static final EntityType<Mob> ENDERMAN = register("enderman", MobCategory.MONSTER);
    public static final EntityType<Mob> ENDERMITE = register("endermite", MobCategory.MONSTER);
    public static final EntityType<Mob> ENDER_DRAGON = register("ender_dragon", MobCategory.MONSTER);
    public static final EntityType<Mob> EVOKER = register("evoker", MobCategory.MONSTER);
    public static final EntityType<Mob> GHAST = register("ghast", MobCategory.MONSTER);
    public static final EntityType<Mob> GUARDIAN = register("guardian", MobCategory.MONSTER);
    public static final EntityType<Mob> HOGLIN = register("hoglin", MobCategory.MONSTER);
    public static final EntityType<Mob> HUSK = register("husk", MobCategory.MONSTER);
    public static final EntityType<Mob> MAGMA_CUBE = register("magma_cube", MobCategory.MONSTER);
    public static final EntityType<Mob> PARCHED = register("parched", MobCategory.MONSTER);
    public static final EntityType<Mob> PHANTOM = register("phantom", MobCategory.MONSTER);
    public static final EntityType<Mob> PIGLIN = register("piglin", MobCategory.MONSTER);
    public static final EntityType<Mob> PIGLIN_BRUTE = register("piglin_brute", MobCategory.MONSTER);
    public static final EntityType<Mob> PILLAGER = register("pillager", MobCategory.MONSTER);
    public static final EntityType<Mob> RAVAGER = register("ravager", MobCategory.MONSTER);
    public static final EntityType<Shulker> SHULKER = register("shulker", Shulker::new, MobCategory.MONSTER);
    public static final EntityType<Mob> SILVERFISH = register("silverfish", MobCategory.MONSTER);
    public static final EntityType<Mob> SKELETON = register("skeleton", MobCategory.MONSTER);
    public static final EntityType<Mob> SLIME = register("slime", MobCategory.MONSTER);
    public static final EntityType<Mob> SPIDER = register("spider", MobCategory.MONSTER);
    public static final EntityType<Mob> STRAY = register("stray", MobCategory.MONSTER);
    public static final EntityType<Mob> VEX = register("vex", MobCategory.MONSTER);
    public static final EntityType<Mob> VINDICATOR = register("vindicator", MobCategory.MONSTER);
    public static final EntityType<Mob> WARDEN = register("warden", MobCategory.MONSTER);
    public static final EntityType<Mob> WITCH = register("witch", MobCategory.MONSTER);
    public static final EntityType<Mob> WITHER = register("wither", MobCategory.MONSTER);
    public static final EntityType<Mob> WITHER_SKELETON = register("wither_skeleton", MobCategory.MONSTER);
    public static final EntityType<Mob> ZOGLIN = register("zoglin", MobCategory.MONSTER);
    public static final EntityType<Mob> ZOMBIE = register("zombie", MobCategory.MONSTER);
    public static final EntityType<Mob> ZOMBIE_NAUTILUS = register("zombie_nautilus", MobCategory.MONSTER);
    public static final EntityType<Mob> ZOMBIE_VILLAGER = register("zombie_villager", MobCategory.MONSTER);
    public static final EntityType<Mob> ZOMBIFIED_PIGLIN = register("zombified_piglin", MobCategory.MONSTER);

    private static <T extends Entity> EntityType<T> register(String name, MobCategory category) {
        return register(name, null, category);
    }

    /** A vanilla mob the stand-in makes (its class is in the stand-in). */
    private static <T extends Entity> EntityType<T> register(String name, EntityType.EntityFactory<T> factory, MobCategory category) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.location(), EntityType.Builder.<T>of(factory, category).build(key));
    }
}
