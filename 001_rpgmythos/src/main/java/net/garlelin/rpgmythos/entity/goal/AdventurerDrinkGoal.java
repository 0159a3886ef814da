/*
 * Makes an adventurer stand still and drink when it has a living target and its health is above 0
 * and at most 7.5. Drinking lasts 60 ticks and then heals it by 10. The start method stops
 * movement, sets the drinking flag and triggers the animation; stop clears the flag.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class AdventurerDrinkGoal extends Goal {

    private static final int DRINK_DURATION_TICKS = 60;
    private static final float HEAL_AMOUNT = 10.0F;

    private final AdventurerEntity adventurer;
    private int drinkTicks;

    public AdventurerDrinkGoal(AdventurerEntity adventurer) {
        this.adventurer = adventurer;
        // Claiming MOVE and LOOK keeps other goals that need those controls from running during
        // the drink.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = adventurer.getTarget();
        if (target == null || !target.isAlive()) return false;
        return adventurer.getHealth() > 0F && adventurer.getHealth() <= 7.5F;
    }

    @Override
    public boolean canContinueToUse() {
        return drinkTicks < DRINK_DURATION_TICKS;
    }

    @Override
    public void start() {
        this.drinkTicks = 0;
        adventurer.getNavigation().stop();
        adventurer.setDrinking(true);
        adventurer.triggerAnim("drinkController", "drink");
    }

    @Override
    public void stop() {
        adventurer.setDrinking(false);
        this.drinkTicks = 0;
    }

    @Override
    public void tick() {
        adventurer.getNavigation().stop();
        // The sound plays only at counts 0 and 20, giving two sips.
        if (drinkTicks % 20 == 0 && drinkTicks < 40) {
            adventurer.playSound(SoundEvents.GENERIC_DRINK.value(), 1.0F, 1.0F);
        }
        drinkTicks++;
        // The heal happens once, when the count reaches 60; canContinueToUse then returns false.
        if (drinkTicks == DRINK_DURATION_TICKS) {
            adventurer.heal(HEAL_AMOUNT);
        }
    }
}
