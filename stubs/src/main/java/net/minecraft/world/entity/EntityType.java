// Stand-in for Minecraft's EntityType (rpgmythos stubs): makes entities of one kind; size, category, key.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Makes entities through the factory it was built with and reports the size, category and fire
 * immunity fixed by its builder. In this stub, tags come from TagLoader's classpath scan rather
 * than the registry holder's bound tags.
 */
public class EntityType<T extends Entity> {

    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = EntityType.Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC)
            .sized(0.5F, 0.5F).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("experience_orb")));
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = EntityType.Builder.<net.minecraft.world.entity.item.ItemEntity>of(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC)
            .sized(0.25F, 0.25F).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("item")));
    public static final EntityType<net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion> SPLASH_POTION = EntityType.Builder.<net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion>of(net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion::new, MobCategory.MISC)
            .sized(0.25F, 0.25F).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("splash_potion")));
    public static final EntityType<net.minecraft.world.entity.vehicle.boat.Boat> OAK_BOAT = EntityType.Builder.<net.minecraft.world.entity.vehicle.boat.Boat>of((type, level) -> new net.minecraft.world.entity.vehicle.boat.Boat(type, level, () -> net.minecraft.world.item.Items.OAK_BOAT), MobCategory.MISC)
            .sized(1.375F, 0.5625F).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("oak_boat")));

    private final EntityType.EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final ResourceKey<EntityType<?>> key;

    public EntityType(EntityType.EntityFactory<T> factory, MobCategory category) {
        this(factory, category, 0.6F, 1.8F, false, null);
    }

    private EntityType(EntityType.EntityFactory<T> factory, MobCategory category, float width, float height,
                       boolean fireImmune, ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.key = key;
    }

    public T create(Level level, EntitySpawnReason reason) {
        return create(level);
    }

    public T create(Level level) {
        // A type built with a null factory gives null here, as most types in EntityTypes are.
        return factory == null ? null : factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    /** May spawn naturally beyond its category's despawn distance from players: creatures and misc entities (the builder's default). */
    public boolean canSpawnFarFromPlayer() {
        // Here this follows the category alone, while Minecraft's builder can also switch it on
        // for types of other categories.
        return category == MobCategory.CREATURE || category == MobCategory.MISC;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public ResourceKey<EntityType<?>> getKey() {
        return key;
    }

    /** The entity type tags whose data files name this type. */
    public Stream<TagKey<EntityType<?>>> getTags() {
        Identifier id = key != null ? key.location() : BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return TagLoader.tagsOf(Registries.ENTITY_TYPE).stream().filter(tag -> TagLoader.contains(tag, id));
    }

    /** The loot table a killed entity of this type drops: loot_table/entities/<name>. */
    public Optional<ResourceKey<LootTable>> getDefaultLootTable() {
        return Optional.ofNullable(key).map(k -> ResourceKey.create(Registries.LOOT_TABLE,
                Identifier.fromNamespaceAndPath(k.location().getNamespace(), "entities/" + k.location().getPath())));
    }

    @Override
    public String toString() {
        return key == null ? "EntityType[" + category + "]" : "EntityType[" + key.location() + "]";
    }

    public static class Builder<T extends Entity> {

        private final EntityType.EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityType.EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> EntityType.Builder<T> of(EntityType.EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public EntityType.Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType.Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        // Network tracking settings: nothing is sent over a network here.
        public EntityType.Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public EntityType.Builder<T> updateInterval(int ticks) {
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, category, width, height, fireImmune, key);
        }
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
