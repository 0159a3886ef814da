package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Supplier;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.GargoyleAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gargoyle — a large stone-gargoyle melee bruiser with a petrification attack.
 *
 * Ground ↔ Flying ↔ Landing state machine:
 *
 * WALKING is the default mode. With a live target:
 * Every 15s (and immediately when a new target is acquired):
 * • roll `rollFlying = random(10) < 3` (30%)
 * • if true → switchToFlyingMode()
 * • if false AND currently flying → set seekingLanding=true (land when possible)
 * • clear forcedFlightThisCycle and reset the 15s cooldown
 * Every 5s while WALKING:
 * • check hasWalkPathTo(target). If false and !forcedFlightThisCycle → switch to
 * flying and set forcedFlightThisCycle.
 * • Skipped while FLYING (a walking path is meaningless until we land).
 *
 * While FLYING and seeking a landing (or with no target):
 * • every 2s scan a box (±15 horizontally, ±8 vertically) for a two-block air
 * pocket above a solid, fluid-free block. The nearest spot is cached and
 * flyingNavigation paths to it; on arrival (within 2 blocks) we switch to WALKING.
 * • If navigation never completes, touchdown is forced after a grace period.
 *
 * Stun forces ground movement and drops the gargoyle out of flight once it
 * touches the ground. The gargoyle never takes fall damage.
 */
public class GargoyleEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {
	// ------------------------------------------------------------------
	// Debug logging switch — off by default so production doesn't spam.
	private static final boolean DEBUG_LOG = false;
	// Throttle interval for the per-tick "current state" snapshot.
	// 40 ticks = 2 s.
	private static final int DEBUG_LOG_INTERVAL_TICKS = 40;
	// ------------------------------------------------------------------

	// -- Touch attack --
	public static final float MELEE_RANGE = 2.5F;
	public static final double MELEE_ATTACK_CHANCE = 0.80;
	// -- Petrify (used as range label for AI ranged-vs-melee choices) --
	public static final float PETRIFY_RANGE = 12.5F;
	// -- Aggro detection & give-up thresholds --
	public static final float DETECTION_RANGE = 20.0F;
	public static final float AGGRO_RANGE = 25.0F;

	// -- Mode-decision intervals (ticks) --
	private static final int MODE_DECISION_INTERVAL_TICKS = 300;
	// 15s
	private static final int PATH_CHECK_INTERVAL_TICKS = 100;
	// 5s
	private static final int LANDING_SEARCH_INTERVAL_TICKS = 40;
	// 2s
	private static final int LANDING_SEARCH_RADIUS = 15;
	private static final int LANDING_ARRIVAL_GRACE_TICKS = 100;

	// -- DataAccessor: client-side mirror of flying state for animation controller --
	private static final EntityDataAccessor<Boolean> DATA_FLYING = SynchedEntityData.defineId(GargoyleEntity.class,
	    EntityDataSerializers.BOOLEAN);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	// Pre-instantiated navigations + move controls, swapped on mode toggle.
	private final GroundPathNavigation groundNavigation;
	private final FlyingPathNavigation flyingNavigation;
	private final MoveControl groundMoveControl;
	private final FlyingMoveControl flyingMoveControl;

	// Tracked so a freshly acquired target triggers an immediate mode reroll.
	private boolean hadTargetLastTick = false;
	// Set when the 5s walking-path check forces a flight; cleared on each
	// 15s reroll and when the target is lost. While set, a failed path check
	// doesn't trigger a second forced flight in the same cycle.
	private boolean forcedFlightThisCycle = false;
	// True when our AI wants us to land; set by the 15s reroll if it didn't
	// pick the flying branch while we were airborne.
	private boolean seekingLanding = false;

	// -- Schedule counters and cached landing target --
	private int modeDecisionCooldown = MODE_DECISION_INTERVAL_TICKS;
	private int pathCheckCooldown = PATH_CHECK_INTERVAL_TICKS;
	private int landingSearchCooldown = 0;

	private int landingArrivalTicks = 0;
	@Nullable
	private BlockPos landingTarget = null;

	// -- Position snapshot for per-movement debug logging --
	@Nullable
	private Vec3 lastLoggedPos = null;
	private int lastLoggedTick = 0;

