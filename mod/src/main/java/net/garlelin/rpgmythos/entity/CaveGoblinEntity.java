/*
 * Defines a goblin variant on top of AbstractGoblinEntity, supplying the animation clip prefix,
 * attributes, goal list, skill EXP reward and a spawn predicate. The flee goal sits ahead of the
 * skirmish goal, so it can take precedence over fighting. Targets come from retaliation first and
 * the nearest visible player second.
 */
package net.garlelin.rpgmythos.entity;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.entity.goal.CaveGoblinSkirmishGoal;
import net.garlelin.rpgmythos.entity.goal.GoblinFleeGoal;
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
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Cave-dwelling goblin fighter.
 *
 * <p>Builds on {@link AbstractGoblinEntity} and fights through {@link CaveGoblinSkirmishGoal},
 * fleeing via {@link GoblinFleeGoal}.
 * Plays {@code cave_goblin.*} animation clips via {@link #getAnimationPrefix()}.
 * Spawns only at Y &le; 55 and Y &ge; -16.
 */
public class CaveGoblinEntity extends AbstractGoblinEntity implements ICustomSkillExpDrop {

    public CaveGoblinEntity(EntityType<? extends AbstractGoblinEntity> type, Level level) {
        super(type, level);
    }

    @Override protected String getAnimationPrefix() { return "cave_goblin"; }

    /**
     * Combat stats.
     * Step height 17/16 (1.0625) lets the goblin step up full blocks.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // Offence 12 and power 8 are paired with defence and armour of only 1, so this goblin hits
        // harder than it can absorb. FOLLOW_RANGE 24 bounds how far the player targeting goal
        // searches.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 25.0)
                .add(Attributes.MOVEMENT_SPEED, 0.205)
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)

                .add(ModAttributes.OFFENCE_LEVEL, 12.0)
                .add(ModAttributes.POWER_LEVEL, 8.0)
                .add(ModAttributes.DEFENCE_LEVEL, 1.0)

                .add(ModAttributes.WEAPON_OFFENCE_STAT, 6.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 4.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 1.0)

                .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    @Override
    protected void registerGoals() {
        // FloatGoal at 0 outranks everything when the goblin is in water. The flee goal at 1
        // outranks the skirmish goal at 2 when both want the same controls. Wandering at 3 and
        // looking at 4 and 5 fill in when neither combat goal runs.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new GoblinFleeGoal(this, 1.5, 32.0f));
        this.goalSelector.addGoal(2, new CaveGoblinSkirmishGoal(this, 1.75, 2.0f, 7.0f, 30));
        this.goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));

        // Retaliation against whoever hurt the goblin wins over picking the nearest visible
        // player, because the true flag requires line of sight for the player goal.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Mod skill EXP granted on death. Vanilla XP is left to the inherited getBaseExperienceReward.
     */
    @Override
    public int getSkillExpDrop() { return 8; }

    /**
     * Cave goblins spawn only at Y &le; 55 and Y &ge; -16, and not on Peaceful.
     */
    public static boolean checkCaveGoblinSpawnRules(
            EntityType<CaveGoblinEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random) {
        // The && chain short-circuits: Peaceful and the inclusive Y band -16..55 are tested before
        // vanilla's generic mob spawn checks run. Y = 55 passes and Y = -17 fails.
        return level.getDifficulty() != Difficulty.PEACEFUL
                && pos.getY() <= 55 && pos.getY() >= -16
                && Mob.checkMobSpawnRules(type, level, spawnType, pos, random);
    }
}
