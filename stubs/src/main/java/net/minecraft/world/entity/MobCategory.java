// Stand-in for Minecraft's MobCategory (rpgmythos stubs).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    WATER_CREATURE,
    WATER_AMBIENT,
    UNDERGROUND_WATER_CREATURE,
    AXOLOTLS,
    MISC
}
