// Stand-in for Minecraft's ClearAllStatusEffectsConsumeEffect (rpgmythos stubs): drinking milk clears every effect.
package net.minecraft.world.item.consume_effects;

/**
 * Does nothing here, unlike Minecraft, where it removes all effects.
 */
public record ClearAllStatusEffectsConsumeEffect() implements ConsumeEffect {
}
