// Stand-in for Minecraft's DamageType (rpgmythos stubs).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
