/*
 * Heals a player on the logical server whenever they finish using an item with food data, by a
 * flat 0.25 health plus the food's nutrition divided by four.
 */
package net.garlelin.rpgmythos;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class FoodHealingHandler {

    @SubscribeEvent
    public static void onFinishUsingItem(LivingEntityUseItemEvent.Finish event) {
        LivingEntity entity = event.getEntity();
        // Non-players and client-side events return early, so the heal is applied only by the
        // server.
        if (!(entity instanceof Player player) || entity.level().isClientSide()) {
            return;
        }

        ItemStack stack = event.getItem();

        FoodProperties foodProperties = stack.get(DataComponents.FOOD);
        if (foodProperties == null) {
            return;
        }

        int foodPoints = foodProperties.nutrition();
        float baseHealing = 0.25f;
        float scaledHealing = foodPoints / 4.0f;

        // A scaled part below 0.5 is dropped: nutrition 1 gives 0.25 and is zeroed, for 0.25 in
        // total; nutrition 2 gives 0.5 and is kept, for 0.75; nutrition 8 gives 2.25.
        if (scaledHealing < 0.5f) {
            scaledHealing = 0;
        }

        float totalHealing = baseHealing + scaledHealing;

        player.heal(totalHealing);
    }
}
