/*
 * Sets the default max stack size of the potion, splash potion and lingering potion items to 6
 * when the default-components event fires, using one modify callback per item.
 */
package net.garlelin.rpgmythos.events;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;

/// Event hook to modify default component properties of...
/// - POTION
/// - SPLASH_POTION
/// - LINGERING_POTION
@EventBusSubscriber(modid = "rpgmythos")
public class ModComponentsEventsModifier {
    @SubscribeEvent
    public static void onModifyDefaultComponents(ModifyDefaultComponentsEvent event) {
        event.modify(Items.POTION, (builder, context, item) -> {
            // The 6 is repeated literally in all three callbacks, so changing the cap means
            // editing each one.
            builder.set(DataComponents.MAX_STACK_SIZE, 6);

        });
        event.modify(Items.SPLASH_POTION, (builder, context, item) -> {
            builder.set(DataComponents.MAX_STACK_SIZE, 6);
        });
        event.modify(Items.LINGERING_POTION, (builder, context, item) -> {
            builder.set(DataComponents.MAX_STACK_SIZE, 6);
        });
    }

}
