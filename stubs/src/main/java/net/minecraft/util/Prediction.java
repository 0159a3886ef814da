// Stand-in for Minecraft's Prediction (rpgmythos stubs): whether the client predicts an action's result or only the server makes it.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
