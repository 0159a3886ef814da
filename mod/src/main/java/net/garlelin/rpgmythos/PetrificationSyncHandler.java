/*
 * Keeps each client's Petrification start-tick map in step with the server. Adding the effect
 * sends an active packet, while natural expiry, removal and death each send a clear packet. A
 * player who starts tracking an already petrified entity gets a start tick rebuilt from the
 * effect's remaining duration. Every packet is sent only from server levels.
 */
package net.garlelin.rpgmythos;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Syncs Petrification start ticks from the server to the clients tracking each entity.
 */
@EventBusSubscriber(modid = RpgMythos.MODID)
public class PetrificationSyncHandler {

    /**
     * Sends the start tick of a newly added Petrification to the entity and everyone tracking it.
     */
    @SubscribeEvent
    public static void onAdded(MobEffectEvent.Added event) {
        // Client-side events are ignored, so packets are sent only by the server.
        if (!(event.getEntity().level() instanceof ServerLevel level))
            return;

        if (!event.getEffectInstance().is(ModEffects.PETRIFICATION))
            return;

        LivingEntity entity = event.getEntity();
        // The start tick is the current game time, so the client's elapsed count begins at zero
        // from this moment.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                entity,
                new PetrificationSyncPacket(entity.getUUID(), level.getGameTime(), true));
    }

    /** Natural expiry: tell clients the effect is gone. */
    @SubscribeEvent
    public static void onExpired(MobEffectEvent.Expired event) {
        // The event's instance may be null, so it is checked before is() is called.
        MobEffectInstance instance = event.getEffectInstance();

        if (instance != null && instance.is(ModEffects.PETRIFICATION))
            sendClear(event.getEntity());
    }

    @SubscribeEvent
    public static void onRemoved(MobEffectEvent.Remove event) {
        // The Remove event is matched on the effect itself, not on an instance.
        if (event.getEffect().equals(ModEffects.PETRIFICATION))
            sendClear(event.getEntity());
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Clears on every death, even for entities that were never petrified; on the client this
        // only removes a key that may be absent.
        sendClear(event.getEntity());
    }

    /**
     * Sends the target's current Petrification state to a player who starts tracking it.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        if (!(event.getTarget() instanceof LivingEntity target))
            return;

        if (!(target.level() instanceof ServerLevel level))
            return;

        MobEffectInstance instance = target.getEffect(ModEffects.PETRIFICATION);
        if (instance == null)
            return;

        // The start is rebuilt from the remaining duration. For example, game time 5000 and
        // duration 1400 give elapsed 600 and start 4400, so the new tracker's clock also reads 600
        // elapsed.
        long startTick = level.getGameTime() - (PetrificationEffect.TOTAL_DURATION_TICKS - instance.getDuration());
        PacketDistributor.sendToPlayer(player, new PetrificationSyncPacket(target.getUUID(), startTick, true));
    }

    private static void sendClear(LivingEntity entity) {
        // Client-side calls send nothing.
        if (!(entity.level() instanceof ServerLevel))
            return;

        // The start tick of 0 has no effect, because an inactive packet only removes the UUID.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                entity,
                new PetrificationSyncPacket(entity.getUUID(), 0L, false));
    }
}
