package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Shared base for the goblin family. Holds what would otherwise be duplicated
 * across the goblin subclasses:
 *
 * <ul>
 *   <li>Range / interval / cornered-hover tuning constants.</li>
 *   <li>Cornered-hover state ({@link #setCorneredUntil} /
 *       {@link #isCornered}).</li>
 *   <li>The single {@link #registerControllers} implementation — driven by
 *       a small {@link #getAnimationPrefix()} hook so subclasses just
 *       return the animation prefix instead of re-implementing the whole
 *       controller registrar.</li>
 *   <li>Shared sound hooks ({@link #getAmbientSound()},
 *       {@link #getHurtSound}, {@link #getDeathSound()}) and
 *       {@link #getBaseExperienceReward}.</li>
 * </ul>
 */
public abstract class AbstractGoblinEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible {

    // ── Detection ─────────────────────────────────────────────────────────────

    public static final float DETECTION_RANGE      = 24.0f;

    // ── Flee behaviour ────────────────────────────────────────────────────────

    public static final float FLEE_SAFE_BUFFER      = 8.0f;
    public static final float FLEE_SAFE_DISTANCE    = 32.0f;
    public static final float LOW_HEALTH_THRESHOLD  = 5.0f;
    public static final float MELEE_RANGE           = 2.0f;
    public static final float RETREAT_DISTANCE      = 7.0f;
    public static final int   ATTACK_COOLDOWN_TICKS = 30;

    // ── Stuck-path recovery ───────────────────────────────────────────────────

    public static final int STUCK_PATH_TIMEOUT_TICKS = 100;

    // ── Cornered hover ────────────────────────────────────────────────────────

    /** Ticks a goblin stays cornered. */
    public static final long CORNERED_GRACE_TICKS = 60L;

    // ── GeckoLib ──────────────────────────────────────────────────────────────

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Cornered-hover state ──────────────────────────────────────────────────

    /**
     * While non-negative and still in the future, the goblin is "cornered".
     * {@code -1L} means not cornered.
     */
    private long corneredUntilTick = -1L;

    // ── Constructor ───────────────────────────────────────────────────────────

    protected AbstractGoblinEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    // ── Cornered-hover helpers ────────────────────────────────────────────────

    /**
     * Marks this goblin as "cornered" until the given game-time tick.
     */
    public void setCorneredUntil(long gameTime) {
        // Takes an absolute game-time tick, not a duration, so callers add CORNERED_GRACE_TICKS
        // themselves. Passing -1 clears the state.
        this.corneredUntilTick = gameTime;
    }

    public boolean isCornered() {
        // The -1 sentinel never counts as cornered. Otherwise the state ends once game time
        // reaches the stored tick: a deadline of 1060 keeps the goblin cornered through tick 1059.
        return this.corneredUntilTick >= 0L
            && this.level().getGameTime() < this.corneredUntilTick;
    }

    // ── GeckoLib ──────────────────────────────────────────────────────────────

    /**
     * Animation file prefix. The full animation IDs become
     * {@code "animation.<prefix>.walk"}, {@code "animation.<prefix>.idle"} and
     * {@code "animation.<prefix>.attack"}.
     */
    protected abstract String getAnimationPrefix();

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The prefix is read once at registration and captured by both lambdas, so it must not
        // change per instance after construction.
        String prefix = this.getAnimationPrefix();

        // walk while pathing or moving horizontally, otherwise idle
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // An active path counts as walking even at zero velocity. The squared threshold 1.0e-6
            // equals 0.001 blocks per tick horizontally, so tiny knockback drift still plays the
            // walk loop.
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            return walking
                    ? event.setAndContinue(RawAnimation.begin().thenLoop("animation." + prefix + ".walk"))
                    : event.setAndContinue(RawAnimation.begin().thenLoop("animation." + prefix + ".idle"));
        }));

        // triggerable attack animation
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation." + prefix + ".attack")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // ── Sounds ────────────────────────────────────────────────────────────────

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.GOBLIN_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.GOBLIN_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.GOBLIN_HURT.get(); // reuses the hurt sound
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        // Gives 3, 4 or 5 experience.
        return 3 + this.random.nextInt(3);
    }

}
