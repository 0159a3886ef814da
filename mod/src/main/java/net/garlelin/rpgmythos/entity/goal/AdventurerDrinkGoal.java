package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.HealingHandler;
import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Heal-over-time at low HP.
 * 
 * At 7.5 HP or less while fighting a living target, the Adventurer stops, plays a
 * drinking animation and heals 10 HP once the 60-tick drink finishes.
 */
public class AdventurerDrinkGoal extends Goal {

    private static final int DRINK_DURATION_TICKS = 60;  // 3 seconds total
    private static final float HEAL_AMOUNT = 10.0f;

    private final AdventurerEntity adventurer;
    private int drinkTicks;

    public AdventurerDrinkGoal(AdventurerEntity adventurer) {
        this.adventurer = adventurer;
        // MOVE and LOOK keep lower-priority goals such as combat and flee off those controls while
        // drinking.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = adventurer.getTarget();
        if (target == null || !target.isAlive()) return false;
        
        float hp = adventurer.getHealth();
        // hp > 0 excludes a dying adventurer. The goal needs a living target, so it never starts
        // out of combat.
        return hp > 0 && hp <= 7.5f;
    }

    @Override
    public boolean canContinueToUse() {
        // Once started, the drink runs its full 60 ticks even if the target dies or health
        // recovers. A higher-priority goal interrupting it cancels the heal.
        return drinkTicks < DRINK_DURATION_TICKS;
    }

    @Override
    public void start() {
        drinkTicks = 0;
        adventurer.getNavigation().stop();
        adventurer.setDrinking(true);
        adventurer.triggerAnim("drinkController", "drink");
    }

    @Override
    public void stop() {
        adventurer.setDrinking(false);
        drinkTicks = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Hold still during drink animation
        adventurer.getNavigation().stop();

        // Sound feedback: drinking sound at ticks 0 and 20
        if (drinkTicks % 20 == 0 && drinkTicks < 40) {
            adventurer.playSound(SoundEvents.GENERIC_DRINK.value(), 1.0f, 1.0f);
        }

        drinkTicks++;

        // Heal once the drink finishes
        if (drinkTicks == DRINK_DURATION_TICKS) {
            HealingHandler.heal(adventurer, HEAL_AMOUNT);
        }
    }
}
