/*
 * Keeps the petrification effect consistent through event hooks. onApplicable allows one instance
 * at a time and forces each new one to 2000 ticks at amplifier 0, so PetrificationEffect, which
 * measures elapsed time against that duration, starts at tier 0. onEntityTick reapplies a fresh
 * instance for each queued entity id, and the expiry and removal hooks strip the attribute
 * modifiers the effect leaves behind.
 */
package net.garlelin.rpgmythos;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class PetrificationHandler {

    /**
     * Entities whose petrification is re-applied with the canonical duration
     * on their next tick; drained in {@link #onEntityTick}.
     */
    private static final Set<UUID> PENDING_CORRECTION = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public static void onApplicable(MobEffectEvent.Applicable event) {
        MobEffectInstance incoming = event.getEffectInstance();
        if (!incoming.is(ModEffects.PETRIFICATION)) {
            return;
        }

        LivingEntity target = event.getEntity();

        // Don't stack or restack — first application wins while it lasts.
        if (target.hasEffect(ModEffects.PETRIFICATION)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }

        // Only exactly 2000 ticks at amplifier 0 passes, so an incoming instance of 600 ticks, or
        // one at amplifier 1, is replaced.
        boolean isCanonical = incoming.getDuration() == PetrificationEffect.TOTAL_DURATION_TICKS
                && incoming.getAmplifier() == 0;

        if (isCanonical) {
            event.setResult(MobEffectEvent.Applicable.Result.APPLY);
            return;
        }

        // Block the non-canonical instance and apply a canonical one instead.
        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        // Adding here fires onApplicable again with the canonical instance; the target still has
        // no petrification, so that pass returns APPLY.
        target.addEffect(new MobEffectInstance(
                ModEffects.PETRIFICATION,
                PetrificationEffect.TOTAL_DURATION_TICKS,
                0));
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (PENDING_CORRECTION.isEmpty()) return;
        if (!(event.getEntity() instanceof LivingEntity living)) return;

        UUID id = living.getUUID();
        // remove both tests membership and consumes the entry, so each queued id leads to one
        // reapplication.
        if (!PENDING_CORRECTION.remove(id)) return;

        // The current instance goes first because onApplicable rejects any new petrification while
        // one is present; removal also fires onRemoved, which clears the old slowdowns.
        if (living.hasEffect(ModEffects.PETRIFICATION)) {
            living.removeEffect(ModEffects.PETRIFICATION);
        }
        living.addEffect(new MobEffectInstance(
                ModEffects.PETRIFICATION,
                PetrificationEffect.TOTAL_DURATION_TICKS,
                0));
    }

    @SubscribeEvent
    public static void onExpired(MobEffectEvent.Expired event) {
        MobEffectInstance instance = event.getEffectInstance();
        if (instance == null) return;
        if (!instance.is(ModEffects.PETRIFICATION)) return;
        // PetrificationEffect adds its slowdowns as permanent modifiers, so without this the speed
        // loss would outlast the effect.
        PetrificationEffect.clearModifiers(event.getEntity());
    }

    @SubscribeEvent
    public static void onRemoved(MobEffectEvent.Remove event) {
        if (event.getEffect().equals(ModEffects.PETRIFICATION)) {
            PetrificationEffect.clearModifiers(event.getEntity());
        }
    }
}
