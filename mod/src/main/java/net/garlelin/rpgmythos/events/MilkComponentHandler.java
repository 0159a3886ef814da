/*
 * Rewrites the milk bucket's default components when the default-components event fires. Its
 * consumable keeps its consume time, animation, sound and particle flag but loses every consume
 * effect, and it gains food properties of 3 nutrition and 2.0 saturation that can be consumed even
 * at full hunger. Both changes run inside one modify callback.
 */
package net.garlelin.rpgmythos.events;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class MilkComponentHandler {
    private static final int MILK_NUTRITION = 3;
    private static final float MILK_SATURATION = 2.0f;

    @SubscribeEvent
    public static void onModifyDefaultComponents(ModifyDefaultComponentsEvent event) {
        event.modify(Items.MILK_BUCKET, (builder, context, item) -> {

            // Empty the consumable list first so no default effects fire
            Consumable existingConsumable = builder.get(DataComponents.CONSUMABLE);
            // With no default consumable component this step is skipped and only the food
            // component is set.
            if (existingConsumable != null) {
                builder.set(DataComponents.CONSUMABLE, new Consumable(
                        existingConsumable.consumeSeconds(),
                        existingConsumable.animation(),
                        existingConsumable.sound(),
                        existingConsumable.hasConsumeParticles(),
                        List.of()  // ← the only change: clear all default effects
                ));
            }

            // The final true is the can-always-eat flag, so milk stays drinkable on a full hunger
            // bar.
            builder.set(DataComponents.FOOD, new FoodProperties(
                    MILK_NUTRITION,
                    MILK_SATURATION,
                    true
            ));
        });
    }
}
