package net.garlelin.rpgmythos.opening_state;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.ModNetwork;
import net.garlelin.rpgmythos.core.ModSounds;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * SERVER-SIDE opening window logic with randomized entry.
 *
 *   • Once COOLDOWN_TICKS have passed and the mob is aggro’d on a Player, a 25% random chance to enter OPENING;
 *     a failed roll restarts the cooldown.
 *   • Inside OPENING: if a Player hits, and we’re in the last PERFECT_ZONE_TICKS, deliver a perfect strike:
 *       – set damage = 1.5×incoming + 5% maxHP
 *       – apply a 300-tick STUN effect
 *       – knock the mob backward (i.e. away from the attacker)
 *       – enter STUNNED_WAITING (no more openings until stun ends)
 *     A hit earlier in the window just ends the opening.
 *   • When a mob dies, its state and aggro timer are removed (so no lingering).
 *   • When aggro has been lost for AGGRO_LOSS_GRACE_TICKS, exit OPENING and reset to COOLDOWN.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class OpeningStateHandler {

    // ————————————————————————————————————————————————————————————
    // CONFIGURATION CONSTANTS
    // ————————————————————————————————————————————————————————————
    private static final long COOLDOWN_TICKS                = 300L;
    /**
     * Rolled once per expired cooldown while aggro holds. On average that is four rolls, about
     * 1200 ticks of aggro, before an opening.
     */
    private static final float OPENING_CHANCE              = 0.25f;

    /**
     * The tick handler ends the window once 60 ticks have elapsed.
     */
    private static final long OPENING_WINDOW_TICKS         = 60L;
    /**
     * A hit counts as perfect when 15 or fewer ticks remain, i.e. at 45 or more elapsed ticks.
     */
    private static final long PERFECT_ZONE_TICKS           = 15L;

    /**
     * Example: max HP 40 and a hit of 8 give 40 × 0.05 + 8 × 1.5 = 14 damage.
     */
    private static final float PERFECT_MAX_HP_FRACTION     = 0.05f;
    private static final float PERFECT_WEAPON_DAMAGE_SCALAR = 1.5f;

    /**
     * Aggro counts as held until 60 ticks have passed since the mob last targeted a player.
     */
    private static final long AGGRO_LOSS_GRACE_TICKS       = 60L;  

    /**
     * Scale applied to the unit horizontal direction. PERFECT_KNOCKUP is used directly as vertical
     * speed.
     */
    private static final float PERFECT_KNOCKBACK = 0.2f;
    private static final float PERFECT_KNOCKUP = 0.6f;
    
    // ————————————————————————————————————————————————————————————
    // PHASE ENUM
    // ————————————————————————————————————————————————————————————
    private enum Phase {
        COOLDOWN,
        OPENING,
        STUNNED_WAITING
    }

    // ————————————————————————————————————————————————————————————
    // PER-MOB STATE
    // ————————————————————————————————————————————————————————————
    private static class MobState {
        Phase phase = Phase.COOLDOWN;
        long  phaseStartTick = 0L;
    }

    /**
     * Keyed by UUID. Entries are dropped on death and when the entity leaves its level, so a
     * returning mob starts fresh.
     */
    private static final Map<UUID, MobState> MOB_STATES      = new ConcurrentHashMap<>();
    private static final Map<UUID, Long>     LAST_AGGRO_TICK = new ConcurrentHashMap<>();

    // ————————————————————————————————————————————————————————————
    // HELPERS
    // ————————————————————————————————————————————————————————————

    private static boolean isOpeningEligible(LivingEntity entity) {
        return entity instanceof Monster || entity instanceof IOpeningStateEligible;
    }

    private static MobState getOrCreateState(LivingEntity entity){
        // A new state's phase starts at first sight, so a new mob waits a full cooldown before its
        // first roll.
        return MOB_STATES.computeIfAbsent(entity.getUUID(), id -> {
            MobState s = new MobState();
            s.phaseStartTick = entity.level().getGameTime();
            return s;
        });
    }

    private static long getCurrentTick(LivingEntity entity){
        return entity.level().getGameTime();
    }

    private static void sendOpeningStatePacket(Mob mob, boolean entering) {
        ModNetwork.sendOpeningStatePacket(mob, entering);
    }

    private static void exitOpeningState(Mob mob, MobState state, long currentTick) {
        state.phase = Phase.COOLDOWN;
        state.phaseStartTick = currentTick;
        sendOpeningStatePacket(mob, false);
    }

    // ————————————————————————————————————————————————————————————
    // SERVER TICK HANDLER (COOLDOWN → OPENING → COOLDOWN, with randomized entry)
    // ————————————————————————————————————————————————————————————
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity rawEntity = event.getEntity();
        if (!(rawEntity instanceof Mob mob)) return;
        if (!isOpeningEligible(mob)) return;
        // The state machine runs server-side only; clients learn of it through the opening-state
        // packet.
        if (mob.level().isClientSide()) return;

        long currentTick = getCurrentTick(mob);
        UUID uuid = mob.getUUID();

        // 1) Update “last aggro on a Player” if mob.getTarget() is a Player
        if (mob.getTarget() instanceof net.minecraft.world.entity.player.Player) {
            LAST_AGGRO_TICK.put(uuid, currentTick);
        }
        
        // -1 marks a mob that has never targeted a player. It can never count as having aggro.
        long lastAggroTick   = LAST_AGGRO_TICK.getOrDefault(uuid, -1L);
        boolean hasAggro     = (lastAggroTick >= 0) && ((currentTick - lastAggroTick) < AGGRO_LOSS_GRACE_TICKS);

        MobState state = getOrCreateState(mob);
        long elapsedSincePhaseStart = currentTick - state.phaseStartTick;

        switch (state.phase) {

            case COOLDOWN: {
                // (A) If cooldown has expired AND mob still has aggro on a player,
                //     roll a 25% chance to jump into OPENING.
                if (elapsedSincePhaseStart >= COOLDOWN_TICKS && hasAggro) {
                    float roll = mob.getRandom().nextFloat(); // [0.0 … 1.0)
                    if (roll < OPENING_CHANCE) {
                        state.phase = Phase.OPENING;
                        state.phaseStartTick = currentTick;
                        sendOpeningStatePacket(mob, true);
                    } else {
                        // If we failed the 25% roll, immediately reset our cooldown timer
                        // so we don’t spam the RNG every tick. We’ll roll again after another COOLDOWN_TICKS.
                        state.phaseStartTick = currentTick;
                    }
                }
                break;
            }

            case OPENING: {
                // (B) If aggro is lost, exit OPENING immediately under cooldown.
                if (!hasAggro) {
                    exitOpeningState(mob, state, currentTick);
                    return;
                }
                // (C) If we ran out of time in OPENING, exit back to COOLDOWN.
                if (elapsedSincePhaseStart >= OPENING_WINDOW_TICKS) {
                    // Exiting resets phaseStartTick, so the next cooldown counts from the end of
                    // the window.
                    exitOpeningState(mob, state, currentTick);
                }
                break;
            }

            case STUNNED_WAITING: {
                // (D) While stunned, do nothing until the stun effect expires.
                if (!mob.hasEffect(ModEffects.STUN)) {
                    // The cooldown counts from the tick the stun ended, not from the strike.
                    state.phase = Phase.COOLDOWN;
                    state.phaseStartTick = currentTick;
                }
                break;
            }
        }
    }

    // ————————————————————————————————————————————————————————————
    // HANDLE INCOMING DAMAGE (OPENING → STUNNED_WAITING)
    // ————————————————————————————————————————————————————————————
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // HIGH priority lets the amount be replaced before normal-priority listeners read it.
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof Mob mob)) return;
        if (!isOpeningEligible(victim)) return;
        if (mob.level().isClientSide()) return;

        DamageSource source = event.getSource();
        // getEntity is the responsible entity, so a player's projectile also counts. Damage from
        // any other source leaves the opening running.
        if (!(source.getEntity() instanceof Player player)) {
            return;
        }

        // get rather than getOrCreate: a mob with no state cannot be in an opening, so it is
        // ignored.
        MobState state = MOB_STATES.get(victim.getUUID());
        if (state == null || state.phase != Phase.OPENING) {
            return;
        }

        long currentTick = getCurrentTick(victim);
        long elapsedSinceOpeningStart = currentTick - state.phaseStartTick;
        long timeRemainingInWindow = OPENING_WINDOW_TICKS - elapsedSinceOpeningStart;

        if (timeRemainingInWindow <= PERFECT_ZONE_TICKS) {
            float rawWeaponDamage = event.getAmount();
            // The max-HP part uses maximum health, so the bonus is the same whatever health the
            // mob has left.
            float perfectDamage = (victim.getMaxHealth() * PERFECT_MAX_HP_FRACTION)
                                  + (rawWeaponDamage * PERFECT_WEAPON_DAMAGE_SCALAR);
            
            event.setAmount(perfectDamage);

            // 300 ticks. The mob stays in STUNNED_WAITING for as long as this effect is present,
            // however it ends.
            victim.addEffect(new MobEffectInstance(
                        ModEffects.STUN,
                        300, // 15-second stun
                        0,
                        false,
                        true,
                        true
                    ));
            
            // 3) Calculate knockback direction (away from the attacker)
            double dx = victim.getX() - player.getX();
            double dz = victim.getZ() - player.getZ();
            // Horizontal distance only; the push has no vertical share from the attacker's
            // position.
            double distance = Math.sqrt(dx * dx + dz * dz);
            
            // Prevent weird angles if attacker is almost exactly at the victim's horizontal position
            if (distance > 0.001D) {
                dx /= distance;
                dz /= distance;
            } else {
                // Fallback to the victim's facing direction
                dx = -Math.sin(Math.toRadians(victim.getYRot()));
                // This is the mob's own forward vector, so in this case it is pushed the way it
                // faces.
                dz = Math.cos(Math.toRadians(victim.getYRot()));
            }
            
            // 4) Flying mobs get no knockup
            boolean isFlyingMob = mob.getNavigation() instanceof FlyingPathNavigation;
            // Mobs that path through the air get a horizontal push only.
            double dy = isFlyingMob ? 0.0D : PERFECT_KNOCKUP;
            
            // 5) Apply Velocity
            victim.setDeltaMovement(dx * PERFECT_KNOCKBACK, dy, dz * PERFECT_KNOCKBACK);
            
            // 6) Flag velocity sync so the client visually pushes the entity correctly on the screen
            victim.syncVelocity = true;

            // 7) Play custom opening strike sound effect at the entity's position
            victim.level().playSound(
                null,                           // source player (null means it plays for all nearby players)
                victim.getX(), 
                victim.getY(), 
                victim.getZ(),
                ModSounds.OPENING_STRIKE.get(),    // Our registered SoundEvent reference
                SoundSource.HOSTILE,            // Sound category
                1.0F,                           // Volume
                1.0F                            // Pitch
            );
            
            // 8) Force Client Sync
            sendOpeningStatePacket(mob, false);
            
            // The phase is changed only after the packet is sent. While the stun lasts, the tick
            // handler cannot roll a new opening.
            state.phase = Phase.STUNNED_WAITING;
            state.phaseStartTick = currentTick;
            
        } else {
            // A hit before the perfect zone keeps its normal damage and starts a fresh cooldown.
            exitOpeningState(mob, state, currentTick);
        }
    }

    // ————————————————————————————————————————————————————————————
    // CLEANUP ON MOB DEATH
    // ————————————————————————————————————————————————————————————
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity e = event.getEntity();
        if (!(e instanceof Mob mob)) return;
        if (!isOpeningEligible(e)) return;
        if (mob.level().isClientSide()) return;

        // A closing packet is sent only if an opening was showing.
        MobState state = MOB_STATES.remove(mob.getUUID());
        if (state != null && state.phase == Phase.OPENING) {
            sendOpeningStatePacket(mob, false);
        }
        LAST_AGGRO_TICK.remove(mob.getUUID());
    }

    /**
     * Applies to every entity, eligible or not. No packet is sent here.
     */
    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        Entity e = event.getEntity();
        if (e.level().isClientSide()) return;
        MOB_STATES.remove(e.getUUID());
        LAST_AGGRO_TICK.remove(e.getUUID());
    }
}
