/*
 * Declares every sound event of the mod as a deferred registry entry in the rpgmythos namespace
 * and exposes each one as a static holder. When the class loads, the field initializers queue each
 * name with a supplier on the shared SOUND_EVENTS register. No SoundEvent object exists until
 * register(IEventBus) has hooked that register into the mod bus and the sound registry event
 * fires; the suppliers then run and the holders become bound. Most entries build the event from an
 * explicit identifier equal to the registry name. The two shrub hurt entries point at a shared
 * identifier instead, and three entries derive the identifier from the registry name through a
 * method reference.
 */
package net.garlelin.rpgmythos.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Centralized registration for all mod sound events.
 */
public class ModSounds {

    /**
     * Must stay above every holder: each one calls SOUND_EVENTS.register in its initializer, and
     * Java rejects that forward reference, so moving this declaration down would not compile. The
     * namespace given here is prefixed to each registered name, so "entity.goblin.idle" becomes
     * the registry id rpgmythos:entity.goblin.idle.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "rpgmythos");

    // -----------------------------------------------------------------------
    // Goblin
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> GOBLIN_IDLE = SOUND_EVENTS.register(
            "entity.goblin.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.goblin.idle")));

    /**
     * The lambda is stored, not called, so the Identifier and the SoundEvent are only created when
     * the sound registry event fires. Reading this holder's value before then fails because the
     * holder is not yet bound.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GOBLIN_HURT = SOUND_EVENTS.register(
            "entity.goblin.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.goblin.hurt")));

    // -----------------------------------------------------------------------
    // Elk
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> ELK_IDLE = SOUND_EVENTS.register(
            "entity.elk.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.elk.idle")));

    /**
     * The first argument is the registry name, and the identifier path inside the lambda is the
     * event's own location. Here both read "entity.elk.hurt", so the registry id and the sound
     * location agree as rpgmythos:entity.elk.hurt.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ELK_HURT = SOUND_EVENTS.register(
            "entity.elk.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.elk.hurt")));

    // -----------------------------------------------------------------------
    // Cave Troll
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> CAVE_TROLL_IDLE = SOUND_EVENTS.register(
            "entity.cave_troll.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.cave_troll.idle")));

    /**
     * A variable range event has no fixed range; its reach follows the volume it is played at. For
     * example, volume 1.0 or less reaches 16 blocks, while volume 2.0 reaches 32.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CAVE_TROLL_HURT = SOUND_EVENTS.register(
            "entity.cave_troll.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.cave_troll.hurt")));

    // -----------------------------------------------------------------------
    // Cave Crawler
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> CAVE_CRAWLER_IDLE = SOUND_EVENTS.register(
            "entity.cave_crawler.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.cave_crawler.idle")));

    /**
     * Each name may appear only once in this register. Reusing a string such as
     * "entity.cave_crawler.hurt" for a second entry is rejected when that field initializes, which
     * stops the whole class from loading.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CAVE_CRAWLER_HURT = SOUND_EVENTS.register(
            "entity.cave_crawler.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.cave_crawler.hurt")));

    // -----------------------------------------------------------------------
    // Hobgoblin
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> HOBGOBLIN_IDLE = SOUND_EVENTS.register(
            "entity.hobgoblin.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.hobgoblin.idle")));

    /**
     * Renaming the string changes the registry id, so anything that looks the sound up by id or
     * lists it in sound definitions must change with it. The Java field name is only a handle and
     * can be renamed freely.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HOBGOBLIN_HURT = SOUND_EVENTS.register(
            "entity.hobgoblin.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.hobgoblin.hurt")));

    // -----------------------------------------------------------------------
    // Deepclaw
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> DEEPCLAW_IDLE = SOUND_EVENTS.register(
            "entity.deepclaw.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.deepclaw.idle")));

    /**
     * The registry name and the lambda path must be edited together, or the registry id and the
     * location the client resolves will drift apart.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DEEPCLAW_HURT = SOUND_EVENTS.register(
            "entity.deepclaw.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.deepclaw.hurt")));

    // -----------------------------------------------------------------------
    // Sand Crab
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> SAND_CRAB_IDLE = SOUND_EVENTS.register(
            "entity.sand_crab.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.sand_crab.idle")));

    /**
     * The supplier builds a new SoundEvent each time it runs. Code should take the registered
     * instance from this holder rather than calling createVariableRangeEvent itself, since only
     * the registered object is the registry's entry.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SAND_CRAB_HURT = SOUND_EVENTS.register(
            "entity.sand_crab.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.sand_crab.hurt")));

    /**
     * This is a third sand crab event beside idle and hurt. Holders are independent entries, so
     * adding or removing one touches no other field and needs no change to register(IEventBus).
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SAND_CRAB_WAKE = SOUND_EVENTS.register(
            "entity.sand_crab.wake",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.sand_crab.wake")));

    // -----------------------------------------------------------------------
    // Hellhound
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLHOUND_IDLE = SOUND_EVENTS.register(
            "entity.hellhound.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.hellhound.idle")));

    /**
     * Dot-separated paths such as entity.hellhound.hurt are valid identifier paths. The dots are
     * part of the name and imply no nesting in the registry.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLHOUND_HURT = SOUND_EVENTS.register(
            "entity.hellhound.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.hellhound.hurt")));

    // -----------------------------------------------------------------------
    // Gargoyle
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> GARGOYLE_IDLE = SOUND_EVENTS.register(
            "entity.gargoyle.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.gargoyle.idle")));

    /**
     * The registry type and the value type are both SoundEvent, so the holder yields a SoundEvent
     * directly without any cast.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GARGOYLE_HURT = SOUND_EVENTS.register(
            "entity.gargoyle.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.gargoyle.hurt")));

    /**
     * Like the sand crab wake entry, petrify is an extra event beyond the idle and hurt pair,
     * registered as rpgmythos:entity.gargoyle.petrify.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GARGOYLE_PETRIFY = SOUND_EVENTS.register(
            "entity.gargoyle.petrify",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.gargoyle.petrify")));

    // -----------------------------------------------------------------------
    // Adventurer
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> ADVENTURER_IDLE = SOUND_EVENTS.register(
            "entity.adventurer.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.adventurer.idle")));

    /**
     * The lambda repeats the "rpgmythos" literal instead of reading the namespace from
     * SOUND_EVENTS. Changing the namespace therefore means touching both places in every explicit
     * entry.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ADVENTURER_HURT = SOUND_EVENTS.register(
            "entity.adventurer.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.adventurer.hurt")));

    /**
     * Death is its own entry at entity.adventurer.death, separate from the hurt event above it.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ADVENTURER_DEATH = SOUND_EVENTS.register(
            "entity.adventurer.death",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.adventurer.death")));

    // -----------------------------------------------------------------------
    // Manticore
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> MANTICORE_IDLE = SOUND_EVENTS.register(
            "entity.manticore.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.manticore.idle")));

    /**
     * The registry name and the identifier path match, as in the other explicit entries.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MANTICORE_HURT = SOUND_EVENTS.register(
            "entity.manticore.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.manticore.hurt")));

    /**
     * Sting is an extra manticore event beside idle and hurt, with identifier path
     * entity.manticore.sting.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MANTICORE_STING = SOUND_EVENTS.register(
            "entity.manticore.sting",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.manticore.sting")));

    // -----------------------------------------------------------------------
    // Shrub Ambusher and Shrub Stalker
    // Both hurt events use the shared entity.shrub_entity.hurt sound.
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> SHRUB_AMBUSHER_IDLE = SOUND_EVENTS.register(
            "entity.shrub_ambusher.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.shrub_ambusher.idle")));

    /**
     * The registry name is entity.shrub_ambusher.hurt, but the event's own location is
     * rpgmythos:entity.shrub_entity.hurt. Lookups by registry id find this entry under the first
     * name, while the client resolves the sound through the second, so sound definitions must
     * provide the shared one.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SHRUB_AMBUSHER_HURT = SOUND_EVENTS.register(
            "entity.shrub_ambusher.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.shrub_entity.hurt")));

    /**
     * Unlike its hurt entry, this idle entry keeps the registry name and the location identical.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SHRUB_STALKER_IDLE = SOUND_EVENTS.register(
            "entity.shrub_stalker.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.shrub_stalker.idle")));

    /**
     * This entry and SHRUB_AMBUSHER_HURT are two distinct registry entries with two separate
     * SoundEvent objects. Both carry the same location, so both play whatever is defined for
     * entity.shrub_entity.hurt.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SHRUB_STALKER_HURT = SOUND_EVENTS.register(
            "entity.shrub_stalker.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.shrub_entity.hurt")));

    /**
     * Fly and shoot are extra shrub stalker events; like its idle entry, they keep the registry
     * name and the location equal.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SHRUB_STALKER_FLY = SOUND_EVENTS.register(
            "entity.shrub_stalker.fly",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.shrub_stalker.fly")));

    /**
     * Registered and located as rpgmythos:entity.shrub_stalker.shoot.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SHRUB_STALKER_SHOOT = SOUND_EVENTS.register(
            "entity.shrub_stalker.shoot",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.shrub_stalker.shoot")));

    // -----------------------------------------------------------------------
    // Warg
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> WARG_IDLE = SOUND_EVENTS.register(
            "entity.warg.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.warg.idle")));

    /**
     * Registered as rpgmythos:entity.warg.hurt, with a matching location.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> WARG_HURT = SOUND_EVENTS.register(
            "entity.warg.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.warg.hurt")));

    // -----------------------------------------------------------------------
    // Terrorbird
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> TERRORBIRD_IDLE = SOUND_EVENTS.register(
            "entity.terrorbird.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.terrorbird.idle")));

    /**
     * Registered as rpgmythos:entity.terrorbird.hurt, with a matching location.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> TERRORBIRD_HURT = SOUND_EVENTS.register(
            "entity.terrorbird.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.terrorbird.hurt")));

    // -----------------------------------------------------------------------
    // Sasquatch
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> SASQUATCH_IDLE = SOUND_EVENTS.register(
            "entity.sasquatch.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.sasquatch.idle")));

    /**
     * Registered as rpgmythos:entity.sasquatch.hurt, with a matching location.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SASQUATCH_HURT = SOUND_EVENTS.register(
            "entity.sasquatch.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.sasquatch.hurt")));

    // -----------------------------------------------------------------------
    // Cyclops
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> CYCLOPS_IDLE = SOUND_EVENTS.register(
            "entity.cyclops.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.cyclops.idle")));

    /**
     * Registered as rpgmythos:entity.cyclops.hurt, with a matching location.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CYCLOPS_HURT = SOUND_EVENTS.register(
            "entity.cyclops.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.cyclops.hurt")));

    /**
     * Roar is a third cyclops event, registered and located at entity.cyclops.roar.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CYCLOPS_ROAR = SOUND_EVENTS.register(
            "entity.cyclops.roar",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.cyclops.roar")));

    // -----------------------------------------------------------------------
    // Ostrakon
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> OSTRAKON_IDLE = SOUND_EVENTS.register(
            "entity.ostrakon.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.ostrakon.idle")));

    /**
     * Registered as rpgmythos:entity.ostrakon.hurt, with a matching location.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> OSTRAKON_HURT = SOUND_EVENTS.register(
            "entity.ostrakon.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.ostrakon.hurt")));

    /**
     * Attack joins idle and hurt for the ostrakon at entity.ostrakon.attack.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> OSTRAKON_ATTACK = SOUND_EVENTS.register(
            "entity.ostrakon.attack",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.ostrakon.attack")));

    // Seabug
    public static final DeferredHolder<SoundEvent, SoundEvent> SEABUG_IDLE = SOUND_EVENTS.register(
            "entity.seabug.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.seabug.idle")));

    /**
     * The seabug entries follow the same explicit pattern; this one is
     * rpgmythos:entity.seabug.hurt.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SEABUG_HURT = SOUND_EVENTS.register(
            "entity.seabug.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.seabug.hurt")));

    // -----------------------------------------------------------------------
    // Harpy
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> HARPY_IDLE = SOUND_EVENTS.register(
            "entity.harpy.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.harpy.idle")));

    /**
     * Registered as rpgmythos:entity.harpy.hurt, with a matching location.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HARPY_HURT = SOUND_EVENTS.register(
            "entity.harpy.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.harpy.hurt")));

    /**
     * Grab adds a third harpy event at entity.harpy.grab.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HARPY_GRAB = SOUND_EVENTS.register(
            "entity.harpy.grab",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.harpy.grab")));

    // -----------------------------------------------------------------------
    // Sin Eater
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> SIN_EATER_IDLE = SOUND_EVENTS.register(
            "entity.sin_eater.idle",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.sin_eater.idle")));

    /**
     * This is the last creature entry, and like the rest it keeps the registry name and the
     * location equal.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SIN_EATER_HURT = SOUND_EVENTS.register(
            "entity.sin_eater.hurt",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "entity.sin_eater.hurt")));

    // -----------------------------------------------------------------------
    // Shield counter
    // The sound ID is taken from the registry name.
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> SHIELD_COUNTER = SOUND_EVENTS.register(
            "shield.counter",
            SoundEvent::createVariableRangeEvent);

    // -----------------------------------------------------------------------
    // Opening strike and deflection
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> OPENING_STRIKE = SOUND_EVENTS.register(
            "opening.strike",
            SoundEvent::createVariableRangeEvent
    );

    /**
     * With the method reference, the register passes the full registry id to
     * createVariableRangeEvent. So "deflection" yields the location rpgmythos:deflection, just as
     * "opening.strike" yields rpgmythos:opening.strike. For these entries, the name and the
     * location cannot drift apart.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DEFLECTION = SOUND_EVENTS.register(
            "deflection",
            SoundEvent::createVariableRangeEvent
    );

    // -----------------------------------------------------------------------
    // Goddess Circle
    // -----------------------------------------------------------------------
    public static final DeferredHolder<SoundEvent, SoundEvent> GODDESS_CIRCLE = SOUND_EVENTS.register(
            "goddess_circle_sounds",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("rpgmythos", "goddess_circle_sounds")));

    /** Hooks the sound register into the given event bus. */
    public static void register(IEventBus modEventBus) {
        // Must be called before the registry event fires on that bus. If it is skipped, no entry
        // above is registered and every holder stays unbound, so reading any of them fails.
        SOUND_EVENTS.register(modEventBus);
    }
}
