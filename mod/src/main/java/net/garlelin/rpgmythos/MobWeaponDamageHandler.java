package net.garlelin.rpgmythos;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Per-weapon strategy dispatch for mob weapon hits.
 *
 * Maps mob weapon damage types to their handlers. When a mob hits with a
 * tracked weapon, the weapon's handler calculates damage from the mob's
 * Offence and Power levels and weapon stats against the defender's Defence.
 */
public final class MobWeaponDamageHandler {

    private MobWeaponDamageHandler() {}

    @FunctionalInterface
    private interface Handler {
        void handle(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity player);
    }

    /**
     * Filled only in the static block below. A new mob weapon needs its damage type key and
     * handler added there.
     */
    private static final Map<ResourceKey<DamageType>, Handler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put(ModDamageTypes.HOBGOBLIN_SPEAR, MobWeaponDamageHandler::handleHobgoblinSpear);
        HANDLERS.put(ModDamageTypes.SIN_EATER_ATTACK, MobWeaponDamageHandler::handleSinEaterAttack);
        HANDLERS.put(ModDamageTypes.SHRUB_STALKER_SPINE, MobWeaponDamageHandler::handleShrubStalkerSpine);
    }

    /**
     * Checks if the damage source is a tracked mob weapon. If so, dispatches to the
     * per-weapon handler and returns true. Otherwise returns false.
     */
    public static boolean tryHandle(LivingIncomingDamageEvent event, DamageSource source,
                                     LivingEntity attacker, LivingEntity defender) {
        // A damage source has a single type, so at most one key can match, and HashMap order does
        // not matter.
        for (Map.Entry<ResourceKey<DamageType>, Handler> entry : HANDLERS.entrySet()) {
            if (source.is(entry.getKey())) {
                entry.getValue().handle(event, attacker, defender);
                // Returns true even when the handler cancels the event, so the caller treats the
                // hit as handled either way.
                return true;
            }
        }
        return false;
    }

    /**
     * Shared damage roll: resolve the mob's Offence/Power and the defender's
     * Defence, run the accuracy check, roll Power and apply damage. Cancels the
     * event if a required attribute is missing.
     *
     * weaponOffenceStat   the mob's weapon Offence stat (from ModAttributes.WEAPON_OFFENCE_STAT)
     * weaponPowerStat     the mob's weapon Power stat (from ModAttributes.WEAPON_POWER_STAT)
     */
    static void rollAndApply(
            LivingIncomingDamageEvent event,
            LivingEntity mob,
            LivingEntity player,
            double weaponOffenceStat,
            double weaponPowerStat) {

        // VALIDATE ATTRIBUTES
        if (
                mob.getAttributes().hasAttribute(ModAttributes.OFFENCE_LEVEL)
                && mob.getAttributes().hasAttribute(ModAttributes.POWER_LEVEL)
                && player.getAttributes().hasAttribute(ModAttributes.DEFENCE_LEVEL)
        ) { 


        // BASIC ATTRIBUTE VALUES

        double mobOffenceLevel = mob.getAttributeValue(ModAttributes.OFFENCE_LEVEL);
        double mobPowerLevel   = mob.getAttributeValue(ModAttributes.POWER_LEVEL);
        double playerDefenceLevel = player.getAttributeValue(ModAttributes.DEFENCE_LEVEL);
        // Armour Defence is optional and counts as 0 when missing. Missing Offence, Power or
        // Defence levels cancel the event instead.
        double playerArmourDefenceStat = (player.getAttributes().hasAttribute(ModAttributes.ARMOUR_DEFENCE_STAT))
                ? player.getAttributeValue(ModAttributes.ARMOUR_DEFENCE_STAT) : 0.0;

        RandomSource random = mob.getRandom();

        // On a failed gate, the amount is left as the gate leaves it; no Power roll is made.
        if (!CombatRollHandler.passesAccuracyGate(event, player, mobOffenceLevel, weaponOffenceStat,
                playerDefenceLevel, playerArmourDefenceStat, random)) {
            return;
        }

        // Roll Power.
        double maxPower = CombatRollMath.maxPowerRoll(mobPowerLevel);
        // The final damage replaces the incoming amount. For example, a weapon Power stat of 2.0
        // with a roll of 3.0 sets the damage to 6.0.
        double powerRoll = CombatRollMath.rollPower(maxPower, random);

        // Apply damage.
        event.setAmount((float) (weaponPowerStat * powerRoll));
        } else { event.setCanceled(true); }
    }

    // --- Per-weapon handlers ---

    /** Hobgoblin Spear uses hobgoblin's Weapon_Offence_Stat and Weapon_Power_Stat attributes. */
    private static void handleHobgoblinSpear(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity player) {
        
        // If either weapon stat attribute is missing, the event is cancelled, so the hit deals no
        // damage.
        if ( 
            attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
            && attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)
        ) {
            double weaponOffenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
            double weaponPowerStat   = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);

            rollAndApply(event, attacker, player, weaponOffenceStat, weaponPowerStat);
        } else { event.setCanceled(true); }
    }

    /** Shrub Stalker Spine uses the mob's Weapon_Offence_Stat and Weapon_Power_Stat attributes. */
    private static void handleShrubStalkerSpine(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity player) {
        
        // Same check as the spear: missing weapon stats cancel the hit.
        if (
            attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
            && attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)
        ) {
        double weaponOffenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double weaponPowerStat   = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
        rollAndApply(event, attacker, player, weaponOffenceStat, weaponPowerStat);
        } else { event.setCanceled(true); }
    }

    /** Sin Eater Attack uses the mob's Weapon_Offence_Stat and Weapon_Power_Stat attributes. */
    private static void handleSinEaterAttack(LivingIncomingDamageEvent event, LivingEntity attacker, LivingEntity player) {
        
        // Same check as the spear: missing weapon stats cancel the hit.
        if (
            attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
            && attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)
        ) {
        double offenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double powerStat   = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
        rollAndApply(event, attacker, player, offenceStat, powerStat);
        } else { event.setCanceled(true); }
    }
}
