/*
 * Declares every potion the mod adds as a lazily built entry in one deferred potion register under
 * the rpgmythos namespace. Each public holder field calls POTIONS.register with a registry path
 * and a supplier. That supplier builds a Potion named with the same path and carrying an array of
 * effect instances (duration in ticks, optional zero-based amplifier). The suppliers do not run
 * while the class loads. They run only when the register, attached to the event bus by
 * register(IEventBus), receives the registry event, and the holders can be resolved only after
 * that. POTIONS must be initialised before any field that registers into it.
 */
package net.garlelin.rpgmythos.brewing;

import net.garlelin.rpgmythos.ModEffects;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All members are static. Any first use of the class, such as calling register(IEventBus), runs
 * every static field initialiser below in textual order before that use proceeds.
 */
public class ModPotions {

    // ---------------------------------------------------------------
    // Shared duration constants (in ticks; 20 ticks = 1 second)
    //
    // 3600 ticks = 3 minutes   (standard potion)
    // 9600 ticks = 8 minutes   (long potion)
    // ---------------------------------------------------------------
    private static final int RESISTANCE_DURATION_TICKS      = 3600;
    /**
     * The fire resistance, water breathing and immunity potions share these two constants. The
     * buff, night vision, invisibility and other potions write 3600 and 9600 as literals, so
     * changing a constant leaves those potions unchanged.
     */
    private static final int RESISTANCE_LONG_DURATION_TICKS = 9600;

    /**
     * This must stay above the holder fields: static initialisers run top to bottom, so a register
     * call placed before it would dereference a null field. The string is the namespace, so every
     * path below becomes rpgmythos:<path>. For example, healing here is rpgmythos:healing, an
     * entry separate from any vanilla potion with the same path.
     */
    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(Registries.POTION, "rpgmythos");

    /**
     * The empty effect array means drinking this potion applies no effect. The first argument is
     * the registry path and the second is the name handed to Potion; the two are identical for
     * every entry in this class. A path may be registered only once on POTIONS, because
     * DeferredRegister.register throws on a repeated name.
     */
    public static final DeferredHolder<Potion, Potion> MENTAYS_LEAF_POTION = POTIONS.register(
            "mentays_leaf",
            () -> new Potion(
                    "mentays_leaf",
                    new MobEffectInstance[]{}
            )
    );

    /**
     * Like its neighbours, this entry has no effects, so code that tells these potions apart must
     * compare holders or ids rather than effect lists.
     */
    public static final DeferredHolder<Potion, Potion> NOXWORT_WEED_POTION = POTIONS.register(
            "noxwort_weed",
            () -> new Potion(
                    "noxwort_weed",
                    new MobEffectInstance[]{}
            )
    );

    /**
     * Same empty-effect pattern, stored as rpgmythos:celano_sprig.
     */
    public static final DeferredHolder<Potion, Potion> CELANO_SPRIG_POTION = POTIONS.register(
            "celano_sprig",
            () -> new Potion(
                    "celano_sprig",
                    new MobEffectInstance[]{}
            )
    );

    /**
     * The supplier builds the Potion only when the registry event fires; until then this field
     * holds an unbound holder.
     */
    public static final DeferredHolder<Potion, Potion> DULLMERROW_POTION = POTIONS.register(
            "dullmerrow",
            () -> new Potion(
                    "dullmerrow",
                    new MobEffectInstance[]{}
            )
    );

    /**
     * This is the last effect-free entry; every array after it carries at least one effect
     * instance.
     */
    public static final DeferredHolder<Potion, Potion> IGNISPUR_POTION = POTIONS.register(
            "ignispur",
            () -> new Potion(
                    "ignispur",
                    new MobEffectInstance[]{}
            )
    );

