/*
 * Static helpers that turn vanilla combat mechanics into numbers for a custom damage calculation:
 * a crit multiplier from the NeoForge critical-hit event, percentage scaling of a weapon power
 * stat from Strength, Weakness, Sharpness, Smite and Bane of Arthropods, a bypass fraction from
 * Breach and a reduction fraction from Protection. Each enchantment lookup resolves the holder
 * through the entity's registry access and reads the level off the stack. Attacker-based methods
 * pick the weapon through getAttackerWeapon first. The class holds no state, so its methods can be
 * called in any order.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;

public class EnchantmentHandler {

    /**
     * Each per-level rate is a fraction. For example, Breach III yields 3 × 0.05 = 0.15.
     */
    private static final double BREACH_IGNORE_PER_LEVEL = 0.05;
    private static final float STRENGTH_PERCENT_PER_LEVEL = 0.25f;
    private static final float WEAKNESS_PERCENT_PER_LEVEL = 0.25f;
    private static final float SWEEPING_EDGE_BONUS_PER_LEVEL = 0.15f;
    private static final float SHARPNESS_PERCENT_PER_LEVEL = 0.05f;
    private static final float SMITE_BANE_PERCENT_PER_LEVEL = 0.10f;
    /**
     * This rate applies to Protection levels summed over all four armour slots, so four pieces of
     * Protection IV give 16 × 0.025 = 0.4.
     */
    private static final double PROTECTION_PERCENT_PER_LEVEL_PER_PIECE = 0.025;

    /**
     * Returns the damage times the event's multiplier when the event reports a crit, and returns
     * it unchanged otherwise. Event listeners may switch the crit on or off and change the
     * multiplier, so a hit proposed as a non-crit can still end up as a crit.
     */
    public static double applyCriticalHit(Player attacker, LivingEntity defender, double rawDamage) {
        // Attack strength above 0.9 counts as a charged hit. The 0.5 is passed as extra ticks to
        // the cooldown scale.
        boolean wasChargedAttack = attacker.getAttackStrengthScale(0.5f) > 0.9f;
        // A crit is proposed only for a charged hit made while falling in the air. It is not
        // proposed while climbing, in water, mobility-restricted, riding or sprinting.
        boolean canCrit = wasChargedAttack
                && attacker.fallDistance > 0.0
                && !attacker.onGround()
                && !attacker.onClimbable()
                && !attacker.isInWater()
                && !attacker.isMobilityRestricted()
                && !attacker.isPassenger()
                && !attacker.isSprinting();

        // The proposed multiplier is 1.5 for a crit and 1.0 otherwise. For example, 8 raw damage
        // becomes 12 if the event keeps the crit at 1.5.
        CriticalHitEvent critEvent = CommonHooks.fireCriticalHit(
                attacker, defender, canCrit, canCrit ? 1.5f : 1.0f
        );

        if (critEvent.isCriticalHit()) {
            return rawDamage * critEvent.getDamageMultiplier();
        }
        return rawDamage;
    }

    public static double applyStrengthWeaknessModifier(LivingEntity attacker, double weaponPowerStat) {
        double bonus = 0;

        MobEffectInstance strength = attacker.getEffect(MobEffects.STRENGTH);
        if (strength != null) {
            // Amplifier is zero-based, so amplifier 0 means level 1.
            int level = strength.getAmplifier() + 1;
            bonus += level * STRENGTH_PERCENT_PER_LEVEL * weaponPowerStat;
        }

        MobEffectInstance weakness = attacker.getEffect(MobEffects.WEAKNESS);
        if (weakness != null) {
            int level = weakness.getAmplifier() + 1;
            bonus -= level * WEAKNESS_PERCENT_PER_LEVEL * weaponPowerStat;
        }

        // The clamp at zero means four or more net Weakness levels bottom out at 0 instead of
        // going negative.
        return Math.max(0, weaponPowerStat + bonus);
    }

    /**
     * Runs the weapon's enchantment post-attack effects on the defender, with the weapon as the
     * item source. An attacker holding nothing skips them.
     */
    public static void applyPostAttackEffects(ServerLevel level, LivingEntity attacker, LivingEntity defender, DamageSource source) {
        ItemStack weapon = getAttackerWeapon(attacker);
        if (weapon.isEmpty()) return;

        EnchantmentHelper.doPostAttackEffectsWithItemSource(level, defender, source, weapon);
    }

    /**
     * Passes the base knockback through the weapon's enchantment knockback effects.
     */
    public static float modifyKnockback(ServerLevel level, ItemStack weapon, LivingEntity target, DamageSource source, float baseKnockback) {
        return EnchantmentHelper.modifyKnockback(level, weapon, target, source, baseKnockback);
    }

    /**
     * Adds 0.15 per Sweeping Edge level, so level III gives 0.45 and a weapon without the
     * enchantment gives 0. Throws if the enchantment is missing from the registry.
     */
    public static float getSweepingEdgeFalloffBonus(Player attacker, ItemStack weapon) {
        var sweepingEdge = attacker.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.SWEEPING_EDGE);

        int level = EnchantmentHelper.getTagEnchantmentLevel(sweepingEdge, weapon);
        return level * SWEEPING_EDGE_BONUS_PER_LEVEL;
    }

    /**
     * Players use getWeaponItem, while other living entities use their main hand.
     */
    private static ItemStack getAttackerWeapon(LivingEntity attacker) {
        return attacker instanceof Player player ? player.getWeaponItem() : attacker.getMainHandItem();
    }

    /**
     * Each enchantment adds its level as flat damage plus a percentage of the base stat. Sharpness
     * III on 10 adds 3 + 3 × 0.05 × 10 = 4.5, giving 14.5. Smite and Bane apply only against
     * undead or arthropod targets, at 10% per level. All bonuses are computed from the unmodified
     * base and then stacked.
     */
    public static double applyEnchantedPowerStat(LivingEntity attacker, LivingEntity defender, double weaponPowerStat) {
        ItemStack weapon = getAttackerWeapon(attacker);
        if (weapon.isEmpty()) return weaponPowerStat;

        double bonusDamage = 0;

        int sharpnessLevel = getEnchantLevel(attacker, weapon, Enchantments.SHARPNESS);
        if (sharpnessLevel > 0) {
            bonusDamage += sharpnessLevel + (sharpnessLevel * SHARPNESS_PERCENT_PER_LEVEL * weaponPowerStat);
        }

        int smiteLevel = getEnchantLevel(attacker, weapon, Enchantments.SMITE);
        if (smiteLevel > 0 && hasEntityTypeTag(defender, EntityTypeTags.UNDEAD)) {
            bonusDamage += smiteLevel + (smiteLevel * SMITE_BANE_PERCENT_PER_LEVEL * weaponPowerStat);
        }

        int baneLevel = getEnchantLevel(attacker, weapon, Enchantments.BANE_OF_ARTHROPODS);
        if (baneLevel > 0 && hasEntityTypeTag(defender, EntityTypeTags.ARTHROPOD)) {
            bonusDamage += baneLevel + (baneLevel * SMITE_BANE_PERCENT_PER_LEVEL * weaponPowerStat);
        }

        return weaponPowerStat + bonusDamage;
    }

    /**
     * Reads Breach from the source entity's weapon and caps the result at 1.0. For example, Breach
     * IV gives 0.2. Non-living or unarmed sources give 0.
     */
    public static double getBreachIgnoreFraction(DamageSource source) {
        if (source.getEntity() instanceof LivingEntity attacker) {
            ItemStack weapon = getAttackerWeapon(attacker);
            if (weapon.isEmpty()) return 0;

            int level = getEnchantLevel(attacker, weapon, Enchantments.BREACH);
            if (level <= 0) return 0;
            double fraction = level * BREACH_IGNORE_PER_LEVEL;

            return Math.min(fraction, 1.0);
        }
        return 0;
    }

    /**
     * The four armour slots scanned for Protection.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /**
     * Sums Protection across worn armour and converts at 0.025 per level. Protection IV on two
     * pieces gives 8 × 0.025 = 0.2. Empty slots add nothing.
     */
    public static double getRegularProtectionFraction(LivingEntity entity) {
        int totalLevel = 0;

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack piece = entity.getItemBySlot(slot);
            if (!piece.isEmpty()) {
                totalLevel += getEnchantLevel(entity, piece, Enchantments.PROTECTION);
            }
        }

        if (totalLevel <= 0) return 0;
        return totalLevel * PROTECTION_PERCENT_PER_LEVEL_PER_PIECE;
    }

    /**
     * Also used for armour, where the entity passed in is the wearer rather than an attacker.
     * getOrThrow throws if the enchantment key is not in the registry.
     */
    private static int getEnchantLevel(LivingEntity attacker, ItemStack weapon, ResourceKey<Enchantment> key) {
        var holder = attacker.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
        return EnchantmentHelper.getTagEnchantmentLevel(holder, weapon);
    }

    /**
     * Streams the entity type's tags and compares each one with the requested key.
     */
    private static boolean hasEntityTypeTag(LivingEntity entity, TagKey<EntityType<?>> tag) {
        return entity.getType().getTags().anyMatch(t -> t.equals(tag));
    }
}
