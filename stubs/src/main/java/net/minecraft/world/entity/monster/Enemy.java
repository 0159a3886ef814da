// Stand-in for Minecraft's Enemy (rpgmythos stubs): marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