	public GargoyleEntity(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		// super(..) constructor runs → createNavigation already set navigation
		// to GroundPathNavigation. We just cache the typed reference for easy
		// access and build the Flying alternative so we can swap on demand.
		this.groundNavigation = (GroundPathNavigation) this.navigation;
		// Captures the default move control the Mob constructor created, so switchToWalkingMode
		// can restore it after flight.
		this.groundMoveControl = this.moveControl;

		// Configure the flying navigation before storing it in the final field.
		FlyingPathNavigation flyNav = new FlyingPathNavigation(this, level);
		flyNav.setCanOpenDoors(false);
		flyNav.setCanFloat(true);
		flyNav.setRequiredPathLength(48F);
		this.flyingNavigation = flyNav;
		// Turns at most 20 degrees per tick; the third argument keeps no-gravity on between moves
		// so it hovers instead of dropping, which is why every exit from flight sets gravity back.
		this.flyingMoveControl = new FlyingMoveControl(this, 20, true);
	}

	// Mob's constructor calls this before our fields are assigned, so just
	// return a fresh instance and cache it after super().
	@Override
	protected PathNavigation createNavigation(Level level) {
		// Runs inside the Mob constructor before this class's fields are assigned, so it may use
		// only its parameters; the constructor casts the result to GroundPathNavigation, so
		// returning any other type fails there.
		GroundPathNavigation groundNav = new GroundPathNavigation(this, level);
		groundNav.setCanFloat(true);
		return groundNav;
	}

