// Stand-in for NeoForge's MobEffectEvent (rpgmythos stubs): an effect is checked, added, expires or is removed on an entity.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class MobEffectEvent extends LivingEvent {

    protected final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity living, MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    /** Before an effect is removed by command, milk or code; cancelling keeps it. */
    public static class Remove extends MobEffectEvent implements ICancellableEvent {

        private final Holder<MobEffect> effect;

        public Remove(LivingEntity living, Holder<MobEffect> effect) {
            super(living, living.getEffect(effect));
            this.effect = effect;
        }

        public Holder<MobEffect> getEffect() {
            return effect;
        }
    }

    /** Before an effect is added: listeners decide whether it may be applied. */
    public static class Applicable extends MobEffectEvent {

        public enum Result { APPLY, DEFAULT, DO_NOT_APPLY }

        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effectInstance, Entity source) {
            super(living, effectInstance);
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public boolean getApplicationResult() {
            return result == Result.DEFAULT ? getEntity().canBeAffected(effectInstance) : result == Result.APPLY;
        }
    }

    /** An effect is being added (new, or merged into the old instance). */
    public static class Added extends MobEffectEvent {

        public Added(LivingEntity living, MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance, Entity source) {
            super(living, newEffectInstance);
        }
    }

    /** An effect ran out; cancelling keeps it. */
    public static class Expired extends MobEffectEvent implements ICancellableEvent {

        public Expired(LivingEntity living, MobEffectInstance effectInstance) {
            super(living, effectInstance);
        }
    }
}
