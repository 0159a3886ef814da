/*
 * Keeps each player's server-side combat phase (idle, blocking, charging, attacking or special) in
 * a concurrent map keyed by UUID and sends every change to that player's client. The can-start
 * checks and the begin and request methods move a player between phases. tick, run for each
 * player, removes pending finish conditions as the swing, the attack cooldown and the special
 * timer complete. It returns the player to IDLE once none are left or a watchdog tick has passed.
 * Each phase change clears the fields that do not apply to the new phase, bumps the state version
 * and sends a sync packet, except resetOffline, which has no player to send to.
 */
package net.garlelin.rpgmythos.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.garlelin.rpgmythos.ISpecialWeapon;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class CombatStateManager {
    /**
     * Holds one entry per player UUID, created on first use by get and removed only by forget.
     * computeIfAbsent on a ConcurrentHashMap never creates two states for one UUID, even under
     * concurrent calls.
     */
    private static final Map<UUID, PlayerCombatState> STATES = new ConcurrentHashMap<>();
    /**
     * Watchdog limits in game ticks. An attack ends at most 100 ticks after it starts or is last
     * refreshed, and a charge 40 ticks after its last touch. A special ends 40 ticks after its own
     * end tick, even if the swing or cooldown never reports done.
     */
    private static final long ATTACK_WATCHDOG_TICKS = 100L;
    private static final long CHARGE_WATCHDOG_TICKS = 40L;
    private static final long SPECIAL_WATCHDOG_TICKS = 40L;

    private CombatStateManager() {}

    /**
     * Creates the state on first use, so callers never get null. Even a read-only query such as
     * getPhase adds an entry.
     */
    public static PlayerCombatState get(ServerPlayer player) {
        return STATES.computeIfAbsent(player.getUUID(), id -> new PlayerCombatState());
    }

    public static void forget(UUID uuid) {
        STATES.remove(uuid);
    }

    /**
     * Takes only a UUID, so it cannot sync. Bumping the version still moves it past whatever
     * number was last sent.
     */
    public static void resetOffline(UUID uuid) {
        PlayerCombatState state = STATES.computeIfAbsent(uuid, id -> new PlayerCombatState());
        state.reset();
        state.bumpVersion();
    }

    public static void resetForLogin(ServerPlayer player) {
        PlayerCombatState state = get(player);
        state.reset();
        state.bumpVersion();
        sync(player);
    }

    /**
     * Also stops any item in use, so a shield still raised does not outlast a state that is now
     * IDLE.
     */
    public static void resetForOnlineCleanup(ServerPlayer player) {
        PlayerCombatState state = get(player);
        state.reset();
        state.bumpVersion();
        sync(player);
        if (player.isUsingItem()) {
            player.stopUsingItem();
        }
    }

    public static CombatPhase getPhase(ServerPlayer player) {
        return get(player).getPhase();
    }

    public static boolean isBlockingItem(ItemStack stack) {
        return BlockingItems.isBlockingItem(stack);
    }

    /**
     * Non-blocking items always pass. A blocking item can start only from IDLE with nothing
     * pending, so a shield cannot be raised during an attack, charge or special.
     */
    public static boolean canStartBlocking(ServerPlayer player, ItemStack stack) {
        if (!isBlockingItem(stack)) {
            return true;
        }
        PlayerCombatState state = get(player);
        return state.getPhase() == CombatPhase.IDLE && state.getPendingFinishConditions().isEmpty();
    }

    /**
     * Runs no guard of its own; canStartBlocking is the matching check. With the perfect window
     * allowed, the current game time is stored for isWithinPerfectWindow. Otherwise -1 disables
     * the window.
     */
    public static void beginBlocking(ServerPlayer player, boolean perfectWindowAllowed) {
        PlayerCombatState state = get(player);
        state.setPhase(CombatPhase.BLOCKING);
        state.getPendingFinishConditions().clear();
        state.setPerfectWindowAllowed(perfectWindowAllowed);
        state.setBlockStartTick(perfectWindowAllowed ? player.level().getGameTime() : -1L);
        state.setWatchdogExpiryTick(-1L);
        state.setAttackStartedByClientHint(false);
        state.bumpVersion();
        sync(player);
    }

    /**
     * Does nothing unless BLOCKING. Releasing a shield after an attack or special has already
     * replaced blocking therefore leaves that phase alone.
     */
    public static void onShieldReleased(ServerPlayer player) {
        PlayerCombatState state = get(player);
        if (state.getPhase() != CombatPhase.BLOCKING) {
            return;
        }
        state.setPhase(CombatPhase.IDLE);
        state.getPendingFinishConditions().clear();
        state.setPerfectWindowAllowed(false);
        state.setBlockStartTick(-1L);
        state.setWatchdogExpiryTick(-1L);
        state.setAttackStartedByClientHint(false);
        state.bumpVersion();
        sync(player);
    }

    /**
     * Needs an item implementing ISpecialWeapon, plus the same phase rule as canStartSpecial.
     */
    public static boolean canArmSpecial(ServerPlayer player, ItemStack stack) {
        if (!(stack.getItem() instanceof ISpecialWeapon)) {
            return false;
        }

        PlayerCombatState state = get(player);
        return (state.getPhase() == CombatPhase.IDLE || state.getPhase() == CombatPhase.BLOCKING)
                && state.getPendingFinishConditions().isEmpty();
    }

    /**
     * Leaves the phase unchanged, so the armed flag can sit alongside IDLE or BLOCKING. The sync
     * carries specialArmed to the client.
     */
    public static void armSpecial(ServerPlayer player, ItemStack stack) {
        PlayerCombatState state = get(player);
        state.setSpecialArmed(true);
        state.setSpecialArmedItem(stack.getItem());
        state.setSpecialArmTick(player.level().getGameTime());
        state.bumpVersion();
        sync(player);
    }

    /**
     * Returns early when not armed, which avoids a version bump and a packet that would carry no
     * change.
     */
    public static void disarmSpecial(ServerPlayer player) {
        PlayerCombatState state = get(player);
        if (!state.isSpecialArmed()) {
            return;
        }

        state.setSpecialArmed(false);
        state.setSpecialArmedItem(null);
        state.setSpecialArmTick(-1L);
        state.bumpVersion();
        sync(player);
    }

    public static boolean canStartSpecial(ServerPlayer player) {
        PlayerCombatState state = get(player);
        return (state.getPhase() == CombatPhase.IDLE || state.getPhase() == CombatPhase.BLOCKING)
                && state.getPendingFinishConditions().isEmpty();
    }

    /**
     * Uses up the armed flag and waits on three conditions. Example: now=1000 and durationTicks=20
     * give endTick 1020 and watchdog 1060. A duration of 0 or less is clamped to 1, giving endTick
     * 1001.
     */
    public static boolean beginSpecial(ServerPlayer player, long durationTicks) {
        PlayerCombatState state = get(player);
        if (!canStartSpecial(player)) {
            return false;
        }

        long now = player.level().getGameTime();
        // Read before the phase changes. It checks both the tracked phase and the vanilla
        // isBlocking, because the two can disagree.
        boolean wasBlocking = state.getPhase() == CombatPhase.BLOCKING || player.isBlocking();
        state.setPhase(CombatPhase.SPECIAL);
        state.getPendingFinishConditions().clear();
        state.getPendingFinishConditions().add(AttackFinishCondition.SWING_COMPLETED);
        state.getPendingFinishConditions().add(AttackFinishCondition.ATTACK_COOLDOWN_READY);
        state.getPendingFinishConditions().add(AttackFinishCondition.SPECIAL_DURATION_ELAPSED);
        state.setSpecialArmed(false);
        state.setSpecialArmedItem(null);
        state.setSpecialArmTick(-1L);
        long endTick = now + Math.max(1L, durationTicks);
        state.setSpecialEndTick(endTick);
        state.setWatchdogExpiryTick(endTick + SPECIAL_WATCHDOG_TICKS);
        state.setPerfectWindowAllowed(false);
        state.setBlockStartTick(-1L);
        state.setAttackStartedByClientHint(false);
        state.bumpVersion();
        sync(player);

        // The state is already SPECIAL at this point. If stopping use leads to onShieldReleased,
        // that call finds a phase other than BLOCKING and returns.
        if (wasBlocking) {
            player.stopUsingItem();
        }

        return true;
    }

    /**
     * Besides IDLE or BLOCKING with nothing pending, allows an attack started from a client hint
     * to be turned into a charge.
     */
    public static boolean canStartCharging(ServerPlayer player) {
        PlayerCombatState state = get(player);
        CombatPhase phase = state.getPhase();
        if (phase == CombatPhase.IDLE || phase == CombatPhase.BLOCKING) {
            return state.getPendingFinishConditions().isEmpty();
        }
        return phase == CombatPhase.ATTACKING && state.isAttackStartedByClientHint();
    }

    /**
     * SPECIAL refuses. An ongoing charge only has its watchdog pushed out, for example now=500
     * gives 540, with no version bump or sync.
     */
    public static boolean beginCharge(ServerPlayer player) {
        PlayerCombatState state = get(player);
        long now = player.level().getGameTime();
        if (state.getPhase() == CombatPhase.SPECIAL) {
            return false;
        }
        if (state.getPhase() == CombatPhase.CHARGING) {
            state.setWatchdogExpiryTick(now + CHARGE_WATCHDOG_TICKS);
            return true;
        }

        if (!canStartCharging(player)) {
            return false;
        }

        boolean wasBlocking = state.getPhase() == CombatPhase.BLOCKING || player.isBlocking();
        state.setPhase(CombatPhase.CHARGING);
        state.getPendingFinishConditions().clear();
        state.setPerfectWindowAllowed(false);
        state.setBlockStartTick(-1L);
        state.setWatchdogExpiryTick(now + CHARGE_WATCHDOG_TICKS);
        state.setAttackStartedByClientHint(false);
        state.bumpVersion();
        sync(player);

        if (wasBlocking) {
            player.stopUsingItem();
        }

        return true;
    }

    /**
     * Keeps a charge alive. It must be called within 40 ticks of the last start or touch, or tick
     * returns the player to IDLE. It is ignored outside CHARGING.
     */
    public static void touchCharge(ServerPlayer player) {
        PlayerCombatState state = get(player);
        if (state.getPhase() == CombatPhase.CHARGING) {
            state.setWatchdogExpiryTick(player.level().getGameTime() + CHARGE_WATCHDOG_TICKS);
        }
    }

    /**
     * The attack that follows is marked as not hinted, so later client-hint requests will not
     * refresh its watchdog.
     */
    public static void finishCharge(ServerPlayer player) {
        PlayerCombatState state = get(player);
        if (state.getPhase() == CombatPhase.CHARGING) {
            enterAttacking(player, state, false);
        }
    }

    public static void requestAttack(ServerPlayer player) {
        requestAttack(player, false);
    }

    /**
     * Client hints count only while blocking, either tracked or vanilla. Otherwise they are
     * dropped.
     */
    public static void requestAttackFromClientHint(ServerPlayer player) {
        PlayerCombatState state = get(player);
        if (state.getPhase() == CombatPhase.BLOCKING || player.isBlocking()) {
            requestAttack(player, true);
        }
    }

    /**
     * SPECIAL and CHARGING ignore requests. During ATTACKING, a request only refreshes the
     * watchdog, for example now=200 gives 300. A hint refreshes only a hint-started attack. A
     * normal request clears the hint flag, which shuts the charge path in canStartCharging.
     */
    private static void requestAttack(ServerPlayer player, boolean clientHint) {
        PlayerCombatState state = get(player);
        long now = player.level().getGameTime();

        if (state.getPhase() == CombatPhase.SPECIAL) {
            return;
        }

        if (state.getPhase() == CombatPhase.CHARGING) {
            return;
        }

        if (state.getPhase() == CombatPhase.ATTACKING) {
            if (clientHint && !state.isAttackStartedByClientHint()) {
                return;
            }
            if (!clientHint) {
                state.setAttackStartedByClientHint(false);
            }
            state.setWatchdogExpiryTick(now + ATTACK_WATCHDOG_TICKS);
            return;
        }

        // From IDLE or BLOCKING this enters ATTACKING without the pending-condition check used by
        // the can-start methods.
        boolean wasBlocking = state.getPhase() == CombatPhase.BLOCKING || player.isBlocking();
        enterAttacking(player, state, clientHint);

        if (wasBlocking) {
            player.stopUsingItem();
        }
    }

    /**
     * IDLE and BLOCKING do nothing here. A condition, once removed, is never added back during the
     * phase. A swing that ends and then restarts still counts as completed.
     */
    public static void tick(ServerPlayer player) {
        PlayerCombatState state = get(player);
        long now = player.level().getGameTime();

        if (state.getPhase() == CombatPhase.ATTACKING) {
            if (!player.isSwinging()) {
                state.getPendingFinishConditions().remove(AttackFinishCondition.SWING_COMPLETED);
            }

            if (isAttackCooldownReady(player)) {
                state.getPendingFinishConditions().remove(AttackFinishCondition.ATTACK_COOLDOWN_READY);
            }

            // A watchdog of -1 is disabled. Otherwise the check is inclusive: with expiry 300,
            // tick 300 already ends the attack.
            boolean watchdogExpired = state.getWatchdogExpiryTick() >= 0L && now >= state.getWatchdogExpiryTick();
            if (state.getPendingFinishConditions().isEmpty() || watchdogExpired) {
                setIdle(player, state);
            }
            return;
        }

        if (state.getPhase() == CombatPhase.CHARGING) {
            // Charging has no finish conditions, so only the watchdog ends it. touchCharge and
            // beginCharge push the watchdog forward.
            boolean watchdogExpired = state.getWatchdogExpiryTick() >= 0L && now >= state.getWatchdogExpiryTick();
            if (watchdogExpired) {
                setIdle(player, state);
            }
            return;
        }

        if (state.getPhase() == CombatPhase.SPECIAL) {
            if (!player.isSwinging()) {
                state.getPendingFinishConditions().remove(AttackFinishCondition.SWING_COMPLETED);
            }

            if (isAttackCooldownReady(player)) {
                state.getPendingFinishConditions().remove(AttackFinishCondition.ATTACK_COOLDOWN_READY);
            }

            // With endTick 1020, the duration condition clears at tick 1020, not at 1021.
            if (state.getSpecialEndTick() >= 0L && now >= state.getSpecialEndTick()) {
                state.getPendingFinishConditions().remove(AttackFinishCondition.SPECIAL_DURATION_ELAPSED);
            }

            boolean watchdogExpired = state.getWatchdogExpiryTick() >= 0L && now >= state.getWatchdogExpiryTick();
            if (state.getPendingFinishConditions().isEmpty() || watchdogExpired) {
                setIdle(player, state);
            }
        }
    }

    /**
     * The elapsed time is compared inclusively. With start 1000 and windowTicks 5, ticks 1000 to
     * 1005 pass and 1006 fails. The check fails whenever the window was not allowed when blocking
     * began.
     */
    public static boolean isWithinPerfectWindow(ServerPlayer player, long windowTicks) {
        PlayerCombatState state = get(player);
        if (state.getPhase() != CombatPhase.BLOCKING) {
            return false;
        }
        if (!state.isPerfectWindowAllowed()) {
            return false;
        }
        if (state.getBlockStartTick() < 0L) {
            return false;
        }
        long elapsed = player.level().getGameTime() - state.getBlockStartTick();
        return elapsed <= windowTicks;
    }

    /**
     * Shared by finishCharge and requestAttack. It waits on swing and cooldown only, clears any
     * special end tick and sets the watchdog to now+100.
     */
    private static void enterAttacking(ServerPlayer player, PlayerCombatState state, boolean clientHint) {
        state.setPhase(CombatPhase.ATTACKING);
        state.getPendingFinishConditions().clear();
        state.getPendingFinishConditions().add(AttackFinishCondition.SWING_COMPLETED);
        state.getPendingFinishConditions().add(AttackFinishCondition.ATTACK_COOLDOWN_READY);
        state.setWatchdogExpiryTick(player.level().getGameTime() + ATTACK_WATCHDOG_TICKS);
        state.setPerfectWindowAllowed(false);
        state.setBlockStartTick(-1L);
        state.setSpecialEndTick(-1L);
        state.setAttackStartedByClientHint(clientHint);
        state.bumpVersion();
        sync(player);
    }

    /**
     * Leaves specialArmed and its item untouched, so an armed special survives the return to IDLE.
     */
    private static void setIdle(ServerPlayer player, PlayerCombatState state) {
        state.setPhase(CombatPhase.IDLE);
        state.getPendingFinishConditions().clear();
        state.setPerfectWindowAllowed(false);
        state.setBlockStartTick(-1L);
        state.setWatchdogExpiryTick(-1L);
        state.setSpecialEndTick(-1L);
        state.setAttackStartedByClientHint(false);
        state.bumpVersion();
        sync(player);
    }

    /**
     * getAttackStrengthScale(0.0F) gives the vanilla attack cooldown progress from 0 to 1. Only a
     * full 1.0 counts as ready.
     */
    private static boolean isAttackCooldownReady(ServerPlayer player) {
        return player.getAttackStrengthScale(0.0F) >= 1.0F;
    }

    /**
     * Sends the phase as its ordinal, so reordering CombatPhase changes the values sent. The state
     * is looked up again from the map rather than passed in.
     */
    private static void sync(ServerPlayer player) {
        PlayerCombatState state = get(player);
        PacketDistributor.sendToPlayer(player, new CombatStateSyncPacket(
                state.getPhase().ordinal(),
                state.getStateVersion(),
                state.isSpecialArmed()));
    }
}
