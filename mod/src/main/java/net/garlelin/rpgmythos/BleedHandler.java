package net.garlelin.rpgmythos;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class BleedHandler {

    /**
     * The flag lets the nested addEffect call pass straight through instead of merging again.
     */
    private static boolean applyingMerged = false;

    /**
     * Called when any MobEffectInstance is about to be applied.
     * If the entity already has Bleed, merge levels and durations
     * and block the incoming duplicate application.
     */
    @SubscribeEvent
    public static void onApplicable(MobEffectEvent.Applicable event) {
        if (applyingMerged) return;

        if (!event.getEffectInstance().is(ModEffects.BLEED)) return;

        LivingEntity target = event.getEntity();
        MobEffectInstance incoming = event.getEffectInstance();
        MobEffectInstance current = target.getEffect(ModEffects.BLEED);

        if (current == null) {
            // No effect currently, allow application
            return;
        }

        // Level and duration are each maximised on their own: level 0 for 400 ticks plus level 2
        // for 100 ticks gives level 2 for 400 ticks.
        int mergedAmplifier = Math.max(current.getAmplifier(), incoming.getAmplifier());
        int mergedDuration = Math.max(current.getDuration(), incoming.getDuration());

        // Prevent the standard vanilla replacement behavior
        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);

        // If merged result is identical to current, nothing to do
        if (mergedAmplifier == current.getAmplifier() && mergedDuration == current.getDuration()) {
            // The incoming instance is already blocked, so an incoming Bleed that improves nothing
            // is simply dropped.
            return;
        }

        // Apply the merged effect while guarding against recursive handling
        applyingMerged = true;
        try {
            // The incoming instance's own flags are not carried over; the merged effect is always
            // non-ambient, with particles and icon shown.
            MobEffectInstance merged = new MobEffectInstance(ModEffects.BLEED, mergedDuration, mergedAmplifier, false, true, true);
            target.addEffect(merged);
        } finally {
            // Resetting in finally keeps later Bleed applications merging even if addEffect
            // throws.
            applyingMerged = false;
        }
    }
}
