/*
 * Replaces the pacing of natural regeneration with a custom timer that runs at the head of every
 * FoodData tick, but only while the natural-regeneration game rule is on. The timer counts ticks
 * while the player is alive, hurt and has at least 4 food. It heals once the count reaches a
 * threshold set by food level, the dimension and HealingHandler scaling. Each heal costs one
 * saturation point, or two food points when saturation is empty.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.HealingHandler;
import net.garlelin.rpgmythos.ModLevels;
import net.garlelin.rpgmythos.combat_skills.CombatSkill;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.gamerules.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FoodData.class)
public abstract class FoodDataMixin {

    @Shadow private int tickTimer;
    @Shadow private int foodLevel;
    @Shadow private float saturationLevel;

    @Unique private int rpgMythos$customRegenTimer = 0;
    @Unique private static final int rpgMythos$ABYSS_REGEN_MULTIPLIER = 10;

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(ServerPlayer player, CallbackInfo ci) {
        ServerLevel serverLevel = player.level();
        if (!serverLevel.getGameRules().get(GameRules.NATURAL_HEALTH_REGENERATION)) return;
        // Zeroing the vanilla tick counter every tick at 18 food or more keeps it from building
        // up, so healing at that food level comes from the custom timer below.
        if (this.foodLevel >= 18) {this.tickTimer = 0;}

        // Being dead, at full health or below 4 food zeroes the custom count, so the next
        // regeneration waits a full interval.
        if (!player.isAlive() || player.getHealth() >= player.getMaxHealth() || this.foodLevel < 4) {
            this.rpgMythos$customRegenTimer = 0;
            return;
        }

        this.rpgMythos$customRegenTimer++;
        int targetTicks = this.rpgMythos$getRequiredTicks();

        // In the abyss dimension the interval is ten times longer, for example 100 ticks at food
        // 12 becomes 1000, before HealingHandler scales it.
        if (serverLevel.dimension() == ModLevels.FORGOTTEN_ABYSS) {
            targetTicks *= rpgMythos$ABYSS_REGEN_MULTIPLIER;
        }

        targetTicks = HealingHandler.scaleInterval(player, targetTicks);

        if (this.rpgMythos$customRegenTimer >= targetTicks) {
            // Each health skill level adds 1% to the one-point heal, so level 25 heals 1.25.
            float regenMultiplier = 1.0f + (CombatSkill.HEALTH_LEVEL.getLevel(player) / 100f);
            float healTarget = 1.0f * regenMultiplier;

            HealingHandler.heal(player, healTarget);

            // Saturation is spent first, one point per heal and clamped at zero; food only drops
            // by 2 once saturation is empty.
            if (this.saturationLevel > 0.0F) {
                this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
            } else {
                this.foodLevel = Math.max(this.foodLevel - 2, 0);
            }
            this.rpgMythos$customRegenTimer = 0;
        }
    }

    /**
     * Tiers: 50 ticks at full food with saturation, 100 from food 10, 200 from food 6, and 500
     * otherwise, which the caller's guard limits to food 4 and 5.
     */
    @Unique
    private int rpgMythos$getRequiredTicks() {
        if (this.foodLevel >= 20 && this.saturationLevel > 0.0F) {
            return 50;
        } else if (this.foodLevel >= 10) {
            return 100;
        } else if (this.foodLevel >= 6) {
            return 200;
        } else {
            return 500;
        }
    }
}
