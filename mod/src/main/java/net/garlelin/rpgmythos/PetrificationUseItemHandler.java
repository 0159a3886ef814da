package net.garlelin.rpgmythos;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/**
 * Slows item-use actions on petrified players. The use time is extended by
 * 10% for each tier reached, counting the first tier.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class PetrificationUseItemHandler {

    @SubscribeEvent
    public static void onStartUsing(LivingEntityUseItemEvent.Start event) {
        LivingEntity entity = event.getEntity();
        // Only players are slowed; other living entities keep their normal use time.
        if (!(entity instanceof Player)) return;
        MobEffectInstance petrification = entity.getEffect(ModEffects.PETRIFICATION);
        if (petrification == null) return;

        int tier = PetrificationEffect.tierFor(petrification);
        // Tier 0 gives x1.1 and tier 2 gives x1.3. A 32-tick use at tier 2 becomes round(41.6) =
        // 42 ticks.
        double multiplier = 1.0 + 0.10 * (tier + 1);
        event.setDuration((int) Math.round(event.getDuration() * multiplier));
    }
}
