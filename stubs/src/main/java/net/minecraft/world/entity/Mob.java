// Stand-in for Minecraft's Mob (rpgmythos stubs): goal and target selectors, target, navigation, move/look/jump controls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {

    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    protected int xpReward;
    private LivingEntity target;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private boolean noAi;
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.ATTACK_KNOCKBACK);
    }

    /** Vanilla's rule: a mob may spawn on a block it can stand on (solid here) or from a spawner. */
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, ServerLevelAccessor level,
                                             EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return reason == EntitySpawnReason.SPAWNER || level.getBlockState(pos.below()).isSolid();
    }

    protected void registerGoals() {
    }

    public GoalSelector getGoalSelector() {
        return goalSelector;
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** How much a path avoids a kind of spot (negative: never enters it); kept for the navigation. */
    public void setPathfindingMalus(PathType type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public float getPathfindingMalus(PathType type) {
        // Vanilla falls back to each path type's own default malus when none is set, but this stub
        // gives 0 for every unset type, so by default no kind of spot is avoided.
        return pathfindingMalus.getOrDefault(type, 0.0F);
    }

    /** Whether the mob may spawn where it stands: no fluid inside its box. */
    public boolean checkSpawnObstruction(LevelReader level) {
        // Vanilla also requires the box to be free of other entities, but this stub checks only
        // for fluid.
        AABB box = getBoundingBox();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (!level.getFluidState(pos).isEmpty()) return false;
        }
        return true;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    private final net.minecraft.world.entity.ai.sensing.Sensing sensing = new net.minecraft.world.entity.ai.sensing.Sensing(this);

    public net.minecraft.world.entity.ai.sensing.Sensing getSensing() {
        return sensing;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /** The AI of one server tick: targets, goals, navigation, then the controls turn it into motion. */
    @Override
    protected void serverAiStep() {
        // Vanilla runs the target and goal selectors in full only on every other tick and also
        // ticks the sensing cache, but this stub runs them every tick and never ticks sensing.
        if (noAi) return;
        noActionTime++;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep((ServerLevel) level());
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
        if (xxa == 0.0F && zza == 0.0F) {
            // Standing still, the body turns to where the head looks.
            yBodyRot = yHeadRot;
            setYRot(yHeadRot);
        } else {
            yBodyRot = getYRot();
        }
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        setZza(speed);
    }

    /** Melee hit with the attack damage attribute, knocking the target back and remembering it. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Vanilla adds the weapon's bonus and enchantment effects to the damage and knockback, but
        // this stub uses the bare attributes.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        boolean hurt = target.hurtServer(level, source, damage);
        if (hurt) {
            causeExtraKnockback(target, getKnockback(target, source), target.getDeltaMovement(), source, damage, true);
            setLastHurtMob(target);
            playAttackSound();
        }
        return hurt;
    }

    protected float getKnockback(Entity target, DamageSource source) {
        return (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
    }

    /** Knockback of a strong hit, pushing the target along this mob's facing. */
    protected void causeExtraKnockback(Entity target, float strength, Vec3 oldMovement,
                                       DamageSource source, float damage, boolean fullStrength) {
        if (strength > 0.0F && target instanceof LivingEntity living) {
            double yaw = Math.toRadians(getYRot());
            living.knockback(strength * 0.5F, Math.sin(yaw), -Math.cos(yaw));
            setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
        }
    }

    public void playAttackSound() {
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    /** Ticks between ambient sounds. */
    public int getAmbientSoundInterval() {
        return 80;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData groupData) {
        // Vanilla also gives the mob a random follow-range bonus and may make it left-handed, but
        // this stub returns the group data untouched.
        return groupData;
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** Each piece of equipment drops by its drop chance (a player kill, or a chance over 1, is needed). */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean playerKill) {
        super.dropCustomDeathLoot(level, source, playerKill);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            // Vanilla also skips items that must not drop and may damage a dropped item when its
            // chance is at most 1, but this stub drops the item as it is.
            if (!stack.isEmpty() && (playerKill || chance > 1.0F) && random.nextFloat() < chance) {
                spawnAtLocation(level, stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    public boolean removeWhenFarAway(double distanceToNearestPlayerSqr) {
        return true;
    }

    /** A player uses this mob (right click). */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return xpReward;
    }
}
