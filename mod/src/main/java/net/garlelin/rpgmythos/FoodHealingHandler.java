package net.garlelin.rpgmythos;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/**
 * Heals the player when they finish eating/drinking food.
 * <p>
 * Formula:
 * - minimum healing = 0.25 health points
 * - if nutrition is below 2: no extra healing
 * - extra healing = nutrition / 4
 * <p>
 * Healing is applied at the end of the item use animation via LivingEntityUseItemEvent.Finish.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class FoodHealingHandler {

    @SubscribeEvent
    public static void onFinishUsingItem(LivingEntityUseItemEvent.Finish event) {
        LivingEntity entity = event.getEntity();
        // Only players are healed; other entities finishing an item are ignored.
        if (!(entity instanceof Player player)) return;
        // Healing is applied only on the logical server.
        if (entity.level().isClientSide()) return;

        ItemStack stack = event.getItem();
        FoodProperties foodProperties = stack.get(DataComponents.FOOD);
        if (foodProperties == null) return; // not a food item

        int foodPoints = foodProperties.nutrition();
        // Base healing is 0.25 health, plus extra scaling for higher nutrition
        float baseHealing = 0.25f;
        // The float divisor avoids integer division. Example: nutrition 6 gives 1.5, so 1.75 in
        // total.
        float scaledHealing = (foodPoints) / 4.0f;
        // If nutrition is below 2, no additional healing
        if (scaledHealing < 0.5f) {
            // Nutrition 0 or 1 heals only the 0.25 base.
            scaledHealing = 0.0f;
        }
        // Nutrition 2 is the smallest value that keeps its extra: 0.25 + 0.5 = 0.75.
        float totalHealing = baseHealing + scaledHealing;
        net.garlelin.rpgmythos.HealingHandler.heal(player, totalHealing);
    }
}
