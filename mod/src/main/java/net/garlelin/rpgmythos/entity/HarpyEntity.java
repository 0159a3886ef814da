package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.garlelin.rpgmythos.HealingHandler;
import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.HarpyAttackGoal;
import net.garlelin.rpgmythos.entity.goal.HarpyBarterGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Harpy: walks or flies, grabs and carries small targets into the air, and barters
 * diamonds for loot. Takes no fall damage.
 */
public class HarpyEntity extends PathfinderMob implements GeoEntity, IOpeningStateEligible, ICustomSkillExpDrop {

    private static final Logger LOGGER = LogUtils.getLogger();
    /** Local debug-log toggle. */
    private static final boolean DEBUG_LOG = false;
    private static final int DEBUG_LOG_INTERVAL_TICKS = 40;

    // --- Tuning constants ---

    /** Distance at which the harpy can strike its target. */
    public static final float ATTACK_RANGE = 3.0f;
    /** Distance within which the harpy can attempt a grab. */
    public static final float GRAB_RANGE = 2.6f;
    /** Range for targeting. */
    public static final float AGGRO_RANGE = 24.0f;
    /** Chance that an attack attempts a grab. */
    public static final double GRAB_CHANCE = 0.15;
    /** How high the harpy attempts to carry targets. */
    public static final double GRAB_HEIGHT = 12.0;
    /** Minimum open space above the harpy needed to start a grab. */
    private static final double MIN_GRAB_CLEARANCE = 5.0;

    /**
     * Bounding-box dimensions (in blocks) above which a mob is considered too big to grab.
     */
    private static final double MAX_GRAB_WIDTH  = 1.2;
    private static final double MAX_GRAB_HEIGHT = 2.2;
    /** Ticks before the harpy can try another grab after releasing/losing one. */
    private static final int GRAB_COOLDOWN_TICKS = 200;
    /**
     * Hits taken while carrying: this many within the window trigger an early release.
     */
    private static final int CARRY_HIT_WINDOW_TICKS = 100; // 5s
    /**
     * Three hits within 100 ticks break the grip.
     */
    private static final int CARRY_HITS_TO_RELEASE = 3;

    /** Forward offset of the carried passenger from the harpy. */
    private static final double CARRY_FORWARD = 1.05;
    /**
     * Height of the grip point above the harpy; the passenger's feet hang below it by
     * {@link #CARRY_GRIP_FRACTION} of the passenger's own bounding-box height.
     */
    private static final double CARRY_GRIP_HEIGHT   = 1.35;
    private static final double CARRY_GRIP_FRACTION = 0.75;


    /** Chase speed while flying. */
    public static final double CHASE_FLY_SPEED    = 0.6;
    /** Chase speed on foot. */
    public static final double CHASE_GROUND_SPEED = 1.0;
    /** Speed modifier for the climb while carrying something upward. */
    private static final double ASCENT_SPEED_MOD = 0.45;

    /** Air acceleration used for flight movement. */
    private static final float FLIGHT_AIR_ACCEL = 0.125f;


    /** Ticks flying without a target before the harpy starts heading for a perch. */
    private static final int LAND_DELAY_TICKS = 40;
    /** Minimum ticks between perch-location searches while waiting to descend. */
    private static final int LANDING_SEARCH_INTERVAL_TICKS = 40;
    /** Radius (blocks) the harpy scans for a waterless perch to fly down to. */
    private static final int LANDING_SEARCH_RADIUS = 12;
    /** Ticks the harpy flies toward a perch before simply settling where it is. */
    private static final int LANDING_ARRIVAL_GRACE_TICKS = 100;

    /** Duration of the diamond-admiring pose, in ticks. */
    private static final int ADMIRE_TICKS = 119;
    /** Ticks bartering is disabled after a player hits the harpy. */
    private static final long BARTER_DISABLE_AFTER_PLAYER_HIT_TICKS = 400L;
    /** Loot table rolled when a barter completes. */
    private static final ResourceKey<LootTable> BARTER_LOOT =
            ResourceKey.create(Registries.LOOT_TABLE,
                    Identifier.fromNamespaceAndPath("rpgmythos", "gameplay/harpy_bartering"));

