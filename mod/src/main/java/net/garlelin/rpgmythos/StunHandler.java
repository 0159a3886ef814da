/*
 * Enforces stun through NeoForge game events. Stunned mobs lose their path each tick, and
 * horizontal motion is cleared once the knockback grace window has passed. Damage caused by a
 * stunned entity is cancelled, as are a stunned player's attacks and clicks on blocks, items and
 * entities.
 */
package net.garlelin.rpgmythos;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Centrally manages all the side effects of Stun
 */
@EventBusSubscriber(modid = "rpgmythos")
public class StunHandler {

    /**
     * Ticks after a stun begins during which horizontal motion, such as knockback, is left alone.
     */
    private static final int KNOCKBACK_GRACE_TICKS = 10;

    @SubscribeEvent
    public static void onEntityTickPre(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity livingEntity))
            return;

        // Stop active AI navigation while stunned
        if (livingEntity.hasEffect(ModEffects.STUN) && livingEntity instanceof Mob mob) {
            // Cleared before every tick while stunned, so any path the AI sets is dropped again on
            // the next tick.
            mob.getNavigation().stop();
        }
    }

    @SubscribeEvent
    public static void onEntityTickPost(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity livingEntity))
            return;

        MobEffectInstance stunInstance = livingEntity.getEffect(ModEffects.STUN);
        if (stunInstance == null)
            return;

        // This assumes a 20-tick stun. With 15 ticks left the value is 5 and motion is kept, and
        // with 9 left it is 11 and horizontal motion is zeroed. For a longer stun the value stays
        // at or below 10 until fewer than 10 ticks remain.
        int ticksIntoStun = StunEffect.DEFAULT_DURATION_TICKS - stunInstance.getDuration();

        // Expire grace: Cancel horizontal movement completely after grace window ends
        if (ticksIntoStun > KNOCKBACK_GRACE_TICKS) {
            Vec3 motion = livingEntity.getDeltaMovement();
            // Vertical speed is kept so the entity still falls or lands.
            livingEntity.setDeltaMovement(0.0, motion.y, 0.0);
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // This is the source's causing entity, so a projectile hit from a stunned shooter is
        // cancelled as well.
        Entity directEntity = event.getSource().getEntity();
        if (!(directEntity instanceof LivingEntity attacker))
            return;

        // If attacker is stunned, cancel incoming damage event entirely
        if (attacker.hasEffect(ModEffects.STUN)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        // If player is stunned, cancel their attack
        if (event.getEntity().hasEffect(ModEffects.STUN))
            event.setCanceled(true);
    }

    private static void handleStunnedInteraction(PlayerInteractEvent event) {
        // Only event types that implement ICancellableEvent are cancelled, and any other type is
        // left untouched.
        if (event.getEntity().hasEffect(ModEffects.STUN) && event instanceof ICancellableEvent cancellableEvent) {
            cancellableEvent.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        handleStunnedInteraction(event);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        handleStunnedInteraction(event);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        handleStunnedInteraction(event);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        handleStunnedInteraction(event);
    }
}
