/*
 * Sets up a small, weak goblin on top of AbstractGoblinEntity by supplying its animation prefix,
 * attribute table, AI goals, skill experience reward and a spawn check. The static
 * createAttributes and checkGoblinSpawnRules methods are used at registration and spawn time,
 * while registerGoals and getAnimationPrefix are called on each instance.
 */
package net.garlelin.rpgmythos.entity;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.entity.goal.GoblinFleeGoal;
import net.garlelin.rpgmythos.entity.goal.GoblinNightTargetGoal;
import net.garlelin.rpgmythos.entity.goal.GoblinSkirmishGoal;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Goblin — a weak skirmisher that flees, harasses its target at range and
 * targets players at night.
 */
public class GoblinEntity extends AbstractGoblinEntity implements ICustomSkillExpDrop {

	public GoblinEntity(EntityType<? extends AbstractGoblinEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected String getAnimationPrefix() {
		return "goblin";
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the vanilla mob defaults and overrides them, so any attribute not listed
		// keeps its Mob default.
		return Mob.createMobAttributes()
		    .add(Attributes.MAX_HEALTH, 10D)
		    .add(Attributes.MOVEMENT_SPEED, 0.2D)
		    .add(Attributes.STEP_HEIGHT, 1.0625D)
		    .add(Attributes.ATTACK_DAMAGE, 2.0D)
		    .add(Attributes.FOLLOW_RANGE, 24D)
		    // Custom power stats
		    .add(ModAttributes.OFFENCE_LEVEL, 10D)
		    .add(ModAttributes.POWER_LEVEL, 2D)
		    .add(ModAttributes.DEFENCE_LEVEL, 1D)
		    .add(ModAttributes.WEAPON_OFFENCE_STAT, 4D)
		    .add(ModAttributes.WEAPON_POWER_STAT, 2D)
		    .add(ModAttributes.ARMOUR_DEFENCE_STAT, 0D)
		    .add(ModAttributes.PHYSICAL_MITIGATION, 0D)
		    .add(ModAttributes.FLAT_REDUCTION, 0D);
	}

	@Override
	protected void registerGoals() {
		// A lower number means higher priority when goals compete, so floating beats fleeing,
		// fleeing preempts skirmishing, and wandering and looking fill idle time.
		this.goalSelector.addGoal(0, new FloatGoal(this));
		this.goalSelector.addGoal(1, new GoblinFleeGoal(this, 1.5D, 32.0F));
		this.goalSelector.addGoal(2, new GoblinSkirmishGoal(this, 1.75D, 2.0F, 7.0F, 30));
		this.goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));

		// Retaliation is checked before GoblinNightTargetGoal, so an attacker is picked before any
		// other target.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new GoblinNightTargetGoal(this));
	}

	@Override
	public int getSkillExpDrop() {
		return 3;
	}

	// Spawn only at y >= 55, outside peaceful difficulty.
	public static boolean checkGoblinSpawnRules(EntityType<GoblinEntity> type, ServerLevelAccessor level,
	    EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
		// The cheap difficulty and height tests run first and short-circuit the vanilla spawn
		// check. For example, a position at y = 54 is rejected before Mob.checkMobSpawnRules is
		// ever called.
		return level.getDifficulty() != Difficulty.PEACEFUL
		    && pos.getY() >= 55
		    && Mob.checkMobSpawnRules(type, level, spawnType, pos, random);
	}

}
