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
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Intercepts incoming damage from mobs and other players, runs the combat math
 * engine (Offence Roll vs Defence Roll per attack; Power Roll scales the
 * Weapon Power Stat on a hit), and adjusts the damage amount accordingly.
 *
 * On a miss:  cancels the event entirely (no damage applied) and plays the
 *             DEFLECTION sound at the defender's position.
 * On a hit:   replaces event.amount with the computed damage value.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class CombatRollHandler {

    private static final boolean DEBUG_LOG = false;

    /**
     * Geometric factor applied to the damage multiplier for every consecutive
     * melee hit that lands before the attacker's weapon cooldown has refreshed.
     * 0.5 means: spam hit 1 = 50% damage, spam hit 2 = 25%, spam hit 3 = 12.5%, …
     */
    private static final double SPAM_ATTACK_DECAY_PER_HIT  = 0.5;

    /**
     * Floor below which the spam penalty snaps to exactly 0 (full block).
     * Prevents the penalty from producing invisible rounding-error damage.
     */
    private static final double SPAM_ATTACK_MULTIPLIER_FLOOR = 0.001;

    /**
     * Maximum total damage that a mace smash attack can deal, regardless of how
     * high the attacker's power stat is.
     */
    private static final float MAX_MACE_SMASH_DAMAGE = 150.0f;

    /**
     * Maximum total kinetic damage a Kinetic Spear hit can deal. This single cap
     * applies to the full computed damage — base hit plus relative-speed bonus.
     */
    private static final float MAX_KINETIC_DAMAGE = 50.0f;

    /**
     * Scales how much the relative approach speed adds to kinetic damage on top
     * of the base hit.
     */
    private static final double KINETIC_SPEED_COEFFICIENT = 1.15;

    // =========================================================================
    // Spam attack tracking
    // Maps each attacker's UUID to the number of consecutive melee hits they
    // have landed before their attack cooldown refreshed.  Entries are cleared
    // when the cooldown naturally catches up or via clearTransientState.
    // =========================================================================

    private static final Map<UUID, Integer> CONSECUTIVE_SPAM_HITS = new ConcurrentHashMap<>();
    /**
     * This is written only for player melee hits, and entries stay until clearTransientState
     * removes them.
     */
    private static final Map<UUID, Long> LAST_MELEE_HIT_TICK = new ConcurrentHashMap<>();

    /**
     * One-shot damage multiplier keyed by attacker UUID.
     * Consumed (and removed) by {@link #onLivingIncomingDamage} on the attacker's
     * next hit, and discarded if that hit misses.
     */
    private static final Map<UUID, Float> PENDING_DAMAGE_MULTIPLIER = new ConcurrentHashMap<>();

    /**
     * Stores a one-shot damage multiplier for the given attacker. It is cleared
     * automatically after the next hit is resolved by {@link #onLivingIncomingDamage}.
     *
     * @param attackerUuid UUID of the attacker.
     * @param multiplier   damage multiplier applied to the next hit only.
     */
    public static void setPendingDamageMultiplier(UUID attackerUuid, float multiplier) {
        // A newer value replaces any pending one. Multipliers do not stack.
        PENDING_DAMAGE_MULTIPLIER.put(attackerUuid, multiplier);
    }

    /**
     * Resolves the combat roll for an incoming hit and either rewrites the damage
     * amount or cancels the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity defender    = event.getEntity();
        DamageSource source      = event.getSource();

        // ── Explosion damage ──────────────────────────────────────────────────
        // Explosions use the attacker's stats when present, otherwise fixed
        // fallback stats.
        if (source.is(DamageTypes.EXPLOSION) || source.is(DamageTypes.PLAYER_EXPLOSION)) {
            // Explosions are checked before the living-attacker test, so explosions with no living
            // source still go through the roll using the fallback stats.
            handleExplosionDamage(event, source, defender);
            return;
        }

        // Only handle mob/player-vs-entity attacks; bypass environmental, magic, void, etc.
        if (!(source.getEntity() instanceof LivingEntity attacker)) return;

        // Bypass attackers that don't have the rpgmythos stat attributes.
        if (!attacker.getAttributes().hasAttribute(ModAttributes.OFFENCE_LEVEL)) return;

        // Bypass defenders that don't have the mod stats.
        if (!defender.getAttributes().hasAttribute(ModAttributes.DEFENCE_LEVEL)) return;

        // ── Kinetic Spear damage ──────────────────────────────────────────────
        // Separate code path from normal melee because the damage formula adds a
        // speed component and a hard cap.
        if (source.is(ModDamageTypes.KINETIC_SPEAR)) {
            // This runs only after both level checks above, so only attackers and defenders with
            // the mod levels reach the spear path.
            handleKineticSpearDamage(event, attacker, defender);
            return;
        }

        // ── Mob weapon roll ──────────────────────────────────────────────────
        // Returns true when the mob weapon handler has resolved the hit itself.
        if (MobWeaponDamageHandler.tryHandle(event, source, attacker, defender)) return;

        // ── Weapon stat resolution ────────────────────────────────────────────
        // The vanilla damage amount on the event is used as a scale factor.
        // A null result leaves the hit unmodified.
        var resolved = resolveWeaponStats(attacker, source, event.getAmount());
        // A null result leaves the event amount untouched, runs no roll, and keeps any pending
        // multiplier for a later hit.
        if (resolved == null) return;

        double weaponOffenceStat = resolved.offenceStat();
        double weaponPowerStat   = resolved.powerStat();
        double spamMultiplier    = resolved.spamMultiplier();

        // ── Read attacker + defender base stats ──────────────────────────────
        double offenceLevel  = attacker.getAttributeValue(ModAttributes.OFFENCE_LEVEL);
        double powerLevel    = attacker.getAttributeValue(ModAttributes.POWER_LEVEL);
        double defenceLevel  = defender.getAttributeValue(ModAttributes.DEFENCE_LEVEL);
        double armourDefence = defender.getAttributes().hasAttribute(ModAttributes.ARMOUR_DEFENCE_STAT)
                ? defender.getAttributeValue(ModAttributes.ARMOUR_DEFENCE_STAT)
                : 0.0;

        RandomSource rng = attacker.getRandom();

        // ── Accuracy gate ─────────────────────────────────────────────────────
        if (!passesAccuracyGate(event, defender, offenceLevel, weaponOffenceStat, defenceLevel, armourDefence, rng)) {
            // Hit missed — clear any charged multiplier so it does not carry forward
            // to the next attack, and abort without applying damage.
            PENDING_DAMAGE_MULTIPLIER.remove(attacker.getUUID());
            // The spam counter was already advanced inside resolveWeaponStats, so a missed spam
            // swing still counts toward the decay. Only the pending multiplier is discarded here.
            return;
        }

        // Enchantment and potion modifiers change the power stat before the roll. Crit, pending
        // and spam multipliers scale the final damage, and the mace cap comes last.
        double effectivePowerStat = EnchantmentHandler.applyEnchantedPowerStat(attacker, defender, weaponPowerStat);

        // ── Weakness / Strength potion modifier ───────────────────────────────
        // Applied to the power stat before the damage formula.
        effectivePowerStat = EnchantmentHandler.applyStrengthWeaknessModifier(attacker, effectivePowerStat);

        double maxPowerRoll  = CombatRollMath.maxPowerRoll(powerLevel);
        double powerRoll     = CombatRollMath.rollPower(maxPowerRoll, rng);
        double powerBonus    = CombatRollMath.rollPowerBonus(powerLevel, rng);

        // ── Damage formula: PUS * powerRoll + powerBonus ──────────────────────
        // Base damage is PUS × powerRoll + a random bonus in [0, powerLevel/20).
        // For players, applyCriticalHit may adjust this value.
        double computedDamage = effectivePowerStat * powerRoll + powerBonus;

        // ── Critical hit (players only) ───────────────────────────────────────
        if (attacker instanceof Player atkPlayer) {
            computedDamage = EnchantmentHandler.applyCriticalHit(atkPlayer, defender, computedDamage);
        }

        // ── Pending one-shot multiplier ───────────────────────────────────────
        // Consume it now so it applies to exactly one hit.
        Float passHitMult = PENDING_DAMAGE_MULTIPLIER.remove(attacker.getUUID());
        // remove reads and clears in one step, so the multiplier applies to exactly this hit.
        if (passHitMult != null) {
            computedDamage *= passHitMult;
        }

        // ── Spam attack penalty ──────────────────────────────────────────────
        // 1.0 when the attacker is not spamming.
        computedDamage *= spamMultiplier;

        // ── Enchantment post-attack effects (server side only) ────────────────
        if (defender.level() instanceof ServerLevel serverLevel) {
            // These effects run only on a hit on the server, before the mace cap and before the
            // amount is written.
            EnchantmentHandler.applyPostAttackEffects(serverLevel, attacker, defender, source);
        }

        // ── Weapon on-hit effects ─────────────────────────────────────────────
        // If the attacker is holding a weapon that implements IWeaponOnHitEffect,
        // apply that weapon's on-hit effect only after the accuracy gate passes.
        if (attacker.getMainHandItem().getItem() instanceof IWeaponOnHitEffect weaponOnHit) {
            // Only the main-hand item is checked for on-hit effects.
            weaponOnHit.onSuccessfulHit(attacker, defender);
        }

        // ── Mace smash cap ────────────────────────────────────────────────────
        // Applied after all multipliers so it acts as a hard ceiling regardless
        // of how high the attacker's power stat rolled.
        boolean holdingMace = attacker.getMainHandItem().getItem() instanceof MaceItem
                || attacker.getOffhandItem().getItem() instanceof MaceItem;
        // The cap applies only while a smash attack is possible, with a mace in either hand. For
        // example, 180 becomes 150.
        if (holdingMace && MaceItem.canSmashAttack(attacker)) {
            computedDamage = Math.min(computedDamage, MAX_MACE_SMASH_DAMAGE);
        }

        event.setAmount((float) computedDamage);
    }

    /**
     * Offence and power stats for a hit, plus the spam-hit damage multiplier.
     */
    private record WeaponStats(double offenceStat, double powerStat, double spamMultiplier) {
        /**
         * The two-argument form fixes the spam multiplier at 1.0, so projectile, potion and wither
         * skull hits never take the spam penalty.
         */
        WeaponStats(double offenceStat, double powerStat) { this(offenceStat, powerStat, 1.0); }
    }

    /**
     * Returns the offence and power stats to use for this incoming damage event,
     * or {@code null} if the attacker has no resolvable stats (should be bypassed).
     * <p>
     * For projectiles the fire-time component captured on the arrow is preferred,
     * falling back to the attacker's current stat, then a hardcoded default.
     * For melee the attacker's current stat is used directly.
     */
    private static WeaponStats resolveWeaponStats(LivingEntity attacker, DamageSource source, float vanillaAmount) {
        Entity direct = source.getDirectEntity();

        // ── Trident projectile ────────────────────────────────────────────────
        // Checked before the generic AbstractArrow case so the trident default
        // of 8.0 is used instead of the bow default of 2.0.
        if (direct instanceof ThrownTrident trident) {
            double captured = ModCombatAttachments.getArrowFireTimeWeaponOffenceStat(trident);
            // A negative captured value is treated as absent, falling back to the live stat and
            // then 0.0.
            double offenceStat = captured >= 0.0 ? captured
                    : (attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                            ? attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT) : 0.0);
            // Fire-time power stat, falling back to the attacker's live stat,
            // then the trident default of 8.0.
            double capturedPus  = ModCombatAttachments.getArrowFireTimeWeaponPowerStat(trident);
            double vanillaBase  = capturedPus >= 0.0 ? capturedPus
                    : (attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)
                            ? attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT) : 8.0);
            // Scale by the vanilla damage relative to a base of 8, then double.
            double personalScalar  = vanillaAmount / 8.0;
            // Vanilla 8 with base 8 gives 8 × 1 × 2 = 16, and vanilla 12 gives 8 × 1.5 × 2 = 24.
            double powerStat = vanillaBase * personalScalar * 2.0;
            return new WeaponStats(offenceStat, powerStat);
        }

        // ── Arrow projectile ──────────────────────────────────────────────────
        // Offence and power stats captured at fire time, falling back to the
        // attacker's live stats.
        if (direct instanceof AbstractArrow arrow) {
            double captured = ModCombatAttachments.getArrowFireTimeWeaponOffenceStat(arrow);
            double offenceStat = captured >= 0.0 ? captured
                    : (attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                            ? attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT) : 0.0);
            double capturedPus  = ModCombatAttachments.getArrowFireTimeWeaponPowerStat(arrow);
            double vanillaBase  = capturedPus >= 0.0 ? capturedPus
                    : (attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)
                            ? attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT) : 2.0);
            // Scale by the vanilla damage relative to a base of 2.
            double personalScalar = vanillaAmount / 2.0;
            // Vanilla 6 with base 2 gives 2 × 3 = 6.
            double powerStat = vanillaBase * personalScalar;
            return new WeaponStats(offenceStat, powerStat);
        }

        // ── Splash potion ─────────────────────────────────────────────────────
        if (direct instanceof ThrownSplashPotion splash) {
            PotionContents contents = splash.getItem().get(DataComponents.POTION_CONTENTS);
            Double pus = harmingPowerStat(contents);
            if (pus == null) return null; // non-harmful splash — bypass
            // Harming splashes use a fixed offence stat of 50. A splash without Instant Damage
            // returns null and bypasses the roll.
            return new WeaponStats(50.0, pus);
        }

        // ── Wither skull projectile ───────────────────────────────────────────
        // Uses the shooter's own weapon stats.
        if (source.is(DamageTypes.WITHER_SKULL)) {
            if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                    || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) return null;
            double offenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
            double powerStat   = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
            return new WeaponStats(offenceStat, powerStat);
        }

        // ── Melee hit ─────────────────────────────────────────────────────────
        // Other projectiles thrown by players are not melee hits — bypass.
        if (attacker instanceof Player && direct != attacker) return null;
        if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) return null;

        double offenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double powerStat   = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);

        boolean isRangedWeapon = RangedWeaponLookup.isRangedWeapon(attacker.getMainHandItem().getItem());

        // A ranged weapon used in melee does not contribute its weapon stats.
        if (isRangedWeapon) {
            offenceStat = 0.0;
            powerStat   = 0.0;
        }

        // Floor both stats at 1.0 so a zero stat never pins offence or power at 0.
        if (offenceStat <= 0.0) offenceStat = 1.0;
        // A ranged weapon in melee is zeroed above and then floored here, so it always fights with
        // 1.0 / 1.0 before scaling.
        if (powerStat   <= 0.0) powerStat   = 1.0;

        // Scale melee power proportionally to the vanilla damage dealt relative to
        // the attacker's ATTACK_DAMAGE. Applied to PUS (not OFS) so accuracy is unaffected.
        double vanillaAttackDamage = attacker.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)
                ? attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) : 0.0;
        if (vanillaAttackDamage > 0) {
            // ATTACK_DAMAGE 7 with vanilla amount 3.5 halves the power stat. Without that
            // attribute, or with a value of 0 or below, the power stat is left unscaled.
            powerStat *= vanillaAmount / vanillaAttackDamage;
        }

        // Spam-attack multiplier: 1.0 = full damage (always for non-players),
        // 0.001–0.999 = diminishing returns, 0.0 = fully blocked (floor reached).
        double multiplier = 1.0;
        if (attacker instanceof Player player) {
            multiplier = applySpamHitPenalty(player);
        }

        return new WeaponStats(offenceStat, powerStat, multiplier);
    }

    /**
     * Tracks consecutive melee hits when the player's attack cooldown has not
     * expired between them, and returns a damage multiplier based on the count.
     * Always returns a value >= 0.0; 0.0 means the hit deals no damage.
     *
     * <h3>Multiplicative halving decay</h3>
     * Each consecutive spam hit multiplies the previous multiplier by
     * {@link #SPAM_ATTACK_DECAY_PER_HIT}:
     * <pre>
     *   spam hit #1 → 0.5   (50 %)
     *   spam hit #2 → 0.25  (25 %)
     *   spam hit #3 → 0.125 (12.5 %)
     *   …
     *   floor       → 0.001 → snaps to 0.0 (full block)
     * </pre>
     * A single hit after the cooldown has refreshed resets the counter.
     */
    private static double applySpamHitPenalty(Player player) {
        UUID uuid = player.getUUID();
        long now = player.level().getGameTime();
        double attackSpeed = player.getAttributeValue(Attributes.ATTACK_SPEED);
        // Game time runs at 20 ticks per second, so attack speed 1.6 needs 12.5 ticks. A speed of
        // 0 or below gives 0, and then no hit ever counts as spam.
        double requiredCooldownTicks = attackSpeed > 0.0 ? (20.0 / attackSpeed) : 0.0;

        // put records this tick before any check, so every player hit restarts the cooldown
        // window, whether or not it counts as spam.
        Long lastHitTick = LAST_MELEE_HIT_TICK.put(uuid, now);
        // Further hits in the same tick (sweep targets) share the current multiplier.
        if (lastHitTick != null && lastHitTick == now) {
            // Same-tick hits do not increment the counter. With a count of 0 this gives 0.5^0 =
            // 1.0, so sweep targets of a fresh swing take full damage.
            double sameTickMultiplier = Math.pow(SPAM_ATTACK_DECAY_PER_HIT, CONSECUTIVE_SPAM_HITS.getOrDefault(uuid, 0));
            return sameTickMultiplier < SPAM_ATTACK_MULTIPLIER_FLOOR ? 0.0 : sameTickMultiplier;
        }
        // At speed 1.6 with last hit 100, now 110 gives 10 < 12.5 and is spam, while now 113 is
        // not.
        boolean isSpamHit = lastHitTick != null && (now - lastHitTick) < requiredCooldownTicks;

        if (!isSpamHit) {
            CONSECUTIVE_SPAM_HITS.remove(uuid);
            return 1.0;
        }

        // The first spam hit stores 1 and gives 0.5. Since 0.5^9 ≈ 0.00195 and 0.5^10 ≈ 0.00098,
        // the tenth consecutive spam hit onward returns 0.0.
        int consecutiveSpamHits = CONSECUTIVE_SPAM_HITS.merge(uuid, 1, Integer::sum);
        double multiplier = Math.pow(SPAM_ATTACK_DECAY_PER_HIT, consecutiveSpamHits);

        // Snap tiny fractions to 0 so callers can use == 0.0 as the "block" signal.
        return multiplier < SPAM_ATTACK_MULTIPLIER_FLOOR ? 0.0 : multiplier;
    }

    /**
     * Returns the Weapon Power Stat for a splash potion of Harming:
     * <ul>
     *   <li>Level I (amplifier 0) → PUS 6</li>
     *   <li>Level II or higher (amplifier &gt; 0) → PUS 12</li>
     * </ul>
     *
     * <p>Return type is {@link Double} (boxed) so the caller can distinguish
     * "not a harmful potion" ({@code null}) from a valid PUS value.
     */
    private static Double harmingPowerStat(PotionContents contents) {
        if (contents == null) return null;
        // Only the first Instant Damage effect is used. Effects are matched by their underlying
        // effect value.
        return StreamSupport.stream(contents.getAllEffects().spliterator(), false)
                .filter(mei -> mei.getEffect().value() == MobEffects.INSTANT_DAMAGE.value())
                .findFirst()
                .map(mei -> mei.getAmplifier() > 0 ? 12.0 : 6.0)
                .orElse(null); // non-harmful splash — not a weapon
    }

    // =========================================================================
    // Kinetic Spear damage
    // =========================================================================

    /**
     * Computes kinetic spear damage using the unified combat roll system, with a
     * speed component added on top and a hard per-hit cap.
     *
     * <h3>Accuracy gate</h3>
     * Spear hits go through the same attacker-offence vs defender-defence roll as
     * normal melee. A miss cancels the event exactly like a missed melee swing.
     * Attackers without weapon stats have the event cancelled.
     *
     * <h3>Damage formula</h3>
     * <pre>
     *   base  = WEAPON_POWER_STAT × powerRoll + rollPowerBonus(POWER_LEVEL)
     *   bonus = KINETIC_SPEED_COEFFICIENT × relativeSpeed (incoming amount)
     *   total = min(floor(base + bonus), MAX_KINETIC_DAMAGE)
     * </pre>
     */
    private static void handleKineticSpearDamage(
            LivingIncomingDamageEvent event,
            LivingEntity attacker,
            LivingEntity defender) {

        if (!attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                || !attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT)) {
            // Unlike melee, which bypasses the roll when weapon stats are missing, a spear hit
            // from an attacker without them is cancelled outright.
            event.setCanceled(true);
            return;
        }

        double weaponOffenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
        double weaponPowerStat   = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
        double offenceLevel      = attacker.getAttributeValue(ModAttributes.OFFENCE_LEVEL);
        double powerLevel        = attacker.getAttributeValue(ModAttributes.POWER_LEVEL);
        double defenceLevel      = defender.getAttributeValue(ModAttributes.DEFENCE_LEVEL);
        double armourDefence     = defender.getAttributes().hasAttribute(ModAttributes.ARMOUR_DEFENCE_STAT)
                ? defender.getAttributeValue(ModAttributes.ARMOUR_DEFENCE_STAT) : 0.0;

        RandomSource rng = attacker.getRandom();

        // ── Accuracy gate ─────────────────────────────────────────────────────
        // Attacker offence roll vs defender defence roll using the standard pipeline.
        // A miss cancels the hit — the defender deflects the spear or charge.
        if (!passesAccuracyGate(event, defender, offenceLevel, weaponOffenceStat,
                                defenceLevel, armourDefence, rng)) return;

        // ── Base damage ───────────────────────────────────────────────────────
        // The incoming amount carries the relative speed; read it before it is overwritten.
        double relativeSpeed = event.getAmount();
        double maxPowerRoll  = CombatRollMath.maxPowerRoll(powerLevel);
        double powerRoll     = CombatRollMath.rollPower(maxPowerRoll, rng);
        double powerBonus    = CombatRollMath.rollPowerBonus(powerLevel, rng);
        double normalHitDamage = weaponPowerStat * powerRoll + powerBonus;

        // Speed bonus added on top of the base, rounded down, then capped at
        // MAX_KINETIC_DAMAGE.
        double kineticDamage = Math.floor(normalHitDamage + relativeSpeed * KINETIC_SPEED_COEFFICIENT);
        kineticDamage = Math.min(kineticDamage, MAX_KINETIC_DAMAGE);

        event.setAmount((float) kineticDamage);
    }

    // =========================================================================
    // Explosion damage
    // =========================================================================

    /**
     * Handles explosion damage through the standard accuracy gate and power roll.
     * <p>
     * Stat resolution order:
     * <ol>
     *   <li>Source entity, if it is a living entity.</li>
     *   <li>Direct entity, if it is a living entity.</li>
     *   <li>Fixed fallback stats when no such attacker has all mod stats.</li>
     * </ol>
     * On a miss the event is cancelled and the DEFLECTION sound is played.
     */
    private static void handleExplosionDamage(LivingIncomingDamageEvent event,
                                              DamageSource source,
                                              LivingEntity defender) {
        // Bypass defenders that don't have the mod stats.
        if (!defender.getAttributes().hasAttribute(ModAttributes.DEFENCE_LEVEL)) return;

        // ── Resolve attacker stats ───────────────────────────────────────────
        LivingEntity attacker = null;
        if (source.getEntity() instanceof LivingEntity le) attacker = le;
        else if (source.getDirectEntity() instanceof LivingEntity directLiving) attacker = directLiving;

        // All four stats are required. If any is missing, the whole fallback set is used instead
        // of mixing per stat.
        boolean hasStats = attacker != null
                && attacker.getAttributes().hasAttribute(ModAttributes.OFFENCE_LEVEL)
                && attacker.getAttributes().hasAttribute(ModAttributes.POWER_LEVEL)
                && attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_OFFENCE_STAT)
                && attacker.getAttributes().hasAttribute(ModAttributes.WEAPON_POWER_STAT);

        double offenceLevel, powerLevel, weaponOffenceStat, weaponPowerStat;
        if (hasStats) {
            offenceLevel      = attacker.getAttributeValue(ModAttributes.OFFENCE_LEVEL);
            powerLevel        = attacker.getAttributeValue(ModAttributes.POWER_LEVEL);
            weaponOffenceStat = attacker.getAttributeValue(ModAttributes.WEAPON_OFFENCE_STAT);
            weaponPowerStat   = attacker.getAttributeValue(ModAttributes.WEAPON_POWER_STAT);
        } else {
            // Fallback stats for explosions without an attacker that has mod stats.
            offenceLevel      = 100.0;
            // These fixed values apply whenever no living attacker with all four stats was found.
            powerLevel        = 15.0;
            weaponOffenceStat = 80.0;
            weaponPowerStat   = 25.0;
        }

        double defenceLevel  = defender.getAttributeValue(ModAttributes.DEFENCE_LEVEL);
        double armourDefence = defender.getAttributes().hasAttribute(ModAttributes.ARMOUR_DEFENCE_STAT)
                ? defender.getAttributeValue(ModAttributes.ARMOUR_DEFENCE_STAT) : 0.0;

        // The defender's random source is used because the attacker may be null here.
        RandomSource rng = defender.getRandom();

        // ── Accuracy gate ─────────────────────────────────────────────────────
        // Same roll system as melee; a miss cancels the event.
        if (!passesAccuracyGate(event, defender, offenceLevel, weaponOffenceStat,
                                 defenceLevel, armourDefence, rng)) return;

        // ── Damage ────────────────────────────────────────────────────────────
        double maxPowerRoll = CombatRollMath.maxPowerRoll(powerLevel);
        double powerRoll    = CombatRollMath.rollPower(maxPowerRoll, rng);
        double damage       = weaponPowerStat * powerRoll + CombatRollMath.rollPowerBonus(powerLevel, rng);

        event.setAmount((float) damage);
    }

    // =========================================================================
    // Shared helpers
    // =========================================================================

    public static void clearTransientState(UUID uuid) {
        // Clears all three per-attacker maps, including any pending multiplier not yet used.
        CONSECUTIVE_SPAM_HITS.remove(uuid);
        LAST_MELEE_HIT_TICK.remove(uuid);
        PENDING_DAMAGE_MULTIPLIER.remove(uuid);
    }

    /**
     * Runs the attacker-offence-vs-defender-defence accuracy gate shared by the
     * melee, projectile, explosion and Kinetic Spear paths.
     *
     * <p>On a miss: cancels the event and plays {@link ModSounds#DEFLECTION}.
     *
     * @return {@code true}  ⇒ attack hit — caller should proceed with damage math.
     *         {@code false} ⇒ attack missed — caller should return immediately.
     */
    static boolean passesAccuracyGate(LivingIncomingDamageEvent event,
                                              LivingEntity defender,
                                              double offenceLevel,
                                              double weaponOffenceStat,
                                              double defenceLevel,
                                              double armourDefenceStat,
                                              RandomSource rng) {
        double offenceRoll = CombatRollMath.rollOffence(
                CombatRollMath.maxOffenceRoll(offenceLevel, weaponOffenceStat),
                offenceLevel, rng);
        double defenceRoll = CombatRollMath.rollDefence(
                CombatRollMath.maxDefenceRoll(defenceLevel, armourDefenceStat),
                defenceLevel, rng);

        // Ties go to the attacker: equal rolls count as a hit.
        if (offenceRoll < defenceRoll) {
            // A null player makes the sound audible to every nearby player, including the
            // attacker.
            defender.level().playSound(
                    null,
                    defender.getX(), defender.getY(), defender.getZ(),
                    ModSounds.DEFLECTION.get(),
                    defender.getSoundSource(),
                    1.0F, 1.0F);
            // Cancelling stops any damage, and lower-priority listeners that do not receive
            // cancelled events never see this hit.
            event.setCanceled(true);
            return false;
        }
        return true;
    }
}
