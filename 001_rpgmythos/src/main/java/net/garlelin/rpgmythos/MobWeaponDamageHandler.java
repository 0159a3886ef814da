/*
 * Routes incoming damage of three mob-weapon damage types to a per-type handler. Each handler
 * checks that the attacker has weapon offence and power attributes, then passes them to one shared
 * roll. The roll sets a random offence value, from the attacker's offence level, against a random
 * defence value, from the defender's defence level and armour. On a miss it cancels the damage and
 * plays a deflection sound; on a hit it replaces the damage amount. HANDLERS is filled once at
 * class load and only read afterwards.
 */
package net.garlelin.rpgmythos;

import java.util.HashMap;
import java.util.Map;

import net.garlelin.rpgmythos.core.ModSounds;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Mob weapons deal their own damage types. Each handler reads the weapon stats
 * off the attacker's attributes, then shares the offence-vs-defence roll via
 * {@link #rollAndApply}.
 */
public final class MobWeaponDamageHandler {
    private MobWeaponDamageHandler() {}

    private interface Handler {
        void handle(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity defender);
    }

    /**
     * Keyed by damage type; HashMap order is unspecified, so if a source ever matched two keys,
     * which handler runs would not be fixed.
     */
    private static final Map<ResourceKey<DamageType>, Handler> HANDLERS = new HashMap<>();
    static {
        HANDLERS.put(ModDamageTypes.HOBGOBLIN_SPEAR, MobWeaponDamageHandler::handleHobgoblinSpear);
        HANDLERS.put(ModDamageTypes.SIN_EATER_ATTACK, MobWeaponDamageHandler::handleSinEaterAttack);
        HANDLERS.put(ModDamageTypes.SHRUB_STALKER_SPINE, MobWeaponDamageHandler::handleShrubStalkerSpine);
    }

    /**
     * Route the event to a mob-weapon handler if the damage type is one of ours.
     *
     * @return true if a handler processed the event
     */
    public static boolean tryHandle(LivingIncomingDamageEvent event, DamageSource source, LivingEntity attacker, LivingEntity defender) {
        // Linear scan using source.is rather than a map lookup; the first matching entry handles
        // the event and the scan stops, so at most one handler runs per event.
        for (var entry : HANDLERS.entrySet()) {
            if (source.is(entry.getKey())) {
                entry.getValue().handle(event, attacker, defender);
                return true;
            }
        }
        // false means the event was not modified here.
        return false;
    }

    /**
     * Shared offence-vs-defence roll. Mutates the event: cancel + deflect sound
     * on miss, set amount on hit. Cancels the event if the attacker or defender
     * lacks the needed level attributes.
     */
    static void rollAndApply(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity defender, double weaponOffenceStat, double weaponPowerStat) {
        // Cancelling instead of letting vanilla damage through means a mob or target without these
        // levels takes no damage at all from these weapon types.
        if (!attacker.getAttributes().hasAttribute(ModAttributes.OFFENCE_LEVEL)
                || !attacker.getAttributes().hasAttribute(ModAttributes.POWER_LEVEL)
                || !defender.getAttributes().hasAttribute(ModAttributes.DEFENCE_LEVEL)) {
            event.setCanceled(true);
            return;
        }

        double offenceLevel = attacker.getAttributeValue(ModAttributes.OFFENCE_LEVEL);
        double powerLevel = attacker.getAttributeValue(ModAttributes.POWER_LEVEL);
        double defenceLevel = defender.getAttributeValue(ModAttributes.DEFENCE_LEVEL);
        // Armour is optional: a defender without the attribute rolls defence from its level alone,
        // with an armour stat of 0.
        double armourDefenceStat = defender.getAttributes().hasAttribute(ModAttributes.ARMOUR_DEFENCE_STAT)
                ? defender.getAttributeValue(ModAttributes.ARMOUR_DEFENCE_STAT)
                : 0.0;
        // One random source, the attacker's, feeds every roll, drawn in a fixed order: offence,
        // then defence, then power only on a hit.
        var random = attacker.getRandom();

        double maxOffenceRoll = CombatRollMath.maxOffenceRoll(offenceLevel, weaponOffenceStat);
        double offenceRoll = CombatRollMath.rollOffence(maxOffenceRoll, random);
        double maxDefenceRoll = CombatRollMath.maxDefenceRoll(defenceLevel, armourDefenceStat);
        double defenceRoll = CombatRollMath.rollDefence(maxDefenceRoll, random);

        // Strict less-than makes a tie a hit; for example, an offence roll of 3.0 against a
        // defence roll of 3.0 goes on to the power roll.
        if (offenceRoll < defenceRoll) {
            // A null player makes the sound audible to every nearby player, the attacker included.
            defender.level().playSound(null, defender.getX(), defender.getY(), defender.getZ(),
                ModSounds.DEFLECTION.get(), defender.getSoundSource(), 1.0f, 1.0f);
            event.setCanceled(true);
        } else {
            double maxPowerRoll = CombatRollMath.maxPowerRoll(powerLevel);
            double powerRoll = CombatRollMath.rollPower(maxPowerRoll, random);
            // Replaces the incoming amount outright, so the vanilla damage value is discarded; for
            // example, weapon power 4 with a power roll of 2.5 sets 10.0.
            event.setAmount((float) (weaponPowerStat * powerRoll));
        }
    }

    /**
     * Needs both weapon stats on the attacker; if either is missing the hit is cancelled before
     * any roll.
     */
    private static void handleHobgoblinSpear(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity defender) {
        // Read weapon stats off the attacker's attributes.
        if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) {
            event.setCanceled(true);
            return;
        }

        double weaponOffenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double weaponPowerStat = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);

        rollAndApply(event, attacker, defender, weaponOffenceStat, weaponPowerStat);
    }

    private static void handleShrubStalkerSpine(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity defender) {
        // Same dice path as the Hobgoblin spear, with stats from the attacker's attributes.
        if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) {
            event.setCanceled(true);
            return;
        }

        double weaponOffenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double weaponPowerStat = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);

        rollAndApply(event, attacker, defender, weaponOffenceStat, weaponPowerStat);
    }

    /**
     * Same logic as the other two handlers; only the damage type that routes here differs.
     */
    private static void handleSinEaterAttack(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity defender) {
        // Read stats off the attacker's weapon attributes.
        if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) {
            event.setCanceled(true);
            return;
        }

        double offenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double powerStat = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);

        rollAndApply(event, attacker, defender, offenceStat, powerStat);
    }
}
