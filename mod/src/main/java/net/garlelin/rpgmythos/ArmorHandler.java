/*
 * Replaces armor-based reduction with the mod's own physical formula, then scales what remains by
 * an enchantment protection fraction. During the incoming-damage event, a percentage mitigation
 * and a flat reduction, both read from attributes, are folded into one ARMOR reduction modifier.
 * In the later pre-damage event, the protection fraction from EnchantmentHandler is applied to the
 * damage left after all reductions.
 */
package net.garlelin.rpgmythos;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class ArmorHandler {

    /**
     * Mitigation value at which the percentage reduction reaches exactly 50%, because atan(1) is
     * π/4.
     */
    private static final double PHYSICAL_MITIGATION_SCALING = 60.0;
    /**
     * Damage left after flat reduction must exceed this for the plain subtraction to apply;
     * otherwise the chip formula is used.
     */
    private static final double CHIP_DAMAGE_THRESHOLD = 1.5;
    /**
     * Protection enchantments never remove more than 95% of a hit, so 10 damage with any fraction
     * of 0.95 or more still deals 0.5.
     */
    private static final double PROTECTION_REDUCTION_CAP = 0.95;

    private static final boolean DEBUG_LOG = false; 

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        
        // Magic, indirect magic and anything tagged to bypass armor get neither the percentage nor
        // the flat reduction.
        boolean skipPhysicalMitigation = source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC) || source.is(DamageTypeTags.BYPASSES_ARMOR);
        
        if (!skipPhysicalMitigation) {
            double physicalMitigation = getPhysicalMitigation(entity);
            double flatReduction = getFlatReduction(entity);

            // Breach scales down only the percentage mitigation and leaves flat reduction
            // untouched; for example, a breach fraction of 0.25 turns mitigation 60 into 45.
            double breachIgnoreFraction = EnchantmentHandler.getBreachIgnoreFraction(source);
            if (breachIgnoreFraction > 0.0) {
                physicalMitigation *= (1.0 - breachIgnoreFraction);
            }

            // The modifier computes from the amount at registration time rather than from the
            // container's current value.
            float lockedInDamage = event.getAmount();
            // A separate variable is needed because physicalMitigation is reassigned above, and a
            // lambda can only capture effectively final locals.
            double effectivePhysicalMitigation = physicalMitigation;

            event.addReductionModifier(
                DamageContainer.Reduction.ARMOR,
                (container, baseReduction) -> {
                    double rawDamage = lockedInDamage;
                    // The armor reduction passed in is kept only when there is no positive damage;
                    // in every other case it is replaced by the value computed below.
                    if (rawDamage <= 0) return baseReduction;

                    double afterPercentageReduction = applyPhysicalMitigationReduction(rawDamage, effectivePhysicalMitigation);
                    double finalDamage = applyFlatReduction(afterPercentageReduction, flatReduction);
                    
                    if (finalDamage < 0) {
                        finalDamage = 0;
                    }

                    // The modifier returns the amount removed, not the damage left: raw 10,
                    // mitigation 60 and flat 2 give 10→5→3, so 7 is returned.
                    float finalReducedDamage = (float) (rawDamage - finalDamage);

                    return finalReducedDamage;
                }
            );
        }
    }

    @SubscribeEvent
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        
        // Damage that bypasses invulnerability skips the protection step entirely.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return;
        }

        double protectionFraction = EnchantmentHandler.getRegularProtectionFraction(entity);
        if (protectionFraction <= 0.0) return;

        // Reads the damage left after every reduction from the incoming stage, so protection
        // compounds on top of them.
        float basis = event.getNewDamage();
        
        double cappedFraction = Math.min(protectionFraction, PROTECTION_REDUCTION_CAP);
        float protectionReduction = (float) (basis * cappedFraction);

        event.setNewDamage(basis - protectionReduction);
    }

    /**
     * Returns 0 when the entity has no such attribute, so the formula then leaves damage
     * unchanged.
     */
    private static double getPhysicalMitigation(LivingEntity entity) {
        if (entity.getAttributes() != null && entity.getAttributes().hasAttribute(ModAttributes.PHYSICAL_MITIGATION)) {
            return entity.getAttributeValue(ModAttributes.PHYSICAL_MITIGATION);
        }
        return 0.0;
    }

    private static double getFlatReduction(LivingEntity entity) {
        if (entity.getAttributes() != null && entity.getAttributes().hasAttribute(ModAttributes.FLAT_REDUCTION)) {
            return entity.getAttributeValue(ModAttributes.FLAT_REDUCTION);
        }
        return 0.0;
    }
    
    private static double applyPhysicalMitigationReduction(double rawDamage, double physicalMitigation) {
        // Maps any mitigation value onto a reduction that approaches 100% without reaching it, for
        // example 60 gives 50% and 180 gives about 80%.
        double reductionPercentage = (2.0 / Math.PI) * Math.atan(physicalMitigation / PHYSICAL_MITIGATION_SCALING);
        return rawDamage * (1.0 - reductionPercentage);
    }

    private static double applyFlatReduction(double damageTaken, double flatReduction) {
        double diff = damageTaken - flatReduction;
        // At the boundary, where damage equals flat reduction plus 1.5, both branches give 1.5, so
        // the curve has no jump.
        if (diff > CHIP_DAMAGE_THRESHOLD) {
            return diff;
        } else {
            // When flat reduction would leave 1.5 or less, damage is scaled proportionally
            // instead; for example, 5 damage against flat 4 gives 5/5.5×1.5 ≈ 1.36 rather than 1.
            damageTaken = (damageTaken / (flatReduction + CHIP_DAMAGE_THRESHOLD)) * CHIP_DAMAGE_THRESHOLD;
        }
        return damageTaken;
    }
}
