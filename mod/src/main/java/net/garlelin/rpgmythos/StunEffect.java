package net.garlelin.rpgmythos;

import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Harmful status effect whose only work is an attribute modifier that multiplies movement speed by
 * zero while it lasts. It has no per-tick logic.
 */
public class StunEffect extends MobEffect {

    /**
     * Twenty ticks, the length StunHandler assumes when timing its knockback grace window.
     */
    public static final int DEFAULT_DURATION_TICKS = 20; // 1.0s

    protected StunEffect() {
        super(MobEffectCategory.HARMFUL, 0xFFAA00); // Orange/Warning color

        // Fully freezes movement (-100%)
        this.addAttributeModifier(
                Attributes.MOVEMENT_SPEED,
                Identifier.fromNamespaceAndPath("rpgmythos", "effect.stun.speed"),
                -1.0d,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Returning false means applyEffectTick is never invoked for this effect.
        return false; // No per-tick effect logic
    }
}
