/*
 * Defines an aquatic hostile mob that swims without gravity, can also walk on land, and fights
 * players. The constructor installs SeabugMoveControl and sets pathfinding costs, and
 * createNavigation supplies SeabugPathNavigation, so routes are planned through water and avoid
 * shore edges. Each tick the navigation sets a wanted position, the move control turns toward it
 * and eases speed toward a medium-dependent target, and travelInWater applies that speed with
 * fixed drag and no gravity. Natural spawning needs both checkSeabugSpawnRules and
 * checkSpawnObstruction to pass, the latter requiring the whole bounding box to sit in water.
 * GeckoLib controllers loop walk or idle from the movement state, and attack and jump clips play
 * only when triggered by name.
 */
package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.SeabugAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * getSkillExpDrop supplies a fixed 25 for the ICustomSkillExpDrop contract, while Enemy and
 * GeoEntity tie it into hostile-mob handling and GeckoLib animation.
 */
public class SeabugEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {

    public static final float AGGRO_RANGE      = 30.0F;
    public static final float MELEE_RANGE      = 2.5F;
    /**
     * At the standard 20 ticks per second, 140 ticks is 7 seconds.
     */
    public static final int JUMP_DECISION_INTERVAL_TICKS = 140;
    public static final float JUMP_CHANCE = 0.35f;
    public static final float JUMP_MIN_RANGE   = 5.0F;
    public static final float JUMP_MAX_RANGE   = 20.0F;
    public static final int JUMP_FLIGHT_TICKS = 25;
    public static final float BOAT_ATTACK_RANGE = 3.0f;
    public static final float BOAT_DAMAGE_PER_HIT = 2.0f;
    /**
     * Both modifiers are multiplied into SeabugMoveControl's target speed. With a speedModifier of
     * 1.0 and the 0.235 base speed, the target is 0.235 on land and 0.235 × 0.735 ≈ 0.173 in
     * water.
     */
    public static final double LAND_SPEED_MODIFIER = 1.00;
    public static final double SWIM_SPEED_MODIFIER = 0.735;
    /**
     * AABB(pos) is a one-block cube, so inflating it by 22 on every side gives a 45-block-wide box
     * (1 + 2 × 22) for the density scan.
     */
    public static final double SEABUG_PROXIMITY_RADIUS = 22.0d;
    public static final int ATTACK_DAMAGE_TICK = 5;
    public static final int ATTACK_TOTAL_TICKS = 10;
    public static final int ATTACK_COOLDOWN_TICKS = 20;


    /**
     * Holds GeckoLib's per-instance animation state and is returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Constructor
    public SeabugEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Replaces the default controller so that both swimming and walking go through
        // SeabugMoveControl's speed rules.
        this.moveControl = new SeabugMoveControl(this);
        // A zero water cost leaves open water as cheap as land for the pathfinder. The cost of 16
        // on water-border cells steers routes away from the edge between water and land.
        this.setPathfindingMalus(PathType.WATER, 0.0f);
        this.setPathfindingMalus(PathType.WATER_BORDER, 16.0f);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new SeabugPathNavigation(this, level);
    }





    // Attribute Builder


        /**
         * Attribute Defaults Reference (for balancing docs):
         *
         * ── RPG ATTRIBUTES ───────────────────────────────────────────────
         * Offence Level       = 15
         * Power Level         = 15
         * Defence Level       = 5
         * Weapon Offence Stat = 25
         * Weapon Power Stat   = 10
         * Armour Defence Stat = 6
         * Physical Mitigation = 0.0
         * Flat Reduction      = 0.0
         *
         * ── VANILLA ATTRIBUTES ───────────────────────────────────────────
         * Max Health          = 40
         * Movement Speed      = 0.235
         * Attack Damage       = 10
         * Follow Range        = 30
         * Knockback Resistance= 0.7
         * */
    public static AttributeSupplier.Builder createAttributes() {
        // FOLLOW_RANGE is taken from AGGRO_RANGE, so retuning that constant changes how far
        // targets are tracked. A 1.0625 step height lets it climb a full block without jumping.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,         40.0D)
                .add(Attributes.MOVEMENT_SPEED,     0.235D)
                .add(Attributes.STEP_HEIGHT,        1.0625D)
                .add(Attributes.ATTACK_DAMAGE,      10.0D)
                .add(Attributes.FOLLOW_RANGE,       AGGRO_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.7D)
                .add(net.garlelin.rpgmythos.ModAttributes.OFFENCE_LEVEL,        15.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.POWER_LEVEL,          15.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.DEFENCE_LEVEL,        5.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.WEAPON_OFFENCE_STAT,  25.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.WEAPON_POWER_STAT,    10.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.ARMOUR_DEFENCE_STAT,  6.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.PHYSICAL_MITIGATION,  0.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.FLAT_REDUCTION,       0.0D)
        ;
    }

