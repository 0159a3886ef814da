// Stand-in for Minecraft's AgeableMob (rpgmythos stubs): a mob that grows up (negative age = baby) and has offspring.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {

    public static final int BABY_START_AGE = -24000;

    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isBaby() {
        return age < 0;
    }

    public void setBaby(boolean baby) {
        setAge(baby ? BABY_START_AGE : 0);
    }

    /** Babies grow toward 0; parents count their breeding cooldown down to 0. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive()) {
            if (age < 0) {
                age++;
            } else if (age > 0) {
                age--;
            }
        }
    }
}