	// -- Synched data --

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Starts in walking mode; kept in synched data so the client's animation controller sees
		// the server's mode.
		builder.define(DATA_FLYING, false);
	}

	// -- Attributes --

	public static AttributeSupplier.Builder createAttributes() {
		// FOLLOW_RANGE is AGGRO_RANGE (25); FLYING_SPEED applies under the flying move control;
		// step height 1.0625 lets it walk up full blocks.
		return PathfinderMob.createMobAttributes().add(Attributes.MAX_HEALTH, 250D).add(Attributes.MOVEMENT_SPEED, 0.315D)
		    .add(Attributes.STEP_HEIGHT, 1.0625D).add(Attributes.FLYING_SPEED, 0.1D).add(Attributes.ATTACK_DAMAGE, 10D)
		    .add(Attributes.KNOCKBACK_RESISTANCE, 0.95D).add(Attributes.FOLLOW_RANGE, AGGRO_RANGE)
		    // Custom power stats (registered in ModAttributes)
		    .add(ModAttributes.OFFENCE_LEVEL, 30D).add(ModAttributes.POWER_LEVEL, 10D).add(ModAttributes.DEFENCE_LEVEL, 15D)
		    .add(ModAttributes.WEAPON_OFFENCE_STAT, 22D).add(ModAttributes.WEAPON_POWER_STAT, 18D)
		    .add(ModAttributes.ARMOUR_DEFENCE_STAT, 15D).add(ModAttributes.PHYSICAL_MITIGATION, 10D)
		    .add(ModAttributes.FLAT_REDUCTION, 0D);
	}

	// -- AI goals --

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(0, new FloatGoal(this));
		this.goalSelector.addGoal(1, new GargoyleAttackGoal(this));
		this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));

		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		// The predicate compares squared distances (20² = 400). Detection is 20 blocks while
		// FOLLOW_RANGE is 25, so a player between 20 and 25 blocks is kept as a target but not
		// newly picked.
		this.targetSelector.addGoal(2,
		    new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
		        (target, level) -> this.distanceToSqr(target) <= DETECTION_RANGE * DETECTION_RANGE));
	}

	// ------------------------------------------------------------------
	// Flight mode switch
	// ------------------------------------------------------------------

	public boolean isFlying() {
		// Reads synched data, so it answers the same on client and server.
		return this.entityData.get(DATA_FLYING);
	}

	private void switchToFlyingMode() {
		if (isFlying())
			return; // already airborne, don't reset target mid-air
		// Stop the ground navigation before swapping so no stale walk path remains.
		this.groundNavigation.stop();
		this.entityData.set(DATA_FLYING, true);
		// Swap the navigation + move-control so our goals move in flight.
		this.navigation = this.flyingNavigation;
		this.moveControl = this.flyingMoveControl;
		this.seekingLanding = false;
		this.landingTarget = null;
		landingArrivalTicks = 0;
		debugLog(() -> "-> switched to FLYING");
	}

	private void switchToWalkingMode() {
		if (!isFlying())
			return;
		// Clear flying-nav target before swapping so no stale move command.
		this.flyingNavigation.stop();
		this.entityData.set(DATA_FLYING, false);
		// Swap navigation + move-control back to the vanilla-defaults.
		this.navigation = this.groundNavigation;
		this.moveControl = this.groundMoveControl;
		// FlyingMoveControl was built to hover in place, so it leaves no-gravity switched on even
		// when idle; without this reset a landed gargoyle could stay weightless.
		this.setNoGravity(false);
		// Clear landing state and reset the walking-path check so we don't instantly re-fly.
		this.seekingLanding = false;
		this.landingTarget = null;
		landingArrivalTicks = 0;
		this.pathCheckCooldown = PATH_CHECK_INTERVAL_TICKS;
		debugLog(() -> "-> switched to WALKING (landed)");
	}

	// ------------------------------------------------------------------
	// Movement overrides — flying branch bypasses vanilla gravity
	// ------------------------------------------------------------------

	@Override
	public void travel(Vec3 input) {
		// Stun removes fly behavior: force ground travel while stunned so the
		// mob can't sit stationary in the air, then return to normal flight once
		// stun expires.
		if (this.hasEffect(ModEffects.STUN)) {
			// Checked before the flying branch so a stunned gargoyle uses normal gravity-driven
			// travel and falls; tickModeLogic leaves flight mode once it is on the ground.
			setNoGravity(false);
			super.travel(input);
			return;
		}
		// Flight movement runs only on the server; the client always takes vanilla travel.
		if (!isFlying() || level().isClientSide()) {
			super.travel(input);
			return;
		}

		// Server-side flight movement
		travelFlying(input, 0.5F);
	}

	// -- Fall damage: no fall distance is accumulated while flying.

	@Override
	protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {
		// No fall distance is tracked while flying, so hovering high and then landing does not
		// count as a fall.
		if (!isFlying()) {
			super.checkFallDamage(ya, onGround, onState, pos);
		}
	}

	// -- The gargoyle never takes fall damage.
	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		return false;
	}

	// ------------------------------------------------------------------
	// AI mode logic — runs every server AI tick. See class doc.
	// ------------------------------------------------------------------

	@Override
	protected void customServerAiStep(net.minecraft.server.level.ServerLevel level) {
		super.customServerAiStep(level);
		tickModeLogic(level);
	}

	private void tickModeLogic(net.minecraft.server.level.ServerLevel level) {
		// While stunned, decisions are locked. A flying gargoyle drops out of
		// flight mode once it has fallen to the ground.
		if (this.hasEffect(ModEffects.STUN)) {
			// Only on the ground; a stunned gargoyle in the air keeps flight mode and the flying
			// navigation while travel makes it fall.
			if (isFlying() && this.onGround()) {
				switchToWalkingMode();
			}
			return;
		}

		LivingEntity target = this.getTarget();
		// A dead target counts as none, so the resets below also run after a kill.
		boolean hasTarget = target != null && target.isAlive();

		debugLogModeState(target);

		// No target — keep looking for a landing spot if airborne, and reset
		// counters so the next aggro fires a fresh reroll.
		if (!hasTarget) {
			if (isFlying()) {
				tickLandingSeek(level);
			}
			modeDecisionCooldown = MODE_DECISION_INTERVAL_TICKS;
			forcedFlightThisCycle = false;
			hadTargetLastTick = false;
			return;
		}

		// Fresh aggro cycle — make the first reroll fire immediately.
		if (!hadTargetLastTick) {
			// Zero lets the post-decrement test below pass this same tick, so the first reroll
			// happens on the tick the target is acquired.
			modeDecisionCooldown = 0;
		}
		hadTargetLastTick = true;

		// 1) 15s mode reroll.
		if (modeDecisionCooldown-- <= 0) {
			// With the post-decrement test, a cooldown of 300 fires on the 301st AI tick, so a
			// cycle is 301 ticks.
			modeDecisionCooldown = MODE_DECISION_INTERVAL_TICKS;
			forcedFlightThisCycle = false;
			// A flying roll while already airborne returns early in switchToFlyingMode, so an
			// earlier seekingLanding stays set.
			boolean rollFlying = random.nextInt(10) < 3; // ~30%
			debugLog(() -> "15s reroll: rollFlying=" + rollFlying);
			if (rollFlying) {
				switchToFlyingMode();
			} else if (isFlying()) {
				// Picked walking for this cycle — if we're still in
				// the air from a prior reroll, start looking for
				// landing.
				seekingLanding = true;
			}
		}

		// 2) Walking-state unreachable-time check (every 5s).
		// Flying gargoyles skip this: a walking path to a mid-air hang is
		// meaningless until we actually land.
		if (!isFlying()) {
			if (pathCheckCooldown-- <= 0) {
				pathCheckCooldown = PATH_CHECK_INTERVAL_TICKS;
				boolean hasPath = hasWalkPathTo(target);
				debugLog(() -> "5s path check: hasWalkPathToTarget=" + hasPath);
				// The flag allows at most one forced flight per reroll cycle.
				if (!forcedFlightThisCycle && !hasPath) {
					forcedFlightThisCycle = true;
					switchToFlyingMode();
				}
			}
		} else if (seekingLanding) {
			// With a target, a flying gargoyle looks for ground only after a reroll set
			// seekingLanding; otherwise it stays airborne until a non-flying roll.
			tickLandingSeek(level);
		}
	}

	/** True if a walking path to {@code target} actually reaches it. */
	private boolean hasWalkPathTo(LivingEntity target) {
		// Accuracy 0 needs the path to end on the target's own block; a partial path that stops
		// short has canReach false and counts as no path.
		Path path = this.groundNavigation.createPath(target, 0);
		return path != null && path.canReach();
	}

	// ------------------------------------------------------------------
	// Landing-spot search while airborne
	// ------------------------------------------------------------------

	private void tickLandingSeek(net.minecraft.server.level.ServerLevel level) {
		if (landingTarget != null) {
			// Already chose a landing spot — wait for arrival
			if (flyingNavigation.isDone()) {
				// atCenterOf adds 0.5 on every axis; under 4.0 squared means within 2 blocks of
				// the centre of the air block above the floor.
				double distToTargetSq = distanceToSqr(net.minecraft.world.phys.Vec3.atCenterOf(landingTarget));
				if (distToTargetSq < 4.0D) {
					switchToWalkingMode();
				} else {
					// Nav gave up but we haven't actually arrived (e.g. unreachable path).
					// Clear so the next search can pick a fresh spot. Flight mode
					// stays unchanged until a landing succeeds.
					debugLog(() -> "landing path failed/aborted mid-air, clearing target");
					// landingSearchCooldown was set to 40 when this spot was chosen and is not
					// decremented while a spot is held, so the next scan comes 41 ticks after
					// clearing.
					landingTarget = null;
				}
				return;
			}
			// Grace timer: if nav neither completes nor fails, force touchdown
			// after the grace period rather than hovering indefinitely.
			this.landingArrivalTicks++;
			// Counts only ticks spent seeking; over 100 means the 101st such tick. Forcing walking
			// mode mid-air restores gravity so it falls, and causeFallDamage makes the drop
			// harmless.
			if (this.landingArrivalTicks > LANDING_ARRIVAL_GRACE_TICKS) {
				debugLog(() -> "landing grace timeout (nav never completed) - forcing walk mode at " + landingTarget);
				switchToWalkingMode();
			}
			return;
		}

		// Time to scan for a landing target?
		if (landingSearchCooldown-- > 0)
			return;
		landingSearchCooldown = LANDING_SEARCH_INTERVAL_TICKS;

		BlockPos spot = findLandingSpot(level);
		if (spot != null) {
			landingTarget = spot;
			landingArrivalTicks = 0;
			// Engage the FlyingPathNavigation toward the landing spot
			this.flyingNavigation.moveTo(spot.getX() + 0.5d, spot.getY(), spot.getZ() + 0.5d, 1.0d);
			debugLog(() -> "landing spot found: " + spot);
		} else {
			debugLog(() -> "no landing spot found this search (retrying)");
		}
	}

	/**
	 * Scan a box around our current position (±LANDING_SEARCH_RADIUS
	 * horizontally, ±8 vertically) for a two-block air pocket above a solid,
	 * fluid-free block, returning the nearest candidate.
	 */
	@Nullable
	private BlockPos findLandingSpot(net.minecraft.server.level.ServerLevel level) {
		// The box spans 31 × 17 × 31 = 16,337 positions, each costing up to four block or fluid
		// lookups, which is why scans are spaced out.
		BlockPos origin = blockPosition();
		int minY = -8;
		int maxY = 8;

		BlockPos best = null;
		double bestDistSq = Double.MAX_VALUE;

		// Scan every block within the box.
		BlockPos min = origin.offset(-LANDING_SEARCH_RADIUS, minY, -LANDING_SEARCH_RADIUS);
		BlockPos max = origin.offset(LANDING_SEARCH_RADIUS, maxY, LANDING_SEARCH_RADIUS);
		for (BlockPos candidate : BlockPos.betweenClosed(min, max)) {
			// 2-block height pocket: air at the landing, air above
			if (!level.getBlockState(candidate).isAir())
				continue;
			if (!level.getBlockState(candidate.above()).isAir())
				continue;
			BlockPos below = candidate.below();
			BlockState belowState = level.getBlockState(below);
			// Floor requirement: a solid block.
			if (!belowState.isSolid())
				continue;
			// Reject floors holding any fluid
			FluidState belowFluid = level.getFluidState(below);
			// A solid floor can still hold fluid, such as a waterlogged block; those floors are
			// skipped.
			if (!belowFluid.isEmpty())
				continue;

			// Distance is measured on the block grid from the gargoyle's block; strict < keeps the
			// first candidate in iteration order on ties.
			double distSq = candidate.distSqr(origin);
			if (distSq < bestDistSq) {
				bestDistSq = distSq;
				// BlockPos.betweenClosed hands out one mutable position that it moves on every
				// iteration, so the kept candidate must be copied with immutable() or it would
				// keep changing after the loop moves on.
				best = candidate.immutable();
			}
		}
		return best;
	}

	// ------------------------------------------------------------------
	// XP / loot
	// ------------------------------------------------------------------

	@Override
	public int getSkillExpDrop() {
		return 80;
	}

	@Override
	protected int getBaseExperienceReward(net.minecraft.server.level.ServerLevel level) {
		return 5;
	}

	// ------------------------------------------------------------------
	// Sounds
	// ------------------------------------------------------------------

	@Nullable
	@Override
	protected SoundEvent getAmbientSound() {
		return ModSounds.GARGOYLE_IDLE.get();
	}

	@Override
	protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
		return ModSounds.GARGOYLE_HURT.get();
	}

	public static boolean checkGargoyleSpawnRules(EntityType<GargoyleEntity> type, ServerLevelAccessor level,
	    EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
		if (level.getDifficulty() == Difficulty.PEACEFUL)
			return false;
		// Outside peaceful, the only requirement is a solid block under the spawn position.
		return level.getBlockState(pos.below()).isSolid();
	}

	// ------------------------------------------------------------------
	// GeckoLib animation
	// ------------------------------------------------------------------

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Movement controller — plays idle / walk / fly based on state.
		// Idle alternates between idle and idle2 every 100 ticks (5s),
		// creating visual variety on otherwise idle gargoyles.
		controllers.add(new AnimationController<>("movementController", 5, event -> {
			// The fly loop also plays when not in flight mode but off the ground, such as during a
			// jump or a stunned fall.
			if (isFlying() || !onGround()) {
				return event.setAndContinue(RawAnimation.begin().thenLoop("animation.gargoyle.fly"));
			}
			// 1.0E-6 squared means a horizontal speed above 0.001 blocks per tick.
			boolean walking = !this.getNavigation().isDone() || (this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6);
			if (walking) {
				return event.setAndContinue(RawAnimation.begin().thenLoop("animation.gargoyle.walk"));
			}
			// Alternate idle every 100 ticks (5s). Offset by entity ID so a crowd
			// doesn't all flip together.
			boolean useIdle2 = ((tickCount + getId() * 37) / 100) % 2 == 1;
			// Example: id 2 and tickCount 30 give (30 + 74) / 100 = 1, which is odd, so idle2
			// plays.
			String anim = useIdle2 ? "animation.gargoyle.idle2" : "animation.gargoyle.idle";
			return event.setAndContinue(RawAnimation.begin().thenLoop(anim));
		}));

		// Attack + petrify controller
		controllers
		    .add(new AnimationController<GargoyleEntity>("attackController", 0, event -> PlayState.STOP)
		        .triggerableAnim("attack",
		            RawAnimation.begin().thenPlay("animation.gargoyle.attack"))
		        .triggerableAnim("petrify",
		            RawAnimation.begin().thenPlay("animation.gargoyle.petrify")));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	// ------------------------------------------------------------------
	// Debug helpers (both no-op when DEBUG_LOG is false — no StringBuilder
	// allocation per call)
	// ------------------------------------------------------------------

	private void debugLogModeState(@Nullable LivingEntity target) {
		// No-op while DEBUG_LOG is false.
	}

	private static String fmt(double v) {
		return String.format("%.2f", v);
	}

	@SuppressWarnings("unused")
	private void debugLog(Supplier<String> s) {
		// No-op while DEBUG_LOG is false; the Supplier defers string building.
	}
}
