// Stand-in for Minecraft's InteractionHand (rpgmythos stubs).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
