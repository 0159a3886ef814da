/*
 * Registers the mod's numeric entity attributes through a NeoForge DeferredRegister: armour
 * mitigation and flat reduction, four levels, and weapon and armour stats. Each is a
 * RangedAttribute, whose value is clamped to its range and synced to clients. The holders only
 * resolve after register has attached the deferred register to the mod event bus.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModAttributes {
    /**
     * Entries queued here are created only when the registry event fires, so reading a holder's
     * value before then fails.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES = 
        DeferredRegister.create(Registries.ATTRIBUTE, "rpgmythos");
    
    // Armour stats
    public static final DeferredHolder<Attribute, Attribute> PHYSICAL_MITIGATION =
        ATTRIBUTES.register("physical_mitigation", () ->
            new RangedAttribute("attribute.name.rpgmythos.physical_mitigation", 0.0, 0.0, 1000.0)
                .setSyncable(true));

    /**
     * Flat reduction is capped at 100 while physical mitigation goes to 1000. Modifiers summing
     * past a cap are clamped, so 120 flat reduction reads as 100.
     */
    public static final DeferredHolder<Attribute, Attribute> FLAT_REDUCTION =
        ATTRIBUTES.register("flat_reduction", () ->
            new RangedAttribute("attribute.name.rpgmythos.flat_reduction", 0.0, 0.0, 100.0)
                .setSyncable(true));
    
    // Combat stats
    public static final DeferredHolder<Attribute, Attribute> OFFENCE_LEVEL =
        ATTRIBUTES.register("offence_level", () ->
            new RangedAttribute("attribute.name.rpgmythos.offence_level", 1.0, 1.0, 100.0)
                .setSyncable(true));
    
    /**
     * Level attributes default to 1, never drop below it, and stop at 100; a modifier taking
     * POWER_LEVEL to 0 still yields 1.
     */
    public static final DeferredHolder<Attribute, Attribute> POWER_LEVEL = 
        ATTRIBUTES.register("power_level", () -> 
            new RangedAttribute("attribute.name.rpgmythos.power_level", 1.0, 1.0, 100.0)
                .setSyncable(true));
    
    public static final DeferredHolder<Attribute, Attribute> DEFENCE_LEVEL =
        ATTRIBUTES.register("defence_level", () ->
            new RangedAttribute("attribute.name.rpgmythos.defence_level", 1.0, 1.0, 100.0)
                .setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> HEALTH_LEVEL =
        ATTRIBUTES.register("health_level", () ->
            new RangedAttribute("attribute.name.rpgmythos.health_level", 1.0, 1.0, 100.0)
                .setSyncable(true));

    // Mob weapon stats
    public static final DeferredHolder<Attribute, Attribute> WEAPON_OFFENCE_STAT =
        ATTRIBUTES.register("weapon_offence_stat", () ->
            new RangedAttribute("attribute.name.rpgmythos.weapon_offence_stat", 0.0, 0.0, 10000.0)
                .setSyncable(true));

    /**
     * Weapon and armour stats start at 0 and run to 10000, a far wider range than the levels.
     */
    public static final DeferredHolder<Attribute, Attribute> WEAPON_POWER_STAT =
        ATTRIBUTES.register("weapon_power_stat", () ->
            new RangedAttribute("attribute.name.rpgmythos.weapon_power_stat", 0.0, 0.0, 10000.0)
                .setSyncable(true));
    
    public static final DeferredHolder<Attribute, Attribute> ARMOUR_DEFENCE_STAT =
        ATTRIBUTES.register("armour_defence_stat", () ->
            new RangedAttribute("attribute.name.rpgmythos.armour_defence_stat", 0.0, 0.0, 10000.0)
                .setSyncable(true));
    
    public static void register(IEventBus eventBus) {
        // Must be called with the mod event bus during mod construction, or none of the holders
        // above are ever filled.
        ATTRIBUTES.register(eventBus);
    }
}
