// Stand-in for Minecraft's InteractionResult (rpgmythos stubs): the outcome of a use or interaction.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