    /** Natural spawns only happen above this Y level. */
    private static final int MIN_SPAWN_Y_EXCLUSIVE = 70;

    // --- Synced data ---

    /** True when in flight mode. Client reads this to pick the movement animation. */
    private static final EntityDataAccessor<Boolean> DATA_FLYING =
            SynchedEntityData.defineId(HarpyEntity.class, EntityDataSerializers.BOOLEAN);

    /** True while this harpy is carrying a passenger. Client reads this to play the grab animation. */
    private static final EntityDataAccessor<Boolean> DATA_GRABBING =
            SynchedEntityData.defineId(HarpyEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private final GroundPathNavigation groundNavigation;
    private final FlyingPathNavigation flyingNavigation;
    /** Stored reference to the ground MoveControl so we can restore it after flying. */
    private final MoveControl groundMoveControl;
    private final FlyingMoveControl flyingMoveControl;

    private boolean seekingLanding = false;
    /** Ticks spent flying without a target; used to trigger landing seek. */
    private int untargetedTicks = 0;
    /** Countdown until the next landing-spot search is allowed. */
    private int landingSearchCooldown = 0;
    /** Ticks spent heading to the current perch; bounds descent when navigation stalls. */
    private int landingArrivalTicks = 0;
    @Nullable
    private BlockPos landingTarget = null;

    // --- Grab state ---
    private int grabCooldownTicks = 0;
    /** True while the harpy is flying upward with a carried passenger. */
    private boolean carryAscending = false;
    /** Y coordinate the harpy climbs to while carrying. */
    private double carryTargetY = 0.0;
    /** Game-times of recent hits taken while carrying; pruned to {@link #CARRY_HIT_WINDOW_TICKS}. */
    private final List<Long> carryHitTimes = new ArrayList<>();

    // --- Barter state (diamond admire->barter) ---
    /** Ticks left on the admire pose; counts down to 0 then completeBarter fires. 0 = not admiring. */
    private int admireTicks = 0;
    /** gameTime before which the harpy refuses to barter (set on player hits). */
    private long barterDisabledUntil = 0L;
    /** Player who gifted the diamond, for throw targeting. Null once cleared on completion/cancel. */
    @Nullable
    private UUID barterPlayerId = null;

    @Nullable
    private Vec3 lastLoggedPos = null;
    private int lastLoggedTick = 0;

    public HarpyEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // The super constructor has already called createNavigation, so this cast holds only while
        // createNavigation returns a GroundPathNavigation. The ground navigator and move control
        // are captured here so the mode switches can swap back to them.
        this.groundNavigation = (GroundPathNavigation) this.navigation;
        this.groundMoveControl = this.moveControl;
        FlyingPathNavigation flyNav = new FlyingPathNavigation(this, level);
        flyNav.setCanOpenDoors(false);
        flyNav.setCanFloat(true);
        // Path search range of the flying navigator, in blocks.
        flyNav.setRequiredPathLength(48.0f);
        this.flyingNavigation = flyNav;
        // Max turn is 20 degrees per tick; true keeps the harpy hovering when it has no wanted
        // position.
        this.flyingMoveControl = new FlyingMoveControl(this, 20, true);
    }

