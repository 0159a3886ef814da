package net.garlelin.rpgmythos;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import net.garlelin.rpgmythos.combat_skills.ModCombatAttachments;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.items.IWeaponOnHitEffect;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Intercepts incoming damage at {@link LivingIncomingDamageEvent}
 * and replaces base damage using the RPG stat system.
 *
 * Flow per attack (melee, ranged-hit, or mob-projectile):
 * <ol>
 *   <li>Compute an offence roll from the attacker's {@code offence_level} and the
 *       weapon's {@code weapon_offence_stat}.</li>
 *   <li>Compute a defence roll from the defender's {@code defence_level} and the
 *       armour's {@code armour_defence_stat}.</li>
 *   <li>If offence &lt; defence → complete miss: the attack is cancelled entirely
 *       and a deflection sound plays.</li>
 *   <li>If offence &gt;= defence → hit: compute a power roll from the attacker's
 *       {@code power_level} and multiply the weapon's {@code weapon_power_stat} by it.</li>
 * </ol>
 *
 * Attributes used:
 * <ul>
 *   <li>{@link ModAttributes#WEAPON_OFFENCE_STAT} — weapon's base offence stat</li>
 *   <li>{@link ModAttributes#OFFENCE_LEVEL} — attacker's offence level</li>
 *   <li>{@link ModAttributes#ARMOUR_DEFENCE_STAT} — defender's total armour stat</li>
 *   <li>{@link ModAttributes#DEFENCE_LEVEL} — defender's defence level</li>
 *   <li>{@link ModAttributes#WEAPON_POWER_STAT} — weapon's base power stat</li>
 *   <li>{@link ModAttributes#POWER_LEVEL} — attacker's power level, which raises the
 *       upper bound of the power roll multiplier.</li>
 * </ul>
 *
 * Critical hits still apply after the power roll.
 *
 * Explosions and kinetic spear hits are handled by their own routines.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class CombatRollHandler {

    // ── Debug flag ─────────────────────────────────────────────────────────────

    /** Debug switch for combat-roll diagnostics; off in normal builds. */
    private static final boolean DEBUG_LOG = false;

    // ── Spam-attack diminishing returns ────────────────────────────────────────

    /**
     * Per-consecutive-spam-hit multiplier on weapon_power_stat.
     * 0.5 → each back-to-back spam hit deals half of the previous one.
     * After enough spam hits the multiplier floors to zero.
     */
    private static final double SPAM_ATTACK_DECAY_PER_HIT = 0.5;

    /**
     * Threshold: once the spam multiplier drops below this value
     * it is treated as zero (prevents floating-point dust).
     */
    private static final double SPAM_ATTACK_MULTIPLIER_FLOOR = 1e-3;

    // ── Mace smash cap ───────────────────────────────────────────────────────────────────────────────

    /** Damage cap while a mace smash attack is possible. */
    private static final float MAX_MACE_SMASH_DAMAGE = 150f;

    // ── Kinetic spear constants ────────────────────────────────────────────────────────────────────────

    /**
     * Hard cap on kinetic spear damage per hit.
     */
    private static final float MAX_KINETIC_DAMAGE = 50f;

    /**
     * Coefficient for converting relative speed into extra kinetic damage.
     */
    private static final double KINETIC_SPEED_COEFFICIENT = 1.15;

    // ── State tracking ─────────────────────────────────────────────────────────

    /**
     * Tracks how many consecutive melee-spam hits each player has landed.
     * Resets when the player waits longer than one full cooldown cycle.
     */
    private static final Map<UUID, Integer> CONSECUTIVE_SPAM_HITS = new ConcurrentHashMap<>();
    /** Tracks the last game tick at which each player landed a melee hit. */
    private static final Map<UUID, Long> LAST_MELEE_HIT_TICK = new ConcurrentHashMap<>();

    /**
     * One-shot pending damage multipliers keyed by attacker UUID.
     * Set by abilities (e.g. charged attacks) and consumed once by the next
     * {@link net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent}
     * where the attacker is the keyed entity.
     */
    private static final Map<UUID, Float> PENDING_DAMAGE_MULTIPLIER = new ConcurrentHashMap<>();

    /**
     * Sets a one-shot damage multiplier for a pending melee hit.
     * The multiplier is applied in {@link #onLivingIncomingDamage} and then removed.
     *
     * @param attackerUuid attacking entity's UUID
     * @param multiplier   value by which the normal damage is multiplied (e.g. 1.6f for +60 %)
     */
    public static void setPendingDamageMultiplier(UUID attackerUuid, float multiplier) {
        // Overwrites any earlier multiplier that has not been used yet. Multipliers are not
        // stacked.
        PENDING_DAMAGE_MULTIPLIER.put(attackerUuid, multiplier);
    }

    // ── Main combat event ──────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity defender = event.getEntity();
        DamageSource source = event.getSource();

        // Explosions are handled by the RPG stat formula in a dedicated routine.
        if (source.is(DamageTypes.EXPLOSION) || source.is(DamageTypes.PLAYER_EXPLOSION)) {
            handleExplosionDamage(event, source, defender);
            return;
        }

        // All other damage sources require an entity attacker.
        if (!(source.getEntity() instanceof LivingEntity attacker)) return;

        // Both sides must have RPG stats configured; otherwise leave vanilla damage.
        if (!attacker.getAttributes().hasAttribute(ModAttributes.OFFENCE_LEVEL)) return;
        if (!defender.getAttributes().hasAttribute(ModAttributes.DEFENCE_LEVEL)) return;

        // ── Kinetic spear damage ─────────────────────────────────────────────
        // KINETIC damage source is based on relative speed, not projectile entity.
        // Handle it separately: relative speed → offence/defence roll → damage.
        if (source.is(ModDamageTypes.KINETIC_SPEAR)) {
            handleKineticSpearDamage(event, attacker, defender);
            return;
        }

        // ── Mob weapon damage is handled separately when applicable ──
        if (MobWeaponDamageHandler.tryHandle(event, source, attacker, defender)) return;

        // This is the incoming amount before anything here changes it. The projectile and melee
        // paths use it as the reference for scaling.
        float vanillaAmount = event.getAmount();

        // ── Resolve weapon stats from the actual fired weapon ──────────────
        WeaponStats weaponStats = resolveWeaponStats(attacker, source, vanillaAmount);
        // A null result also means the pending multiplier is not consumed, so it stays for a later
        // hit.
        if (weaponStats == null) {
            // Cannot resolve weapon stats — leave vanilla damage untouched.
            return;
        }

        // ── Read all stat inputs ───────────────────────────────────────────

        // -- Offence side --
        double offenceLevel = attacker.getAttributeValue(ModAttributes.OFFENCE_LEVEL);
        double powerLevel = attacker.getAttributeValue(ModAttributes.POWER_LEVEL);

        // -- Defence side --
        double defenceLevel = defender.getAttributeValue(ModAttributes.DEFENCE_LEVEL);
        // A defender without the armour attribute defends on level alone.
        double armourDefenceStat = defender.getAttributes().hasAttribute(ModAttributes.ARMOUR_DEFENCE_STAT)
                ? defender.getAttributeValue(ModAttributes.ARMOUR_DEFENCE_STAT) : 0.0;

        // ── RNG ───────────────────────────────────────────────────────────────────────────────────
        RandomSource rng = attacker.getRandom();

        // ── Offence vs defence roll ────────────────────────────────────────────────────────────────
        double maxOffenceRoll = CombatRollMath.maxOffenceRoll(offenceLevel, weaponStats.offenceStat());
        double offenceRoll = CombatRollMath.rollOffence(maxOffenceRoll, rng);

        double maxDefenceRoll = CombatRollMath.maxDefenceRoll(defenceLevel, armourDefenceStat);
        double defenceRoll = CombatRollMath.rollDefence(maxDefenceRoll, rng);

        // ── 1. Miss: offence < defence → pure blocked hit ──────────────────
        if (offenceRoll < defenceRoll) {
            defender.level().playSound(null, defender.getX(), defender.getY(), defender.getZ(),
                    ModSounds.DEFLECTION.get(), defender.getSoundSource(), 1.0f, 1.0f);
            // Cancelling drops the whole attack. Post-attack enchantments, the on-hit effect and
            // the pending multiplier are all skipped.
            event.setCanceled(true);
            return;
        }

        // ── 2. Hit: compute power-based damage ─────────────────────────────

        // Apply outgoing enchantments and Strength/Weakness to the effective power stat.
        double effectivePowerStat = weaponStats.powerStat();
        effectivePowerStat = EnchantmentHandler.applyEnchantedPowerStat(attacker, defender, effectivePowerStat);
        effectivePowerStat = EnchantmentHandler.applyStrengthWeaknessModifier(attacker, effectivePowerStat);

        // Power roll: 1.0–1.n
        double maxPowerRoll = CombatRollMath.maxPowerRoll(powerLevel);
        double powerRoll = CombatRollMath.rollPower(maxPowerRoll, rng);
        double damage = effectivePowerStat * powerRoll;

        // ── Critical hit chance (applied after power roll) ─────────────────
        if (attacker instanceof Player player) {
            // The crit applies to the rolled damage before the pending multiplier, so the two
            // multiply together.
            damage = EnchantmentHandler.applyCriticalHit(player, defender, damage);
        }

        // Apply and immediately clear any pending one-shot damage multiplier (e.g. charged attacks).
        // This must skip the miss path above so the multiplier survives a missed swing.
        Float pendingMult = PENDING_DAMAGE_MULTIPLIER.remove(attacker.getUUID());
        // This runs only on this hit path. The kinetic, explosion and mob-weapon paths never
        // consume it.
        if (pendingMult != null) damage *= pendingMult;

        // Apply post-attack enchantment effects onto the defender
        if (defender.level() instanceof ServerLevel serverLevel) {
            EnchantmentHandler.applyPostAttackEffects(serverLevel, attacker, defender, source);
        }

        // Trigger custom on-hit effect for weapons implementing IWeaponOnHitEffect.
        if (attacker.getMainHandItem().getItem() instanceof IWeaponOnHitEffect vanishingItem) {
            // Only the main-hand item is checked, and only on hits that were not deflected.
            vanishingItem.onSuccessfulHit(attacker, defender);
        }

        // Cap damage while a mace smash attack is possible.
        if (attacker != null) {
            boolean hasMace = attacker.getMainHandItem().getItem() instanceof MaceItem
                    || attacker.getOffhandItem().getItem() instanceof MaceItem;
            if (hasMace && MaceItem.canSmashAttack(attacker)) {
                // The cap comes after the crit and the pending multiplier, so it bounds the final
                // amount.
                damage = Math.min(damage, MAX_MACE_SMASH_DAMAGE);
            }
        }

        event.setAmount((float) damage);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.getEntity().getUUID();
        // Dropping per-player state on logout keeps the maps from holding entries for absent
        // players. It also means a returning player starts with no spam history and no pending
        // multiplier.
        CONSECUTIVE_SPAM_HITS.remove(uuid);
        LAST_MELEE_HIT_TICK.remove(uuid);
        PENDING_DAMAGE_MULTIPLIER.remove(uuid);
    }

    // ── Weapon stat resolution ─────────────────────────────────────────────

    /** The two weapon-derived stats used in a combat roll. */
    private record WeaponStats(double offenceStat, double powerStat) {}

    /**
     * Resolve the two weapon-derived stats used in the combat roll
     * (offence/defence side and power side) from the actual attack source.
     *
     * <ul>
     *   <li>Thrown trident: fire-time or current stats; power = 2 × power stat × (vanillaDmg / 8)</li>
     *   <li>Arrow: fire-time or current stats; power = power stat × (vanillaDmg / 2)</li>
     *   <li>Splash potion: fixed offence 50, power from Harming effect (6 or 12)</li>
     *   <li>Wither skull: uses attacker's own stats directly</li>
     *   <li>Melee: attacker's own {@code WEAPON_OFFENCE_STAT} and {@code WEAPON_POWER_STAT}</li>
     * </ul>
     *
     * @return resolved stats, or {@code null} if no valid combination exists.
     */
    private static WeaponStats resolveWeaponStats(LivingEntity attacker, DamageSource source, float vanillaAmount) {
        Entity direct = source.getDirectEntity();

        if (direct instanceof net.minecraft.world.entity.projectile.arrow.ThrownTrident trident) {
            // Prefer the fire-time snapshot stored on the trident; fall back to the
            // attacker's current stats when no snapshot exists.
            double capturedOffence = ModCombatAttachments.getArrowFireTimeWeaponOffenceStat(trident);
            // A negative captured value means no snapshot was stored. Zero is a valid snapshot and
            // is used as is.
            double offenceStat = capturedOffence >= 0
                    ? capturedOffence
                    : (attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                            ? attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT)
                            : 0);

            double capturedPower = ModCombatAttachments.getArrowFireTimeWeaponPowerStat(trident);
            double tridentPowerStat = capturedPower >= 0
                    ? capturedPower
                    : (attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)
                            ? attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT)
                            : 8);
            
            // Worked example: a vanilla amount of 8 gives a scale of 1.0. Power stat 10 with a
            // vanilla amount of 12 gives 2 × 10 × 1.5 = 30.
            double scaleFactor = (vanillaAmount / 8);
            double powerStat = 2.0 * (tridentPowerStat * scaleFactor);
            return new WeaponStats(offenceStat, powerStat);
        }

        if (direct instanceof net.minecraft.world.entity.projectile.arrow.AbstractArrow arrow) {
            // Prefer the fire-time weapon stat snapshot over the current equipped-item stat.
            double capturedOffence = ModCombatAttachments.getArrowFireTimeWeaponOffenceStat(arrow);
            double offenceStat = capturedOffence >= 0
                    ? capturedOffence
                    : (attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                            ? attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT)
                            : 0);

            double capturedPower = ModCombatAttachments.getArrowFireTimeWeaponPowerStat(arrow);
            double bowPowerStat = capturedPower >= 0
                    ? capturedPower
                    : (attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)
                            ? attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT)
                            : 2);

            // Worked example: bow power stat 4 with a vanilla arrow amount of 6 gives 4 × 3 = 12.
            double scaleFactor = (vanillaAmount / 2) ;
            double powerStat = bowPowerStat * scaleFactor;
            return new WeaponStats(offenceStat, powerStat);
        }

        if (direct instanceof net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion potion) {
            PotionContents contents = potion.getItem().get(DataComponents.POTION_CONTENTS);
            Integer harmingPower = harmingPowerStat(contents);
            // A splash potion without Instant Damage returns null, so the caller leaves its
            // vanilla damage unchanged.
            if (harmingPower == null) return null;
            return new WeaponStats(50, harmingPower);
        }

        if (source.is(DamageTypes.WITHER_SKULL)) {
            // Unlike the projectile paths, there is no fallback value here. A wither skull from an
            // attacker without weapon stats keeps vanilla damage.
            if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                    || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) return null;
            double offenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
            double powerStat = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
            return new WeaponStats(offenceStat, powerStat);
        }

        // Plain melee (or any direct entity type).
        if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) return null;

        double offenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double powerStat = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);

        // A ranged weapon held in the main hand must NOT lend its stats to a melee hit —
        // zero both so they fall back to the minimum below.
        if (RangedWeaponLookup.isRangedWeapon(attacker.getMainHandItem().getItem())) {
            // After zeroing, both values fall to the 1.0 minimum set below.
            offenceStat = 0.0;
            powerStat = 0.0;
        }

        // Ensure missing or zeroed stats still produce a non-zero roll.
        if (offenceStat <= 0) offenceStat = 1.0;
        // This minimum is applied before the damage scaling below, so scaling always starts from
        // at least 1.0.
        if (powerStat <= 0) powerStat = 1.0;
        
        // Scale fractionally by actual hit damage
        double vanillaAttackDamage = attacker.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE) ?
            attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) : 0.0;

        // With no positive ATTACK_DAMAGE the power stat is left unscaled, which also avoids
        // dividing by zero.
        if (vanillaAttackDamage > 0) {
            // Worked example: power stat 10, ATTACK_DAMAGE 8 and incoming amount 4 give a scale of
            // 0.5, so the power stat becomes 5. Weaker vanilla swings scale down in the same way.
            double meleeScaleFactor =  (vanillaAmount / vanillaAttackDamage) ;
            powerStat = powerStat * meleeScaleFactor;
        }

        // Players attacking faster than the attack cooldown get diminishing returns
        // on the power stat.
        if (attacker instanceof Player player) {
            // Spam tracking runs here, before the offence/defence roll, so missed swings also
            // advance the counter and the last-hit tick. Only the melee path reaches this;
            // projectiles return earlier.
            double spamPenalty = applySpamHitPenalty(player);
            // With a 0.0 penalty the power stat is zero, so the hit lands for zero damage instead
            // of being cancelled.
            powerStat = powerStat * spamPenalty;
        }

        return new WeaponStats(offenceStat, powerStat);
    }

    /**
     * Tracks consecutive melee spam hits and returns a diminishing-returns multiplier
     * for the player's weapon_power_stat.
     *
     * <p>A hit landed within one attack cooldown of the previous hit counts as a spam hit.
     * The n-th consecutive spam hit is multiplied by
     * {@link #SPAM_ATTACK_DECAY_PER_HIT} to the power n (default 0.5).
     * Once the multiplier drops below {@link #SPAM_ATTACK_MULTIPLIER_FLOOR}, it is
     * clamped to zero.</p>
     *
     * <p>Normal (non-spam) hits reset the consecutive counter and return 1.0.</p>
     *
     * @param player             the attacking player
     * @return                   multiplier to apply to weapon_power_stat (1.0 if not spamming)
     */
    private static double applySpamHitPenalty(Player player) {
        UUID uuid = player.getUUID();
        long now = player.level().getGameTime();

        // Effective attack cooldown in ticks (20 TPS / attack_speed)
        double attackSpeed = player.getAttributeValue(Attributes.ATTACK_SPEED);
        // Worked example: attack speed 1.6 gives 20 / 1.6 = 12.5 ticks. A speed of zero or less
        // gives 0, so no hit can count as spam.
        double requiredCooldownTicks = attackSpeed > 0 ? 20.0 / attackSpeed : 0.0;

        // Update last hit tick and compare
        Long lastHitTick = LAST_MELEE_HIT_TICK.put(uuid, now);
        // A second hit in the same tick is treated as the same swing. It reuses the current
        // counter without incrementing it, so sweep targets are not penalised by each other.
        if (lastHitTick != null && lastHitTick.longValue() == now) {
            // Further targets of the same swing (e.g. sweep) share that swing's multiplier.
            Integer sameSwingHits = CONSECUTIVE_SPAM_HITS.get(uuid);
            // A missing counter means the swing's first hit was not spam, so later targets of that
            // swing also get the full 1.0.
            if (sameSwingHits == null) return 1.0;
            double sameSwingMultiplier = Math.pow(SPAM_ATTACK_DECAY_PER_HIT, (double) sameSwingHits);
            return sameSwingMultiplier < SPAM_ATTACK_MULTIPLIER_FLOOR ? 0.0 : sameSwingMultiplier;
        }
        // Worked example: the last hit was 5 ticks ago and the cooldown is 12.5 ticks, so 5 < 12.5
        // and this is a spam hit.
        boolean isSpamHit = lastHitTick != null && (now - lastHitTick) < requiredCooldownTicks;

        if (!isSpamHit) {
            // Normal spacing — reset consecutive counter.
            CONSECUTIVE_SPAM_HITS.remove(uuid);
            return 1.0;
        }

        // Consecutive spam hit: increment the counter and apply decay.
        int consecutiveSpamHits = CONSECUTIVE_SPAM_HITS.merge(uuid, 1, Integer::sum);

        // Worked example: counts 1, 2 and 3 give 0.5, 0.25 and 0.125. Count 9 gives about 0.00195,
        // which is kept. Count 10 gives about 0.000977, which is below 1e-3 and becomes 0.0.
        double multiplier = Math.pow(SPAM_ATTACK_DECAY_PER_HIT, (double) consecutiveSpamHits);

        return multiplier < SPAM_ATTACK_MULTIPLIER_FLOOR ? 0.0 : multiplier;
    }

    /**
     * Returns the power stat for an Instant Damage effect (6, or 12 when amplified),
     * or {@code null} if no such effect is present.
     */
    private static Integer harmingPowerStat(PotionContents contents) {
        // A null POTION_CONTENTS is treated the same as a potion with no Instant Damage effect.
        if (contents == null) return null;

        return StreamSupport.stream(contents.getAllEffects().spliterator(), false)
                .filter(effectInstance -> effectInstance.getEffect().value() == MobEffects.INSTANT_DAMAGE.value())
                .findFirst()
                .map(effectInstance -> effectInstance.getAmplifier() > 0 ? 12 : 6)
                .orElse(null);
    }

    // ── Kinetic spear damage ──────────────────────────────────────────────────────────────────────

    /**
     * Handles the special case of {@link ModDamageTypes#KINETIC_SPEAR}.
     */
    private static void handleKineticSpearDamage(LivingIncomingDamageEvent event, LivingEntity attacker,
            LivingEntity defender) {
        if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) {
            // Missing weapon stats cancel the kinetic hit outright, whereas the main path leaves
            // vanilla damage in that case.
            event.setCanceled(true);
            return;
        }

        double weaponOffenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double weaponPowerStat = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
        double offenceLevel = attacker.getAttributeValue(ModAttributes.OFFENCE_LEVEL);
        double powerLevel = attacker.getAttributeValue(ModAttributes.POWER_LEVEL);
        double defenceLevel = defender.getAttributeValue(ModAttributes.DEFENCE_LEVEL);
        double armourDefenceStat = defender.getAttributes().hasAttribute(ModAttributes.ARMOUR_DEFENCE_STAT)
                ? defender.getAttributeValue(ModAttributes.ARMOUR_DEFENCE_STAT) : 0.0;

        RandomSource rng = attacker.getRandom();

        // ── Offence vs defence roll ────────────────────────────────────────────────────
        double maxOffenceRoll = CombatRollMath.maxOffenceRoll(offenceLevel, weaponOffenceStat);
        double offenceRoll = CombatRollMath.rollOffence(maxOffenceRoll, rng);

        double maxDefenceRoll = CombatRollMath.maxDefenceRoll(defenceLevel, armourDefenceStat);
        double defenceRoll = CombatRollMath.rollDefence(maxDefenceRoll, rng);

        if (offenceRoll < defenceRoll) {
            defender.level().playSound(null, defender.getX(), defender.getY(), defender.getZ(),
                    ModSounds.DEFLECTION.get(), defender.getSoundSource(), 1.0f, 1.0f);
            event.setCanceled(true);
            return;
        }

        // ── Damage: normal hit plus a relative-speed bonus ────────────────────────────────
        double relativeSpeed = event.getAmount(); // the event amount carries the relative speed
        double maxPowerRoll = CombatRollMath.maxPowerRoll(powerLevel);
        double powerRoll = CombatRollMath.rollPower(maxPowerRoll, rng);

        // Normal hit baseline from the weapon power stat and the power roll.
        double normalHitDamage = weaponPowerStat * powerRoll;

        // Worked example: power stat 10 with a roll of 1.2 gives 12. A relative speed of 8 adds 8
        // × 1.15 = 9.2, so the total is 21.2, floored to 21. The floor is taken before the cap.
        double kineticDamage = Math.floor(normalHitDamage + (relativeSpeed * KINETIC_SPEED_COEFFICIENT));

        // Clamp to reasonable maximum damage.
        kineticDamage = Math.min(kineticDamage, MAX_KINETIC_DAMAGE);
        event.setAmount((float) kineticDamage);
    }

    // ── Explosion damage ─────────────────────────────────────────────────────────────────────────

    /**
     * Explosion damage through the RPG stat system.
     *
     * <ul>
     *   <li>If the defender has {@code defence_level}: run the standard offence-vs-defence
     *       contest and compute damage from the power roll (same formula as melee).</li>
     *   <li>Otherwise: pass through the stock vanilla damage unchanged — no stat contest,
     *       no cancellation.</li>
     * </ul>
     */
    private static void handleExplosionDamage(LivingIncomingDamageEvent event, DamageSource source,
            LivingEntity defender) {
        if (!defender.getAttributes().hasAttribute(ModAttributes.DEFENCE_LEVEL)) {
            return; // Defender has no stats — pass through vanilla explosion damage unchanged
        }

        // The causing entity is preferred over the direct entity. Either may be absent, which
        // selects the fixed defaults below.
        LivingEntity attacker = null;
        if (source.getEntity() instanceof LivingEntity le) {
            attacker = le;
        } else if (source.getDirectEntity() instanceof LivingEntity le) {
            attacker = le;
        }

        // offenceStat holds the attacker's OFFENCE_LEVEL and goes in the level argument of
        // maxOffenceRoll.
        double offenceStat, weaponOffenceStat, powerLevel, weaponPowerStat;

        // Use living attacker stats if available
        if (attacker != null && attacker.getAttributes().hasAttribute(ModAttributes.OFFENCE_LEVEL)
                && attacker.getAttributes().hasAttribute(ModAttributes.POWER_LEVEL)
                && attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                && attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) {
            offenceStat = attacker.getAttributeValue(ModAttributes.OFFENCE_LEVEL);
            weaponOffenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
            powerLevel = attacker.getAttributeValue(ModAttributes.POWER_LEVEL);
            weaponPowerStat = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
        } else {
            // No attacker or attacker without stats — use fixed default values
            offenceStat = 100.0;
            weaponOffenceStat = 80.0;
            powerLevel = 15.0;
            weaponPowerStat = 25.0;
        }

        double defenceLevel = defender.getAttributeValue(ModAttributes.DEFENCE_LEVEL);
        double armourDefenceStat = defender.getAttributes().hasAttribute(ModAttributes.ARMOUR_DEFENCE_STAT)
                ? defender.getAttributeValue(ModAttributes.ARMOUR_DEFENCE_STAT) : 0.0;

        // The defender's RNG is used because an explosion may have no attacker.
        RandomSource rng = defender.getRandom();
        // --- Offence vs Defence ---
        double maxOffenceRoll = CombatRollMath.maxOffenceRoll(offenceStat, weaponOffenceStat);
        double offenceRoll = CombatRollMath.rollOffence(maxOffenceRoll, rng);

        double maxDefenceRoll = CombatRollMath.maxDefenceRoll(defenceLevel, armourDefenceStat);
        double defenceRoll = CombatRollMath.rollDefence(maxDefenceRoll, rng);

        if (offenceRoll < defenceRoll) {
            defender.level().playSound(null, defender.getX(), defender.getY(), defender.getZ(),
                    ModSounds.DEFLECTION.get(), defender.getSoundSource(), 1.0f, 1.0f);
            event.setCanceled(true);
            return;
        }

        // --- Power roll ---
        double maxPowerRoll = CombatRollMath.maxPowerRoll(powerLevel);
        double powerRoll = CombatRollMath.rollPower(maxPowerRoll, rng);
        // Explosions skip enchantments, Strength/Weakness, crits, spam decay and the pending
        // multiplier. Only the power roll applies.
        double damage = weaponPowerStat * powerRoll;

        event.setAmount((float) damage);
    }
}