    /**
     * The two-argument MobEffectInstance constructor uses amplifier 0, which is level I. Instant
     * health acts once when drunk instead of ticking down, so the 1-tick duration does not
     * lengthen its effect.
     */
    public static final DeferredHolder<Potion, Potion> HEALING = POTIONS.register(
        "healing",
        () -> new Potion(
            "healing",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1)
            }
        )
    );

    /**
     * The third argument is the amplifier and is zero-based, so 1 means level II. Instant health
     * heals 4 << amplifier, so this heals 8 points instead of the 4 of the plain potion.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_HEALING = POTIONS.register(
        "strong_healing",
        () -> new Potion(
            "strong_healing",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1, 1)
            }
        )
    );

    /**
     * 900 ticks at 20 per second gives 45 seconds of Regeneration I.
     */
    public static final DeferredHolder<Potion, Potion> REGENERATION = POTIONS.register(
        "regeneration",
        () -> new Potion(
            "regeneration",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.REGENERATION, 900)
            }
        )
    );

    /**
     * Amplifier 1 trades duration for strength: 300 ticks is 15 seconds, a third of the base 900.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_REGENERATION = POTIONS.register(
        "strong_regeneration",
        () -> new Potion(
            "strong_regeneration",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.REGENERATION, 300, 1)
            }
        )
    );

    /**
     * 1800 ticks is 90 seconds, double the base potion's 900.
     */
    public static final DeferredHolder<Potion, Potion> LONG_REGENERATION = POTIONS.register(
        "long_regeneration",
        () -> new Potion(
            "long_regeneration",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.REGENERATION, 1800)
            }
        )
    );

    /**
     * Both modifiers together: amplifier 1 for 600 ticks (30 seconds), twice the strong variant's
     * 300 ticks.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_REGENERATION = POTIONS.register(
        "long_strong_regeneration",
        () -> new Potion(
            "long_strong_regeneration",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.REGENERATION, 600, 1)
            }
        )
    );

    // Negative potions

    public static final DeferredHolder<Potion, Potion> HARMING = POTIONS.register(
        "harming",
        () -> new Potion(
            "harming",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.INSTANT_DAMAGE, 1)
            }
        )
    );

    /**
     * Instant damage deals 6 << amplifier, so amplifier 1 raises the hit from 6 to 12 points. As
     * with healing, the 1-tick duration does not matter for an instant effect.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_HARMING = POTIONS.register(
        "strong_harming",
        () -> new Potion(
            "strong_harming",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.INSTANT_DAMAGE, 1, 1)
            }
        )
    );

    public static final DeferredHolder<Potion, Potion> POISON = POTIONS.register(
        "poison",
        () -> new Potion(
            "poison",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.POISON, 900)
            }
        )
    );

    /**
     * 432 ticks is 21.6 seconds at level II, not a whole number of seconds; the long strong
     * variant doubles it.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_POISON = POTIONS.register(
        "strong_poison",
        () -> new Potion(
            "strong_poison",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.POISON, 432, 1)
            }
        )
    );

    /**
     * 1800 ticks is 90 seconds, double the 900-tick base.
     */
    public static final DeferredHolder<Potion, Potion> LONG_POISON = POTIONS.register(
        "long_poison",
        () -> new Potion(
            "long_poison",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.POISON, 1800)
            }
        )
    );

    /**
     * 864 ticks is 43.2 seconds at level II, exactly twice the strong variant's 432.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_POISON = POTIONS.register(
        "long_strong_poison",
        () -> new Potion(
            "long_strong_poison",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.POISON, 864, 1)
            }
        )
    );
    
    // ---------------------------------------------------------------
    // Buff potions  (Speed / Jump Boost / Strength)
    //
    //                  Normal            Long
    // Base             3600 t  (3 min)   9600 t  (8 min)
    // Strong           1800 t  (90 sec)  4800 t  (4 min)
    // ---------------------------------------------------------------

    public static final DeferredHolder<Potion, Potion> SWIFTNESS = POTIONS.register(
            "swiftness",
            () -> new Potion(
                    "swiftness",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.SPEED, 3600)
                    }
            )
    );

    /**
     * The strong buff variant halves the base 3600 ticks to 1800 (90 seconds) and raises the
     * amplifier to 1, which is level II.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_SWIFTNESS = POTIONS.register(
            "strong_swiftness",
            () -> new Potion(
                    "strong_swiftness",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.SPEED, 1800, 1)
                    }
            )
    );

    /**
     * 9600 ticks equals RESISTANCE_LONG_DURATION_TICKS but is written as a literal here, so
     * editing that constant does not reach this potion.
     */
    public static final DeferredHolder<Potion, Potion> LONG_SWIFTNESS = POTIONS.register(
            "long_swiftness",
            () -> new Potion(
                    "long_swiftness",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.SPEED, 9600)
                    }
            )
    );

    /**
     * 4800 ticks (4 minutes) is half of 9600, just as the strong normal variant halves 3600.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_SWIFTNESS = POTIONS.register(
            "long_strong_swiftness",
            () -> new Potion(
                    "long_strong_swiftness",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.SPEED, 4800, 1)
                    }
            )
    );
    
    /**
     * Jump Boost follows the same scheme as the Speed group above: 3600 base, 1800 strong at
     * amplifier 1, 9600 long, 4800 long strong.
     */
    public static final DeferredHolder<Potion, Potion> LEAPING = POTIONS.register(
            "leaping",
            () -> new Potion(
                    "leaping",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.JUMP_BOOST, 3600)
                    }
            )
    );

    /**
     * Jump Boost II for 1800 ticks, 90 seconds.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_LEAPING = POTIONS.register(
            "strong_leaping",
            () -> new Potion(
                    "strong_leaping",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.JUMP_BOOST, 1800, 1)
                    }
            )
    );

    public static final DeferredHolder<Potion, Potion> LONG_LEAPING = POTIONS.register(
            "long_leaping",
            () -> new Potion(
                    "long_leaping",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.JUMP_BOOST, 9600)
                    }
            )
    );

    /**
     * Level II for 4800 ticks. Each buff value is a separate literal, so the four potions of a
     * group must be edited together to keep their ratios.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_LEAPING = POTIONS.register(
            "long_strong_leaping",
            () -> new Potion(
                    "long_strong_leaping",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.JUMP_BOOST, 4800, 1)
                    }
            )
    );

    /**
     * Strength reuses the identical 3600 / 1800 / 9600 / 4800 layout.
     */
    public static final DeferredHolder<Potion, Potion> STRENGTH = POTIONS.register(
            "strength",
            () -> new Potion(
                    "strength",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.STRENGTH, 3600)
                    }
            )
    );

    /**
     * Strength II at half the base duration, 1800 ticks.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_STRENGTH = POTIONS.register(
            "strong_strength",
            () -> new Potion(
                    "strong_strength",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.STRENGTH, 1800, 1)
                    }
            )
    );

    public static final DeferredHolder<Potion, Potion> LONG_STRENGTH = POTIONS.register(
            "long_strength",
            () -> new Potion(
                    "long_strength",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.STRENGTH, 9600)
                    }
            )
    );

    /**
     * Strength II for 4800 ticks, the last of the buff group.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_STRENGTH = POTIONS.register(
            "long_strong_strength",
            () -> new Potion(
                    "long_strong_strength",
                    new MobEffectInstance[]{
                        new MobEffectInstance(MobEffects.STRENGTH, 4800, 1)
                    }
            )
    );

    // ---------------------------------------------------------------
    // Resistance potions
    //
    //                        Potion ID           Normal    Long
    // Fire Resistance        fire_resistance     3600 t    9600 t
    // Water Breathing        water_breathing     3600 t    9600 t
    // Turtle Master          turtle_master        400 t     800 t
    // ---------------------------------------------------------------

    // Fire Resistance
    public static final DeferredHolder<Potion, Potion> FIRE_RESISTANCE = POTIONS.register(
        "fire_resistance",
        () -> new Potion(
            "fire_resistance",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.FIRE_RESISTANCE, RESISTANCE_DURATION_TICKS)
            }
        )
    );

    /**
     * This uses the shared long constant, so long fire resistance, long water breathing and every
     * long immunity potion always have the same duration.
     */
    public static final DeferredHolder<Potion, Potion> LONG_FIRE_RESISTANCE = POTIONS.register(
        "long_fire_resistance",
        () -> new Potion(
            "long_fire_resistance",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.FIRE_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS)
            }
        )
    );

    // Water Breathing
    public static final DeferredHolder<Potion, Potion> WATER_BREATHING = POTIONS.register(
        "water_breathing",
        () -> new Potion(
            "water_breathing",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.WATER_BREATHING, RESISTANCE_DURATION_TICKS)
            }
        )
    );

    /**
     * Same 9600-tick constant as long fire resistance, for water breathing.
     */
    public static final DeferredHolder<Potion, Potion> LONG_WATER_BREATHING = POTIONS.register(
        "long_water_breathing",
        () -> new Potion(
            "long_water_breathing",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.WATER_BREATHING, RESISTANCE_LONG_DURATION_TICKS)
            }
        )
    );

    // Turtle Master
    public static final DeferredHolder<Potion, Potion> TURTLE_MASTER = POTIONS.register(
        "turtle_master",
        () -> new Potion(
            "turtle_master",
            // Slowness IV + Resistance III
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.SLOWNESS, 400, 3),
                new MobEffectInstance(MobEffects.RESISTANCE, 400, 2)
            }
        )
    );

    /**
     * Only the amplifiers change from the base turtle master, 5 and 3 instead of 3 and 2.
     * Resistance cuts damage by 20% per level, so level IV blocks 80% of incoming damage.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_TURTLE_MASTER = POTIONS.register(
        "strong_turtle_master",
        () -> new Potion(
            "strong_turtle_master",
            // Slowness VI + Resistance IV, same short duration.
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.SLOWNESS, 400, 5),
                new MobEffectInstance(MobEffects.RESISTANCE, 400, 3)
            }
        )
    );

    /**
     * The duration doubles to 800 ticks (40 seconds) while amplifiers 3 and 2 stay the same, so
     * this is the base potion lasting twice as long.
     */
    public static final DeferredHolder<Potion, Potion> LONG_TURTLE_MASTER = POTIONS.register(
        "long_turtle_master",
        () -> new Potion(
            "long_turtle_master",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.SLOWNESS, 800, 3),
                new MobEffectInstance(MobEffects.RESISTANCE, 800, 2)
            }
        )
    );

    // ---------------------------------------------------------------
    // Night Vision potions
    //
    //                  Potion ID         Normal    Long
    // Night Vision     night_vision      3600 t    9600 t
    // ---------------------------------------------------------------
    public static final DeferredHolder<Potion, Potion> NIGHT_VISION = POTIONS.register(
        "night_vision",
        () -> new Potion(
            "night_vision",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.NIGHT_VISION, 3600)
            }
        )
    );

    /**
     * 9600 ticks written as a literal rather than through the shared long constant.
     */
    public static final DeferredHolder<Potion, Potion> LONG_NIGHT_VISION = POTIONS.register(
        "long_night_vision",
        () -> new Potion(
            "long_night_vision",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.NIGHT_VISION, 9600)
            }
        )
    );

    // ---------------------------------------------------------------
    // Slowness / Weakness / Invisibility potions
    //
    //                  Potion ID           Normal    Long      Strong
    // Slowness         slowness            1800 t     4800 t    400 t
    // Weakness         weakness            1800 t     4800 t    —
    // Invisibility     invisibility        3600 t     9600 t    —
    // ---------------------------------------------------------------

    public static final DeferredHolder<Potion, Potion> SLOWNESS = POTIONS.register(
        "slowness",
        () -> new Potion(
            "slowness",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.SLOWNESS, 1800)
            }
        )
    );

    /**
     * Unlike the strong buff variants, which halve the duration at level II, this goes to
     * amplifier 3 and cuts the duration to 400 ticks, 20 seconds.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_SLOWNESS = POTIONS.register(
        "strong_slowness",
        () -> new Potion(
            "strong_slowness",
            // Slowness IV, short duration
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.SLOWNESS, 400, 3)
            }
        )
    );

    /**
     * 4800 ticks is 4 minutes; this long variant builds on the 1800-tick normal potion rather than
     * on 3600.
     */
    public static final DeferredHolder<Potion, Potion> LONG_SLOWNESS = POTIONS.register(
        "long_slowness",
        () -> new Potion(
            "long_slowness",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.SLOWNESS, 4800)
            }
        )
    );

    public static final DeferredHolder<Potion, Potion> WEAKNESS = POTIONS.register(
        "weakness",
        () -> new Potion(
            "weakness",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.WEAKNESS, 1800)
            }
        )
    );

    /**
     * 4800 ticks, the same as long slowness.
     */
    public static final DeferredHolder<Potion, Potion> LONG_WEAKNESS = POTIONS.register(
        "long_weakness",
        () -> new Potion(
            "long_weakness",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.WEAKNESS, 4800)
            }
        )
    );

    /**
     * Invisibility uses the 3600 / 9600 pair as literals, like night vision.
     */
    public static final DeferredHolder<Potion, Potion> INVISIBILITY = POTIONS.register(
        "invisibility",
        () -> new Potion(
            "invisibility",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.INVISIBILITY, 3600)
            }
        )
    );

    /**
     * 9600 ticks, 8 minutes of invisibility.
     */
    public static final DeferredHolder<Potion, Potion> LONG_INVISIBILITY = POTIONS.register(
        "long_invisibility",
        () -> new Potion(
            "long_invisibility",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.INVISIBILITY, 9600)
            }
        )
    );

    // ---------------------------------------------------------------
    // Utility potions
    //
    //                  Potion ID         Normal    Long
    // Slow Falling     slow_falling      1800 t     4800 t
    // Wind Charging    wind_charging      200 t       —
    // Weaving          weaving            200 t       —
    // Oozing           oozing             200 t       —
    // Infestation      infestation        200 t       —
    // ---------------------------------------------------------------

    public static final DeferredHolder<Potion, Potion> SLOW_FALLING = POTIONS.register(
        "slow_falling",
        () -> new Potion(
            "slow_falling",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.SLOW_FALLING, 1800)
            }
        )
    );

    /**
     * 4800 ticks (4 minutes), the long counterpart of the 1800-tick slow falling potion.
     */
    public static final DeferredHolder<Potion, Potion> LONG_SLOW_FALLING = POTIONS.register(
        "long_slow_falling",
        () -> new Potion(
            "long_slow_falling",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.SLOW_FALLING, 4800)
            }
        )
    );

    /**
     * The path is wind_charging but the effect is MobEffects.WIND_CHARGED; registry paths and
     * effect names do not have to match. 200 ticks is 10 seconds.
     */
    public static final DeferredHolder<Potion, Potion> WIND_CHARGING = POTIONS.register(
        "wind_charging",
        () -> new Potion(
            "wind_charging",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.WIND_CHARGED, 200)
            }
        )
    );

    /**
     * Weaving for 200 ticks, 10 seconds.
     */
    public static final DeferredHolder<Potion, Potion> WEAVING = POTIONS.register(
        "weaving",
        () -> new Potion(
            "weaving",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.WEAVING, 200)
            }
        )
    );

    /**
     * Oozing, also for 200 ticks.
     */
    public static final DeferredHolder<Potion, Potion> OOZING = POTIONS.register(
        "oozing",
        () -> new Potion(
            "oozing",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.OOZING, 200)
            }
        )
    );

    /**
     * The path infestation maps to MobEffects.INFESTED for 200 ticks; this is the last
     * single-duration utility potion.
     */
    public static final DeferredHolder<Potion, Potion> INFESTATION = POTIONS.register(
        "infestation",
        () -> new Potion(
            "infestation",
            new MobEffectInstance[]{
                new MobEffectInstance(MobEffects.INFESTED, 200)
            }
        )
    );

    // ---------------------------------------------------------------
    // Immunity potions
    //
    //                    Potion ID      Cure / Resistance effects
    // Antipoison         antipoison     POISON_CURE / POISON_RESISTANCE
    // Cleansing          cleansing      WITHER_CURE / WITHER_RESISTANCE
    // Clarity            clarity        BLINDNESS_CURE / BLINDNESS_RESISTANCE
    // Calming            calming        NAUSEA_CURE / NAUSEA_RESISTANCE
    // Adrenaline         adrenaline     SLOWNESS_CURE / SLOWNESS_RESISTANCE
    // Stability          stability      WEAKNESS_CURE / WEAKNESS_RESISTANCE
    // Radiance           radiance       DARKNESS_CURE / DARKNESS_RESISTANCE
    // Softening          softening      PETRIFICATION_CURE / PETRIFICATION_RESISTANCE
    //
    // Each potion applies a one-tick cure effect plus a Resistance effect
    // lasting 3600 ticks (9600 for long variants).  Strong variants use
    // Resistance level 2 (amplifier 1).
    // ---------------------------------------------------------------

    public static final DeferredHolder<Potion, Potion> ANTIPOISON = POTIONS.register(
        "antipoison",
        () -> new Potion(
            "antipoison",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.POISON_CURE, 1),
                new MobEffectInstance(ModEffects.POISON_RESISTANCE, RESISTANCE_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * This differs from antipoison only in the resistance entry's amplifier, 1 instead of 0. The
     * cure entry is a 1-tick instance at amplifier 0 in every immunity potion.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_ANTIPOISON = POTIONS.register(
        "strong_antipoison",
        () -> new Potion(
            "strong_antipoison",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.POISON_CURE, 1),
                new MobEffectInstance(ModEffects.POISON_RESISTANCE, RESISTANCE_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Long variants keep amplifier 0 and swap in the 9600-tick long constant for the resistance
     * entry; the cure entry is unchanged.
     */
    public static final DeferredHolder<Potion, Potion> LONG_ANTIPOISON = POTIONS.register(
        "long_antipoison",
        () -> new Potion(
            "long_antipoison",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.POISON_CURE, 1),
                new MobEffectInstance(ModEffects.POISON_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Long and strong together: 9600 ticks at amplifier 1. Each immunity family registers these
     * four entries in the order base, strong, long, long strong.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_ANTIPOISON = POTIONS.register(
        "long_strong_antipoison",
        () -> new Potion(
            "long_strong_antipoison",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.POISON_CURE, 1),
                new MobEffectInstance(ModEffects.POISON_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Same two-entry shape as antipoison, using the wither pair from ModEffects, with the cure
     * listed before the resistance.
     */
    public static final DeferredHolder<Potion, Potion> CLEANSING = POTIONS.register(
        "cleansing",
        () -> new Potion(
            "cleansing",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.WITHER_CURE, 1),
                new MobEffectInstance(ModEffects.WITHER_RESISTANCE, RESISTANCE_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Wither resistance at amplifier 1 for 3600 ticks, 3 minutes.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_CLEANSING = POTIONS.register(
        "strong_cleansing",
        () -> new Potion(
            "strong_cleansing",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.WITHER_CURE, 1),
                new MobEffectInstance(ModEffects.WITHER_RESISTANCE, RESISTANCE_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * 9600 ticks, 8 minutes, of wither resistance at amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> LONG_CLEANSING = POTIONS.register(
        "long_cleansing",
        () -> new Potion(
            "long_cleansing",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.WITHER_CURE, 1),
                new MobEffectInstance(ModEffects.WITHER_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * 9600 ticks at amplifier 1, the last wither variant.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_CLEANSING = POTIONS.register(
        "long_strong_cleansing",
        () -> new Potion(
            "long_strong_cleansing",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.WITHER_CURE, 1),
                new MobEffectInstance(ModEffects.WITHER_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * The blindness pair from ModEffects in the same cure-then-resistance layout.
     */
    public static final DeferredHolder<Potion, Potion> CLARITY = POTIONS.register(
        "clarity",
        () -> new Potion(
            "clarity",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.BLINDNESS_CURE, 1),
                new MobEffectInstance(ModEffects.BLINDNESS_RESISTANCE, RESISTANCE_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Amplifier 1 on the blindness resistance, at the 3600-tick duration.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_CLARITY = POTIONS.register(
        "strong_clarity",
        () -> new Potion(
            "strong_clarity",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.BLINDNESS_CURE, 1),
                new MobEffectInstance(ModEffects.BLINDNESS_RESISTANCE, RESISTANCE_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Long blindness resistance: the shared 9600-tick constant at amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> LONG_CLARITY = POTIONS.register(
        "long_clarity",
        () -> new Potion(
            "long_clarity",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.BLINDNESS_CURE, 1),
                new MobEffectInstance(ModEffects.BLINDNESS_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * 9600 ticks at amplifier 1 for blindness resistance.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_CLARITY = POTIONS.register(
        "long_strong_clarity",
        () -> new Potion(
            "long_strong_clarity",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.BLINDNESS_CURE, 1),
                new MobEffectInstance(ModEffects.BLINDNESS_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * The nausea pair: a 1-tick cure plus 3600 ticks of resistance at amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> CALMING = POTIONS.register(
        "calming",
        () -> new Potion(
            "calming",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.NAUSEA_CURE, 1),
                new MobEffectInstance(ModEffects.NAUSEA_RESISTANCE, RESISTANCE_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Nausea resistance raised to amplifier 1; the duration stays 3600.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_CALMING = POTIONS.register(
        "strong_calming",
        () -> new Potion(
            "strong_calming",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.NAUSEA_CURE, 1),
                new MobEffectInstance(ModEffects.NAUSEA_RESISTANCE, RESISTANCE_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Nausea resistance for 9600 ticks at amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> LONG_CALMING = POTIONS.register(
        "long_calming",
        () -> new Potion(
            "long_calming",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.NAUSEA_CURE, 1),
                new MobEffectInstance(ModEffects.NAUSEA_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Nausea resistance for 9600 ticks at amplifier 1.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_CALMING = POTIONS.register(
        "long_strong_calming",
        () -> new Potion(
            "long_strong_calming",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.NAUSEA_CURE, 1),
                new MobEffectInstance(ModEffects.NAUSEA_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * The slowness cure and resistance from ModEffects, unrelated to MobEffects.SLOWNESS used by
     * the slowness potions above.
     */
    public static final DeferredHolder<Potion, Potion> ADRENALINE = POTIONS.register(
        "adrenaline",
        () -> new Potion(
            "adrenaline",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.SLOWNESS_CURE, 1),
                new MobEffectInstance(ModEffects.SLOWNESS_RESISTANCE, RESISTANCE_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Slowness resistance at amplifier 1 for 3600 ticks.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_ADRENALINE = POTIONS.register(
        "strong_adrenaline",
        () -> new Potion(
            "strong_adrenaline",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.SLOWNESS_CURE, 1),
                new MobEffectInstance(ModEffects.SLOWNESS_RESISTANCE, RESISTANCE_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Slowness resistance for 9600 ticks at amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> LONG_ADRENALINE = POTIONS.register(
        "long_adrenaline",
        () -> new Potion(
            "long_adrenaline",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.SLOWNESS_CURE, 1),
                new MobEffectInstance(ModEffects.SLOWNESS_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Slowness resistance for 9600 ticks at amplifier 1.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_ADRENALINE = POTIONS.register(
        "long_strong_adrenaline",
        () -> new Potion(
            "long_strong_adrenaline",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.SLOWNESS_CURE, 1),
                new MobEffectInstance(ModEffects.SLOWNESS_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * The weakness pair from ModEffects in the standard immunity layout.
     */
    public static final DeferredHolder<Potion, Potion> STABILITY = POTIONS.register(
        "stability",
        () -> new Potion(
            "stability",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.WEAKNESS_CURE, 1),
                new MobEffectInstance(ModEffects.WEAKNESS_RESISTANCE, RESISTANCE_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Weakness resistance at amplifier 1, 3600 ticks.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_STABILITY = POTIONS.register(
        "strong_stability",
        () -> new Potion(
            "strong_stability",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.WEAKNESS_CURE, 1),
                new MobEffectInstance(ModEffects.WEAKNESS_RESISTANCE, RESISTANCE_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Weakness resistance for 9600 ticks at amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STABILITY = POTIONS.register(
        "long_stability",
        () -> new Potion(
            "long_stability",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.WEAKNESS_CURE, 1),
                new MobEffectInstance(ModEffects.WEAKNESS_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Weakness resistance for 9600 ticks at amplifier 1.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_STABILITY = POTIONS.register(
        "long_strong_stability",
        () -> new Potion(
            "long_strong_stability",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.WEAKNESS_CURE, 1),
                new MobEffectInstance(ModEffects.WEAKNESS_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * The darkness pair from ModEffects: a 1-tick cure plus 3 minutes of resistance.
     */
    public static final DeferredHolder<Potion, Potion> RADIANCE = POTIONS.register(
        "radiance",
        () -> new Potion(
            "radiance",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.DARKNESS_CURE, 1),
                new MobEffectInstance(ModEffects.DARKNESS_RESISTANCE, RESISTANCE_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Darkness resistance at amplifier 1 for 3600 ticks.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_RADIANCE = POTIONS.register(
        "strong_radiance",
        () -> new Potion(
            "strong_radiance",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.DARKNESS_CURE, 1),
                new MobEffectInstance(ModEffects.DARKNESS_RESISTANCE, RESISTANCE_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Darkness resistance for 9600 ticks at amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> LONG_RADIANCE = POTIONS.register(
        "long_radiance",
        () -> new Potion(
            "long_radiance",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.DARKNESS_CURE, 1),
                new MobEffectInstance(ModEffects.DARKNESS_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Darkness resistance for 9600 ticks at amplifier 1.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_RADIANCE = POTIONS.register(
        "long_strong_radiance",
        () -> new Potion(
            "long_strong_radiance",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.DARKNESS_CURE, 1),
                new MobEffectInstance(ModEffects.DARKNESS_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * The petrification pair from ModEffects, in the same layout as every other immunity family.
     */
    public static final DeferredHolder<Potion, Potion> SOFTENING = POTIONS.register(
        "softening",
        () -> new Potion(
            "softening",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.PETRIFICATION_CURE, 1),
                new MobEffectInstance(ModEffects.PETRIFICATION_RESISTANCE, RESISTANCE_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Petrification resistance at amplifier 1 for 3600 ticks.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_SOFTENING = POTIONS.register(
        "strong_softening",
        () -> new Potion(
            "strong_softening",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.PETRIFICATION_CURE, 1),
                new MobEffectInstance(ModEffects.PETRIFICATION_RESISTANCE, RESISTANCE_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Petrification resistance for 9600 ticks at amplifier 0.
     */
    public static final DeferredHolder<Potion, Potion> LONG_SOFTENING = POTIONS.register(
        "long_softening",
        () -> new Potion(
            "long_softening",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.PETRIFICATION_CURE, 1),
                new MobEffectInstance(ModEffects.PETRIFICATION_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 0)
            }
        )
    );

    /**
     * Petrification resistance for 9600 ticks at amplifier 1; this is the last entry queued on
     * POTIONS.
     */
    public static final DeferredHolder<Potion, Potion> LONG_STRONG_SOFTENING = POTIONS.register(
        "long_strong_softening",
        () -> new Potion(
            "long_strong_softening",
            new MobEffectInstance[]{
                new MobEffectInstance(ModEffects.PETRIFICATION_CURE, 1),
                new MobEffectInstance(ModEffects.PETRIFICATION_RESISTANCE, RESISTANCE_LONG_DURATION_TICKS, 1)
            }
        )
    );

    /**
     * Pass the mod event bus, on which the registry event is posted, and call this before that
     * event fires. Calling it first completes the static initialiser, so every holder above is
     * already queued when the register is attached.
     */
    public static void register(IEventBus eventBus) {
        // Attaches the register to the bus. When the potion registry event arrives, each stored
        // supplier is invoked and its Potion bound to the matching holder; only after that do
        // get() calls on the holders succeed.
        POTIONS.register(eventBus);
    }
}
