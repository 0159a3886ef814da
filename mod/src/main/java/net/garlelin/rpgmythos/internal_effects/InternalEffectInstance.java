package net.garlelin.rpgmythos.internal_effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * One active application of an {@link InternalEffectType}: when it ends (a game-tick) and how
 * hard. Immutable.
 * @param expiryTick game-time tick at which it's no longer in effect
 * @param amplifier  strength of the effect, meaning defined by each effect type's behavior
 */
public record InternalEffectInstance(long expiryTick, int amplifier) {
	/**
	 * expiry is an absolute game-time tick, not a remaining duration. Saved data without amp
	 * decodes with amplifier 0.
	 */
	public static final Codec<InternalEffectInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.LONG.fieldOf("expiry").forGetter(InternalEffectInstance::expiryTick),
			Codec.INT.optionalFieldOf("amp", 0).forGetter(InternalEffectInstance::amplifier)
	).apply(i, InternalEffectInstance::new));
}
