// Stand-in for Minecraft's Attributes (rpgmythos stubs): the vanilla attributes, registered as plain Attributes; the armour is synced to clients.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Attributes {

    public static final Holder<Attribute> ARMOR = register("armor", 0.0, true);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = register("attack_knockback", 0.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = register("entity_interaction_range", 3.0);
    public static final Holder<Attribute> FLYING_SPEED = register("flying_speed", 0.4);
    public static final Holder<Attribute> FOLLOW_RANGE = register("follow_range", 32.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = register("safe_fall_distance", 3.0);
    public static final Holder<Attribute> STEP_HEIGHT = register("step_height", 0.6);
    public static final Holder<Attribute> TEMPT_RANGE = register("tempt_range", 10.0);

    private static Holder<Attribute> register(String name, double defaultValue) {
        return register(name, defaultValue, false);
    }

    /** A syncable attribute's value is sent to the client (the armour bar reads the armour there). */
    private static Holder<Attribute> register(String name, double defaultValue, boolean syncable) {
        // Vanilla uses ranged attributes clamped to bounds and marks several besides armour as
        // syncable, such as max health and movement speed, but here none are clamped and only
        // armour syncs.
        return BuiltInRegistries.ATTRIBUTE.register(
                ResourceKey.create(Registries.ATTRIBUTE, Identifier.withDefaultNamespace(name)),
                new Attribute("attribute.name." + name, defaultValue).setSyncable(syncable));
    }
}
