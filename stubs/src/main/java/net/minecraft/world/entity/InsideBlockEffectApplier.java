// Stand-in for Minecraft's InsideBlockEffectApplier (rpgmythos stubs): gathers the effects of the blocks an entity is inside.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {

    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {};
}
