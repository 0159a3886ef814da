/*
 * Declares an empty class registered as an event-bus subscriber for the rpgmythos mod.
 */
package net.garlelin.rpgmythos;

import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "rpgmythos")
public class BoundedMapDebugCommand {
}
