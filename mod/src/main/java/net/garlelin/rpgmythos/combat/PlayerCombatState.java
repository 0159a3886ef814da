/*
 * Holds one player's mutable combat fields, which CombatStateManager reads and writes through
 * plain accessors. A tick field set to -1 means unset. The class has no logic beyond the version
 * counter and reset.
 */
package net.garlelin.rpgmythos.combat;

import java.util.EnumSet;

import net.minecraft.world.item.Item;

public final class PlayerCombatState {
    private CombatPhase phase = CombatPhase.IDLE;
    /**
     * The getter returns this set itself, so callers change it in place. It is empty whenever the
     * phase is IDLE after a reset or return to idle.
     */
    private final EnumSet<AttackFinishCondition> pendingFinishConditions = EnumSet.noneOf(AttackFinishCondition.class);
    private boolean perfectWindowAllowed;
    private long blockStartTick = -1L;
    private long watchdogExpiryTick = -1L;
    /**
     * Rises only through bumpVersion and is not cleared by reset, so each change to the state
     * produces a higher number. The int would wrap after 2^31-1 bumps.
     */
    private int stateVersion;
    private boolean specialArmed;
    /**
     * Names the item that armed the special. It is null whenever specialArmed is false after a
     * disarm, a special start or a reset.
     */
    private Item specialArmedItem;
    private long specialArmTick = -1L;
    private long specialEndTick = -1L;
    private boolean attackStartedByClientHint;

    public CombatPhase getPhase() {
        return phase;
    }

    public void setPhase(CombatPhase phase) {
        this.phase = phase;
    }

    public EnumSet<AttackFinishCondition> getPendingFinishConditions() {
        return pendingFinishConditions;
    }

    public boolean isPerfectWindowAllowed() {
        return perfectWindowAllowed;
    }

    public void setPerfectWindowAllowed(boolean perfectWindowAllowed) {
        this.perfectWindowAllowed = perfectWindowAllowed;
    }

    public long getBlockStartTick() {
        return blockStartTick;
    }

    public void setBlockStartTick(long blockStartTick) {
        this.blockStartTick = blockStartTick;
    }

    public long getWatchdogExpiryTick() {
        return watchdogExpiryTick;
    }

    public void setWatchdogExpiryTick(long watchdogExpiryTick) {
        this.watchdogExpiryTick = watchdogExpiryTick;
    }

    public int getStateVersion() {
        return stateVersion;
    }

    /**
     * Called after every change the client should see; the manager sends the new value in its sync
     * packet.
     */
    public void bumpVersion() {
        this.stateVersion++;
    }

    public boolean isSpecialArmed() {
        return specialArmed;
    }

    public void setSpecialArmed(boolean specialArmed) {
        this.specialArmed = specialArmed;
    }

    public Item getSpecialArmedItem() {
        return specialArmedItem;
    }

    public void setSpecialArmedItem(Item specialArmedItem) {
        this.specialArmedItem = specialArmedItem;
    }

    public long getSpecialArmTick() {
        return specialArmTick;
    }

    public void setSpecialArmTick(long specialArmTick) {
        this.specialArmTick = specialArmTick;
    }

    public long getSpecialEndTick() {
        return specialEndTick;
    }

    public void setSpecialEndTick(long specialEndTick) {
        this.specialEndTick = specialEndTick;
    }

    public boolean isAttackStartedByClientHint() {
        return attackStartedByClientHint;
    }

    public void setAttackStartedByClientHint(boolean attackStartedByClientHint) {
        this.attackStartedByClientHint = attackStartedByClientHint;
    }

    /**
     * Returns every field except stateVersion to its default. Callers bump the version afterwards
     * so the reset counts as a new state.
     */
    public void reset() {
        this.phase = CombatPhase.IDLE;
        this.pendingFinishConditions.clear();
        this.perfectWindowAllowed = false;
        this.blockStartTick = -1L;
        this.watchdogExpiryTick = -1L;
        this.specialArmed = false;
        this.specialArmedItem = null;
        this.specialArmTick = -1L;
        this.specialEndTick = -1L;
        this.attackStartedByClientHint = false;
    }
}