    /** Ground navigation; swapped with the flying one by switchToFlyingMode/switchToWalkingMode. */
    @Override
    protected PathNavigation createNavigation(Level level) {
        // createNavigation runs inside the super constructor, before this class's fields are
        // assigned, so it must not read any instance field.
        GroundPathNavigation nav = new GroundPathNavigation(this, level);
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Both flags start false and are synced to clients for animation.
        builder.define(DATA_FLYING, false);
        builder.define(DATA_GRABBING, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.MOVEMENT_SPEED, 0.235)
                // Lets the harpy walk up a full block.
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.FLYING_SPEED,    0.4)

                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.FOLLOW_RANGE, AGGRO_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)

                // --- Mod combat stats (see ModAttributes) ---
                .add(ModAttributes.OFFENCE_LEVEL,        30.0)
                .add(ModAttributes.POWER_LEVEL,          15.0)
                .add(ModAttributes.DEFENCE_LEVEL,         1.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT,  25.0)
                .add(ModAttributes.WEAPON_POWER_STAT,     8.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT,   5.0)
                .add(ModAttributes.PHYSICAL_MITIGATION,   0.0)
                .add(ModAttributes.FLAT_REDUCTION,        0.0);
    }

    @Override
    protected void registerGoals() {
        // Keeps the harpy afloat in water.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Strikes and grabs.
        this.goalSelector.addGoal(1, new HarpyAttackGoal(this));
        // Diamond bartering.
        this.goalSelector.addGoal(2, new HarpyBarterGoal(this));
        this.goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean canUse() {
                // No random strolling while flying or carrying. The continue check tests flight
                // only.
                return !HarpyEntity.this.isFlying() && !HarpyEntity.this.isVehicle() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return !HarpyEntity.this.isFlying() && super.canContinueToUse();
            }
        });
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));

        // Retaliate when struck and alert other harpies; otherwise hunt hostile mobs.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers(HarpyEntity.class));
        // Checks every 10 ticks on average, must see the target, need not reach it, and targets
        // any Mob that implements Enemy.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
                this, Mob.class, 10, true, false,
                (target, level) -> target instanceof Enemy));
    }

    // --- Flying mode ---

    public boolean isFlying() {
        return this.entityData.get(DATA_FLYING);
    }

    /** True while the harpy is carrying a mob. */
    public boolean isGrabbing() {
        return this.entityData.get(DATA_GRABBING);
    }

    private void setGrabbing(boolean v) {
        this.entityData.set(DATA_GRABBING, v);
    }

    private void switchToFlyingMode() {
        // This is called every tick from tickModeLogic, so the early return keeps it idempotent.
        if (isFlying()) return;
        // The old navigator is stopped before the swap so it holds no stale path when swapped back
        // in.
        groundNavigation.stop();
        this.entityData.set(DATA_FLYING, true);
        this.navigation = flyingNavigation;
        this.moveControl = flyingMoveControl;
        setNoGravity(true);
        seekingLanding = false;
        landingTarget = null;
        landingArrivalTicks = 0;
        untargetedTicks = 0;
        debugLog(() -> "-> FLYING");
    }

    private void switchToWalkingMode() {
        // Idempotent for the same reason as switchToFlyingMode.
        if (!isFlying()) return;
        flyingNavigation.stop();
        this.entityData.set(DATA_FLYING, false);
        this.navigation = groundNavigation;
        this.moveControl = groundMoveControl;
        setNoGravity(false);
        seekingLanding = false;
        landingTarget = null;
        landingArrivalTicks = 0;
        debugLog(() -> "-> WALKING");
    }

    /**
     * While flying on the server, moves with flight physics. While grabbing, the horizontal
     * component of the movement input is dropped so only vertical input applies.
     */
    @Override
    public void travel(Vec3 input) {
        // While stunned, fall normally.
        if (this.hasEffect(ModEffects.STUN)) {
            // Gravity is forced on for each stunned tick so a flying harpy drops. tickModeLogic
            // switches to walking once it is on the ground.
            this.setNoGravity(false);
            super.travel(input);
            return;
        }
        // Flight physics run only on the server; the client falls through to the default travel.
        if (this.isFlying() && !this.level().isClientSide()) {
            // While carrying, horizontal input is zeroed, so only the vertical component moves the
            // harpy.
            Vec3 flightInput = this.isGrabbing()
                    ? new Vec3(0.0, input.y, 0.0)
                    : input;
            this.travelFlying(flightInput, FLIGHT_AIR_ACCEL);
        } else {
            super.travel(input);
        }
    }

    /**
     * Fall distance is only tracked while walking.
     */
    @Override
    protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {
        // Fall distance accumulates only in walking mode.
        if (!this.isFlying()) {
            super.checkFallDamage(ya, onGround, onState, pos);
        }
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // Always false, so the harpy never takes fall damage from any height.
        return false;
    }

    // --- Navigation / land-seek AI ---

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // Order matters. Timers run first so a desynced grab is cleared before tickCarry steers
        // the climb, and mode logic runs last so it sees the updated grab state.
        super.customServerAiStep(level);
        tickPassiveHealing();
        tickTimers(level);
        tickCarry();
        tickModeLogic(level);
    }

    /** Heals 1 health every 200 ticks. */
    private void tickPassiveHealing() {
        // One health per 200 ticks is about one per 10 seconds at 20 ticks per second. With 50 max
        // health, a full refill from near empty takes about 10,000 ticks.
        if (this.isAlive() && this.tickCount % 200 == 0 && this.getHealth() < this.getMaxHealth()) {
            HealingHandler.heal(this, 1.0f);
        }
    }

    /** Grab-cooldown decay, state-desync recovery, and the admire/barter countdown. */
    private void tickTimers(ServerLevel level) {
        if (grabCooldownTicks > 0) grabCooldownTicks--;
        // GRABBING/VEHICLE must mirror each other. stopRiding() from anywhere else strands one side.
        if (isGrabbing() && !this.isVehicle()) {
            setGrabbing(false);
            carryAscending = false;
            carryHitTimes.clear();
            grabCooldownTicks = GRAB_COOLDOWN_TICKS;
        } else if (!isGrabbing() && this.isVehicle()) {
            this.ejectPassengers();
        }

        if (admireTicks > 0) {
            // Pre-decrement fires completeBarter exactly once, on the tick the counter reaches 0.
            // With ADMIRE_TICKS of 119, that is 119 server ticks after startAdmiring.
            if (--admireTicks == 0) completeBarter(level);
        } else if (!this.getOffhandItem().isEmpty()
                && this.getOffhandItem().is(Items.DIAMOND)) {
            completeBarter(level);
        }
    }

    /** A grab climbs to its carry height. */
    private void tickCarry() {
        if (isGrabbing() && carryAscending) {
            // Navigation is stopped each tick so no path overrides the wanted position set for the
            // climb.
            this.getNavigation().stop();
            // Aim one block ahead along the facing while climbing to the carry height.
            double yawRad = Math.toRadians(this.getYRot());
            // Minecraft yaw 0 faces +Z, so forward is (-sin, cos). At yaw 90 the aim point is one
            // block toward -X. This is re-applied every tick until setCarryAscending(false).
            this.getMoveControl().setWantedPosition(
                    this.getX() - Math.sin(yawRad), carryTargetY,
                    this.getZ() + Math.cos(yawRad), ASCENT_SPEED_MOD);
        }
    }

    /** Stun recovery and per-tick mode transitions (fly-to-chase, land-seek lifecycle). */
    private void tickModeLogic(ServerLevel level) {
        // While stunned: drop any victim and switch to walking once on the ground.
        if (this.hasEffect(ModEffects.STUN)) {
            if (this.isVehicle()) releaseVictim();
            if (this.isFlying() && this.onGround()) {
                switchToWalkingMode();
            }
            // While stunned, the fly-to-chase and landing logic are skipped entirely.
            return;
        }

        debugLogModeState();

        LivingEntity target = this.getTarget();
        boolean hasTarget = target != null && target.isAlive();

        // A grab keeps the harpy airborne even without a live target.
        if (!hasTarget && !isGrabbing()) {
            if (this.isFlying()) {
                untargetedTicks++;
                // Landing search begins after 40 consecutive untargeted flying ticks.
                if (untargetedTicks >= LAND_DELAY_TICKS) {
                    tickLandingSeek(level);
                }
            }
            return;
        }

        // Any live target or active grab forces flight; switchToFlyingMode does nothing if the
        // harpy is already flying.
        untargetedTicks = 0;
        switchToFlyingMode();
    }

    /** Heads to the current perch, then settles; or searches for a perch to land on. */
    private void tickLandingSeek(ServerLevel level) {
        if (landingTarget != null) {
            // When navigation finishes we are presumed to have reached the perch.
            if (flyingNavigation.isDone()) {
                // Vec3.atCenterOf adds 0.5 on every axis. A squared distance under 4.0 means
                // within 2 blocks of the perch's centre.
                if (this.distanceToSqr(Vec3.atCenterOf(landingTarget)) < 4.0) {
                    switchToWalkingMode();
                } else {
                    // Missed the perch; the next search picks a new spot.
                    landingTarget = null;
                }
                return;
            }

            // Settle where it is if the perch isn't reached in time.
            if (++landingArrivalTicks > LANDING_ARRIVAL_GRACE_TICKS) {
                switchToWalkingMode();
            }
            return;
        }

        // Post-decrement means the first search runs immediately. After that, searches are 41
        // ticks apart: 40 ticks return early, then the cooldown reaches -1 and is reset to 40.
        if (landingSearchCooldown-- > 0) return;
        landingSearchCooldown = LANDING_SEARCH_INTERVAL_TICKS;

        BlockPos spot = findLandingSpot(level);
        if (spot != null) {
            landingTarget = spot;
            landingArrivalTicks = 0;
            flyingNavigation.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, 0.6);
        }
    }

    /**
     * Finds the nearest waterless perch (air block with a solid, non-fluid block directly under
     * it) within a coarse search box around the harpy, or {@code null} if none qualifies.
     */
    @Nullable
    private BlockPos findLandingSpot(ServerLevel level) {
        BlockPos origin = this.blockPosition();
        BlockPos best = null;
        double bestDistSq = Double.MAX_VALUE;

        // The search box is 25 by 17 by 25 blocks, which is 10,625 positions with up to four block
        // lookups each. It runs at most once per search interval.
        BlockPos min = origin.offset(-LANDING_SEARCH_RADIUS, -8, -LANDING_SEARCH_RADIUS);
        BlockPos max = origin.offset(LANDING_SEARCH_RADIUS, 8, LANDING_SEARCH_RADIUS);

        for (BlockPos candidate : BlockPos.betweenClosed(min, max)) {
            if (!level.getBlockState(candidate).isAir()) continue;
            if (!level.getBlockState(candidate.above()).isAir()) continue; // room for the harpy's body
            BlockPos below = candidate.below();
            if (!level.getBlockState(below).isSolid()) continue;
            FluidState belowFluid = level.getFluidState(below);
            if (!belowFluid.isEmpty()) continue; // reject water and lava landings alike

            double distSq = candidate.distSqr(origin);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                // betweenClosed reuses one mutable position, so the candidate must be copied
                // before it is kept. On equal distances the first candidate found is kept.
                best = candidate.immutable();
            }
        }
        return best;
    }

    // --- Grab: flight carry system ---

    /** Can the harpy grab this entity? */
    public boolean canGrab(LivingEntity victim) {
        if (grabCooldownTicks > 0) return false;
        if (this.isVehicle()) return false; // already holding something
        if (!this.isAlive() || this.hasEffect(ModEffects.STUN)) return false;
        // A victim already riding anything, including another harpy, cannot be grabbed.
        if (!victim.isAlive() || victim.isPassenger()) return false;
        // Refuse mobs too big to carry.
        if (victim.getBbWidth() > MAX_GRAB_WIDTH || victim.getBbHeight() > MAX_GRAB_HEIGHT) return false;
        // Creative and spectator players are never grabbed.
        if (victim instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        // Needs enough open space above to climb.
        return freeHeightAbove() >= MIN_GRAB_CLEARANCE;
    }

    /** Open space above the harpy before the first solid block. */
    private double freeHeightAbove() {
        // The scan covers 15 blocks, starting at the block that contains the top of the box. For
        // example, with the top at y=65.8 and the first colliding block at 70, it returns 4.2,
        // which is under MIN_GRAB_CLEARANCE, so no grab. If the block containing the top already
        // collides, the result is zero or negative.
        double top = this.getY() + this.getBbHeight();
        BlockPos.MutableBlockPos p = BlockPos.containing(this.getX(), top, this.getZ()).mutable();
        for (int i = 0; i <= 14; i++) {
            BlockState s = this.level().getBlockState(p);
            if (!s.getCollisionShape(this.level(), p).isEmpty()) return p.getY() - top;
            p.move(Direction.UP);
        }
        // No ceiling within the scanned range.
        return Double.MAX_VALUE;
    }

    /**
     * Attempts a grab: mounts the victim as a passenger and starts the ascending carry.
     * Returns true if the grab succeeded.
     */
    public boolean tryGrab(LivingEntity victim) {
        if (!canGrab(victim)) return false;
        // Clamp the climb target below the ceiling so a grab under a roof still ascends rather
        // than pinning against it.
        double top = this.getY() + this.getBbHeight();
        // With no ceiling found, freeHeightAbove is Double.MAX_VALUE, so GRAB_HEIGHT decides the
        // target. For example, at Y=64 with a box height of 2 and a ceiling bottom at 73, the
        // target is min(76, 70.5) = 70.5.
        double ceilingBottom = top + freeHeightAbove();
        double target = Math.min(this.getY() + GRAB_HEIGHT,
                ceilingBottom - this.getBbHeight() - 0.5);
        // Carry state is set only after the mount succeeds, so a refused mount leaves the harpy
        // unchanged.
        if (!victim.startRiding(this, true, true)) return false;

        carryTargetY = target;
        carryAscending = true;
        carryHitTimes.clear();
        // The grabbing flag is set after mounting so tickTimers sees the flag and the passenger
        // agree.
        setGrabbing(true);
        this.getNavigation().stop();
        this.playSound(ModSounds.HARPY_GRAB.get(), 1.0f, 1.0f);
        return true;
    }

    /** Y the harpy climbs to while carrying. */
    public double getCarryTargetY() {
        return carryTargetY;
    }

    /** Turns the carry climb on or off. */
    public void setCarryAscending(boolean v) {
        this.carryAscending = v;
    }

    /** Drops the carried passenger and starts the grab cooldown. */
    public void releaseVictim() {
        this.ejectPassengers();
        setGrabbing(false);
        carryAscending = false;
        carryHitTimes.clear();
        grabCooldownTicks = GRAB_COOLDOWN_TICKS;
    }

    /**
     * A hit while carrying. {@link #CARRY_HITS_TO_RELEASE} hits within
     * {@link #CARRY_HIT_WINDOW_TICKS} drop the grip; older hits expire.
     */
    private void registerHitWhileCarrying(ServerLevel level) {
        long now = level.getGameTime();
        // Only hits older than the window are pruned, so a hit exactly 100 ticks old still counts.
        // Hits at ticks 0, 60 and 100 release the victim; hits at 0, 60 and 101 do not.
        carryHitTimes.removeIf(t -> now - t > CARRY_HIT_WINDOW_TICKS);
        carryHitTimes.add(now);
        if (carryHitTimes.size() >= CARRY_HITS_TO_RELEASE) releaseVictim();
    }

    /**
     * Where a carried passenger sits: in front of the harpy, with the feet hanging below the
     * grip point by a fraction of the passenger's own height.
     */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // For a 1.8-tall passenger the feet sit at 1.35 - 1.35 = 0, level with the harpy's feet. A
        // 0.9-tall passenger hangs with its feet at 0.675.
        double feetY = CARRY_GRIP_HEIGHT - passenger.getBbHeight() * CARRY_GRIP_FRACTION;
        // The offset is rotated by body yaw, so the passenger stays in front as the harpy turns.
        // The passenger's own attachment offset is then added.
        Vec3 local = new Vec3(0, feetY, CARRY_FORWARD).yRot(-this.yBodyRot * Mth.DEG_TO_RAD);
        return local.add(passenger.getVehicleAttachmentPoint(this));
    }

    // --- Barter: diamond -> loot ---

    /** True while the admire pose plays. */
    public boolean isAdmiring() {
        return admireTicks > 0;
    }

    /**
     * Can this harpy start admiring a diamond now? Requires an empty off-hand, no admire in
     * progress, no player-hit cooldown, no target, and being on foot, unmounted and unstunned.
     */
    public boolean canAdmireNow() {
        // Every condition must hold. A target, flight, a passenger or stun each block admiring.
        return this.isAlive()
                && !isAdmiring()
                && this.getOffhandItem().isEmpty()
                && this.level().getGameTime() >= barterDisabledUntil
                && this.getTarget() == null // not distracted by combat
                && !isFlying()
                && !isVehicle()
                && !this.hasEffect(ModEffects.STUN);
    }

    /** Never shortens an existing barter pause. */
    public void pauseBartering(long ticks) {
        // Math.max means a shorter request never cuts an existing pause.
        barterDisabledUntil = Math.max(barterDisabledUntil, this.level().getGameTime() + ticks);
    }

    /**
     * Puts the single diamond in the off-hand and starts the admire countdown of
     * {@link #ADMIRE_TICKS} ticks, after which {@link #completeBarter} converts it into loot.
     */
    public void startAdmiring(ItemStack oneDiamond, @Nullable UUID playerId) {
        // The off-hand is overwritten without dropping its contents, so callers rely on it being
        // empty.
        this.setItemInHand(InteractionHand.OFF_HAND, oneDiamond);
        admireTicks = ADMIRE_TICKS;
        barterPlayerId = playerId;
        this.getNavigation().stop();
    }

    /**
     * Takes one diamond from a dropped item (discarding it when emptied) and starts admiring.
     * Server-side only.
     */
    public void pickUpDiamond(ItemEntity itemEntity) {
        if (!(this.level() instanceof ServerLevel)) return;
        this.getNavigation().stop();
        this.take(itemEntity, 1);
        ItemStack source = itemEntity.getItem();
        ItemStack one = source.split(1);
        if (source.isEmpty()) itemEntity.discard();
        else itemEntity.setItem(source);
        // No gifting player is recorded, so the loot goes to the nearest player or a fallback
        // spot.
        startAdmiring(one, null);
    }

    /** The player who gifted the current diamond, if still present in the level; else null. */
    @Nullable
    public Player getAdmireTargetPlayer() {
        if (barterPlayerId == null) return null;
        // This returns null once the gifting player has left the level.
        return this.level().getPlayerByUUID(barterPlayerId);
    }

    /**
     * Players can hand-feed a diamond directly. One diamond is consumed and starts the same
     * admire window as a floor pickup. Other interactions fall through to vanilla.
     */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Both sides run this check, so the client also returns SUCCESS and swings the hand. The
        // diamond is consumed on the server only.
        if (held.is(Items.DIAMOND) && canAdmireNow()) {
            if (!this.level().isClientSide())
                startAdmiring(held.consumeAndReturn(1, player), player.getUUID());
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Swaps the held diamond for barter loot and throws it toward the gifting player,
     * or toward {@link #resolveThrowTarget}'s fallback.
     */
    private void completeBarter(ServerLevel level) {
        ItemStack held = this.getOffhandItem();
        // The off-hand is emptied and the countdown zeroed before any branch. A diamond left in
        // the off-hand would make tickTimers call completeBarter again on the next tick.
        this.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        admireTicks = 0;

        if (!held.is(Items.DIAMOND)) {
            // Holding something that isn't a diamond: hand it back rather than convert it.
            if (!held.isEmpty()) this.spawnAtLocation(level, held);
            return;
        }

        List<ItemStack> loot = rollBarterLoot(level);
        if (loot.isEmpty()) {
            // Barter table missing/unparseable/empty: refund the diamond and pause bartering.
            LOGGER.error("[Harpy] Barter table {} produced no items (missing, failed to parse, or empty). "
                    + "Refunding the diamond. Search the log for 'harpy_bartering' / \"Couldn't parse\".", BARTER_LOOT.identifier());
            this.spawnAtLocation(level, held);
            // 1200 ticks is one minute at 20 ticks per second.
            pauseBartering(1200L); // idle out instead of looping a guaranteed-empty roll
            barterPlayerId = null;
            return;
        }
        Vec3 dest = resolveThrowTarget(level);
        for (ItemStack stack : loot) {
            // Items are aimed one block above the target position.
            BehaviorUtils.throwItem(this, stack, dest.add(0, 1.0, 0));
        }
        LOGGER.info("[Harpy] Barter complete: threw {} stack(s) toward {}", loot.size(), dest);
        barterPlayerId = null;
    }

    /** Rolls the harpy barter loot table. */
    private List<ItemStack> rollBarterLoot(ServerLevel level) {
        // The table is rolled with the piglin barter parameter set and only THIS_ENTITY supplied,
        // so the table must not need other context.
        LootTable table = level.getServer().reloadableRegistries().getLootTable(BARTER_LOOT);
        return table.getRandomItems(new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, this)
                .create(LootContextParamSets.PIGLIN_BARTER));
    }

    /**
     * Where to throw the loot: the gifting player, else the nearest player within 16 blocks,
     * else a random nearby land position, else the harpy's own position.
     */
    private Vec3 resolveThrowTarget(ServerLevel level) {
        Player p = getAdmireTargetPlayer();
        if (p == null) p = level.getNearestPlayer(this, 16.0);
        if (p != null) return p.position();
        // Horizontal range is 4 and vertical range 2; this returns null when no land position is
        // found.
        Vec3 random = LandRandomPos.getPos(this, 4, 2);
        return random != null ? random : this.position();
    }

    /** Drops the held item back to the world. */
    private void cancelAdmiring(ServerLevel level) {
        ItemStack held = this.getOffhandItem();
        this.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        admireTicks = 0;
        barterPlayerId = null;
        if (!held.isEmpty()) this.spawnAtLocation(level, held);
    }

    /**
     * A player hit starts the 20-second barter cooldown; any hit cancels admiring and counts
     * toward breaking a carry.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Barter, admire and carry reactions happen only when damage was actually applied.
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt) {
            if (source.getEntity() instanceof Player)
                barterDisabledUntil = level.getGameTime() + BARTER_DISABLE_AFTER_PLAYER_HIT_TICKS;
            if (isAdmiring()) cancelAdmiring(level);
            if (isGrabbing()) registerHitWhileCarrying(level);
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        // Drop the held item rather than silently deleting it.
        if (this.level() instanceof ServerLevel level && !this.getOffhandItem().isEmpty()) {
            cancelAdmiring(level);
        }
        super.die(source);
    }

    // --- Rewards and sounds ---

    @Override public int getSkillExpDrop() { return 30; }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return 20;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.HARPY_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.HARPY_HURT.get();
    }

    // --- Spawn rules ---

    public static boolean checkHarpySpawnRules(EntityType<HarpyEntity> type,
                                               ServerLevelAccessor level,
                                               EntitySpawnReason spawnType,
                                               BlockPos pos,
                                               RandomSource random) {
        // High-altitude gate: air block over a solid supporting block.
        if (pos.getY() <= MIN_SPAWN_Y_EXCLUSIVE) return false;
        // Spawn positions start at Y 71, in an air block over a solid one.
        if (!level.getBlockState(pos).isAir()) return false;
        return level.getBlockState(pos.below()).isSolid();
    }

    // --- Animation controllers ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // The grab animation takes priority over walk, idle and fly.
            if (isGrabbing()) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.harpy.grab"));
            }
            // On the ground: walk while moving, otherwise idle.
            if (!isFlying() && this.onGround()) {
                // Horizontal speed squared above 1e-6 means faster than 0.001 blocks per tick.
                boolean walking = !this.getNavigation().isDone()
                        || this.getDeltaMovement().horizontalDistanceSqr() > 1e-6;
                return event.setAndContinue(RawAnimation
                        .begin().thenLoop(walking ? "animation.harpy.walk" : "animation.harpy.idle"));
            }
            // Airborne: looping fly pose.
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.harpy.fly"));
        }));

        // Attack animations, played only when triggered.
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack_left",  RawAnimation.begin().thenPlay("animation.harpy.attack_left"))
                .triggerableAnim("attack_right", RawAnimation.begin().thenPlay("animation.harpy.attack_right")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** Debug hook for mode-state logging; currently a no-op. */
    private void debugLogModeState() {
    }

    /** Debug hook for mode-change logging; currently a no-op. */
    private void debugLog(Supplier<String> message) {
    }
}
