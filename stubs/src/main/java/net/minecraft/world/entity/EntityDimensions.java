// Stand-in for Minecraft's EntityDimensions (rpgmythos stubs): an entity's box size.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height) {
}