    // Goals
    @Override
    protected void registerGoals() {
        // Priority 0 — no FloatGoal, Seabugs live in water
        // Priority 1 — melee
        this.goalSelector.addGoal(1, new SeabugAttackGoal(this));
        // Lower numbers win. The attack goal outranks wandering, and both strolling and swimming
        // sit below looking at players.
        this.goalSelector.addGoal(2, new RandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        // The second argument of 5 is the random interval, so a swim is tried far more often than
        // the stroll goal's default interval allows.
        this.goalSelector.addGoal(5, new RandomSwimmingGoal(this, 1.0, 5));

        // Retaliation against whatever hurt it is checked before the search for the nearest
        // player. The true flag requires line of sight to that player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }


    // Skill Exp Drops
    @Override
    public int getSkillExpDrop() {return 25;}


    // Sounds
    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SEABUG_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.SEABUG_HURT.get();
    }


    // Spawn Rules
    /**
     * Spawns in water above Y 0, with a rarity roll.
     * No minimum light level.
     * Density control enforced via SEABUG_PROXIMITY_RADIUS scan.
     */
    public static boolean checkSeabugSpawnRules(
            EntityType<SeabugEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random) {

        // nextInt(0, 100) yields 0 to 99, so the rarity roll passes on 17 of 100 values, a 17%
        // chance.
        boolean isPeaceful = level.getDifficulty() == Difficulty.PEACEFUL;
        boolean isAboveYLimit = pos.getY() > 0;
        boolean passesRarityCheck = random.nextInt(0, 100) < 17;
        boolean isWater = level.getFluidState(pos).is(FluidTags.WATER);

        // Density control — check for other Seabugs within SEABUG_PROXIMITY_RADIUS.
        // If any found, block this spawn attempt.
        net.minecraft.world.phys.AABB proximityBox =
                new net.minecraft.world.phys.AABB(pos)
                        .inflate(SEABUG_PROXIMITY_RADIUS);
        // An empty list means no Seabug is inside the 45-block box, so a single existing Seabug
        // blocks every spawn attempt within 22 blocks.
        boolean proximityFilter = level.getEntitiesOfClass(
                SeabugEntity.class, proximityBox).isEmpty();

        // All five conditions must hold. Peaceful difficulty, Y ≤ 0, a non-water position, a
        // failed roll or a nearby Seabug each reject the spawn.
        boolean canSpawn = !isPeaceful && isAboveYLimit
                && isWater && passesRarityCheck && proximityFilter;
        return canSpawn;
    }

    @Override
    public boolean checkSpawnObstruction(LevelReader level) {
        // Every block cell the bounding box touches must hold water. The first non-water cell
        // returns false, so the spawn only succeeds when the mob is fully submerged.
        net.minecraft.world.phys.AABB bb = this.getBoundingBox();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        int minX = Mth.floor(bb.minX);
        int maxX = Mth.floor(bb.maxX);
        int minY = Mth.floor(bb.minY);
        // The bounds use the floor of the max edges, so a box spanning y 64.0 to 65.0 checks both
        // y 64 and y 65, and the cell just above a box top that sits exactly on a block boundary
        // must also be water.
        int maxY = Mth.floor(bb.maxY);
        int minZ = Mth.floor(bb.minZ);
        int maxZ = Mth.floor(bb.maxZ);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mutablePos.set(x, y, z);
                    if (!level.getFluidState(mutablePos).is(net.minecraft.tags.FluidTags.WATER)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    // Animation Controllers
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>("movementController", 5, event -> {
                    // The mob counts as moving while a path is unfinished or its horizontal speed
                    // exceeds 0.001 blocks per tick (1.0E-6 squared). The 5-tick transition
                    // smooths switches between the walk and idle loops.
                    boolean moving = !navigation.isDone()
                            || getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
                    if (moving) {
                        return event.setAndContinue(RawAnimation.begin().thenLoop("animation.seabug.walk"));
                    }
                    return event.setAndContinue(RawAnimation.begin().thenLoop("animation.seabug.idle"));
                })
        );

        // The controller's handler always returns STOP, so nothing plays here until a triggerable
        // clip named attack or jump is fired. The transition of 0 starts that clip instantly.
        controllers.add(
                new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                        .triggerableAnim("attack", RawAnimation.begin()
                                .thenPlay("animation.seabug.attack"))
                        .triggerableAnim("jump", RawAnimation.begin()
                                .thenPlay("animation.seabug.jump"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public boolean canBreatheUnderwater() {
        // Returning true keeps the air supply from draining, which a mob that lives underwater
        // requires.
        return true;
    }

    // Water movement without gravity, with fixed drag
    @Override
    protected void travelInWater(Vec3 input, double baseGravity, boolean isFalling, double oldY) {
        // The gravity and falling arguments are ignored, so any vertical motion in water comes
        // only from SeabugMoveControl's pushes.
        this.moveRelative(this.getSpeed(), input);
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Each tick multiplies the velocity by 0.825, so a velocity of 1.0 drops to 0.825 after
        // one tick and to about 0.68 after two.
        double drag = 0.825;
        this.setDeltaMovement(this.getDeltaMovement().scale(drag));
    }



    // Inner Classes

    /**
     * SeabugPathNavigation — custom nav that understands both water and land.
     * In water: any water block, or a block above a non-air block, is a valid destination.
     * On land: the block below must not be air.
     */
    private static class SeabugPathNavigation extends AmphibiousPathNavigation {

        public SeabugPathNavigation(SeabugEntity mob, Level level) {
            super(mob, level);
        }

        @Override
        public boolean isStableDestination(BlockPos pos) {
            // While swimming, any water cell is a valid endpoint even when only water lies beneath
            // it, which lets paths end mid-water. Any cell resting on a non-air block also
            // qualifies.
            if (mob.isInWater()) {
                return level.getFluidState(pos).is(FluidTags.WATER) || !level.getBlockState(pos.below()).isAir();
            }
            // Out of water, only cells with a non-air block beneath count, so paths never end over
            // a drop.
            return !level.getBlockState(pos.below()).isAir();
        }
    }

    /**
     * SeabugMoveControl — handles swimming AND land movement.
     * Turns toward the wanted position and eases speed toward the target,
     * using SWIM_SPEED_MODIFIER in water and LAND_SPEED_MODIFIER on land.
     * In water it also moves vertically toward the wanted position.
     */
    private static class SeabugMoveControl extends MoveControl<SeabugEntity> {

        public SeabugMoveControl(SeabugEntity mob) {
            super(mob);
        }

        @Override
        public void tick() {
            // Movement is driven only while a MOVE_TO order is active and the navigation still has
            // a path. In every other case the else branch zeroes the speed.
            boolean pursuing = operation == Operation.MOVE_TO
                    && !mob.getNavigation().isDone();

            // Slight upward drift while idle in water
            if (mob.isInWater() && !pursuing) {
                // Combined with the 0.825 drag in travelInWater, this 0.005 push settles at
                // roughly 0.029 blocks per tick upward while idle.
                mob.setDeltaMovement(mob.getDeltaMovement().add(0.0D, 0.005D, 0.0D));
            }

            if (pursuing) {
                double xd = wantedX - mob.getX();
                double yd = wantedY - mob.getY();
                double zd = wantedZ - mob.getZ();
                double dd = Math.sqrt(xd * xd + yd * yd + zd * zd);

                // Already at the wanted position: the speed is zeroed and the method returns
                // early, so no rotation is computed from a zero vector.
                if (dd < 1.0E-5F) {
                    mob.setSpeed(0.0F);
                    return;
                }

                // The angle is converted to Minecraft yaw, where 0 faces +Z. For a target due +Z,
                // atan2(1, 0) is 90°, and subtracting 90 gives a yaw of 0.
                float yRotD = (float) (Mth.atan2(zd, xd) * 180.0F / (float) Math.PI) - 90.0F;
                // rotlerp limits turning to 90° per tick, and the body rotation is copied so the
                // model faces the same way.
                mob.setYRot(rotlerp(mob.getYRot(), yRotD, 90.0F));
                mob.yBodyRot = mob.getYRot();

                // Different speed multipliers for land vs water movement
                double speedMod = mob.isInWater() ? SWIM_SPEED_MODIFIER : LAND_SPEED_MODIFIER;
                float targetSpeed = (float)(speedModifier
                        * speedMod
                        * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
                // The speed moves one eighth of the remaining gap each tick. Starting from 0
                // toward a swim target of 0.173, it reaches about 0.022 after the first tick.
                mob.setSpeed(Mth.lerp(0.125F, mob.getSpeed(), targetSpeed));

                if (mob.isInWater()) {
                    // yd / dd is the climb fraction, from -1 to 1. With a target straight above
                    // and a speed of 0.17, this adds 0.17 × 1 × 0.5 = 0.085 upward per tick.
                    double normalizedYd = yd / dd;
                    mob.setDeltaMovement(mob.getDeltaMovement()
                            .add(0.0D, mob.getSpeed() * normalizedYd * 0.5D, 0.0D));
                }

            } else {
                // Zeroing the speed here keeps travelInWater's moveRelative from carrying leftover
                // speed once the path ends.
                mob.setSpeed(0.0F);
            }
        }
    }
}
