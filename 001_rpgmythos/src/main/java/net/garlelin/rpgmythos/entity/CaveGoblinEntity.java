/*
 * Defines an underground goblin on top of AbstractGoblinEntity. It supplies its own animation
 * prefix, stat block, goal list, skill EXP value and spawn predicate. Fleeing is ranked above
 * skirmishing in the goal list. Natural spawning combines a difficulty check, a height band and
 * the vanilla mob spawn check.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Underground goblin variant with its own stats, goals and spawn predicate
 * ({@link #checkCaveGoblinSpawnRules}).
 */
public class CaveGoblinEntity extends AbstractGoblinEntity implements ICustomSkillExpDrop
{
    public CaveGoblinEntity(EntityType<? extends AbstractGoblinEntity> type, Level level)
    {
        super(type, level);
    }

    @Override
    protected String getAnimationPrefix() { return "cave_goblin"; }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes()
    {
        // STEP_HEIGHT 1.0625 is a little over one full block, so the goblin can walk up
        // single-block ledges without jumping. The remaining lines add the ModAttributes RPG stats
        // to the vanilla set.
        return net.minecraft.world.entity.Mob.createMobAttributes()
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH,         25)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED,      0.205)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT,         1.0625)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE,        2)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE,        24)
                .add(ModAttributes.OFFENCE_LEVEL,                                             12)
                .add(ModAttributes.POWER_LEVEL,                                               8)
                .add(ModAttributes.DEFENCE_LEVEL,                                             1)
                .add(ModAttributes.WEAPON_OFFENCE_STAT,                                       6)
                .add(ModAttributes.WEAPON_POWER_STAT,                                         4)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT,                                       1)
                .add(ModAttributes.PHYSICAL_MITIGATION,                                       0.0)
                .add(ModAttributes.FLAT_REDUCTION,                                            0);
    }

    @Override
    protected void registerGoals()
    {
        this.goalSelector.addGoal(0, new net.minecraft.world.entity.ai.goal.FloatGoal(this));
        // GoblinFleeGoal sits at priority 1, ahead of the skirmish goal at 2. When both want the
        // same controls, fleeing wins.
        this.goalSelector.addGoal(1, new GoblinFleeGoal(this, 1.5, 32.0f));
        // The skirmish goal runs only when neither floating nor fleeing holds the controls it
        // needs, and it outranks wandering and looking.
        this.goalSelector.addGoal(2, new CaveGoblinSkirmishGoal(this, 1.75, 2.0f, 7.0f, 30));
        this.goalSelector.addGoal(3, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(4, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this, net.minecraft.world.entity.player.Player.class, 8.0f));
        this.goalSelector.addGoal(5, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));

        // As with the other underground mobs, the last attacker is targeted before the nearest
        // visible player.
        this.targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.player.Player.class, true));
    }

    /**
     * 8 is the amount reported through ICustomSkillExpDrop.
     */
    @Override
    public int getSkillExpDrop() { return 8; }

    // Spawns between Y -64 and 55, never on peaceful, subject to the normal mob spawn rules.
    public static boolean checkCaveGoblinSpawnRules(
            EntityType<CaveGoblinEntity> type,
            ServerLevelAccessor          level,
            EntitySpawnReason            spawnType,
            BlockPos                     pos,
            RandomSource                 random)
    {
        // The conditions short-circuit from left to right, so the vanilla Mob.checkMobSpawnRules
        // check on the block below runs only when the difficulty and the inclusive height band
        // already pass. For example, Y 55 reaches the vanilla check but Y 56 does not.
        return level.getDifficulty() != Difficulty.PEACEFUL
                && pos.getY() <= 55
                && pos.getY() >= -64
                && Mob.checkMobSpawnRules(type, level, spawnType, pos, random);
    }
}
