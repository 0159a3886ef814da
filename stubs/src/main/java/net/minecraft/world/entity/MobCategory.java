// Stand-in for Minecraft's MobCategory (rpgmythos stubs): a kind of mob, with its mob cap and whether it is friendly, persistent and how far away it despawns.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(70, false, false, 128),
    CREATURE(10, true, true, 128),
    AMBIENT(15, true, false, 128),
    WATER_CREATURE(5, true, false, 128),
    WATER_AMBIENT(20, true, false, 64),
    UNDERGROUND_WATER_CREATURE(5, true, false, 128),
    AXOLOTLS(5, true, false, 128),
    MISC(-1, true, true, 128);

    private final int max;
    private final boolean isFriendly;
    private final boolean isPersistent;
    private final int despawnDistance;

    MobCategory(int max, boolean isFriendly, boolean isPersistent, int despawnDistance) {
        this.max = max;
        this.isFriendly = isFriendly;
        this.isPersistent = isPersistent;
        this.despawnDistance = despawnDistance;
    }

    /** The mob cap: how many may be around one player (over the 17 x 17 chunks near them). */
    public int getMaxInstancesPerChunk() {
        return max;
    }

    public boolean isFriendly() {
        return isFriendly;
    }

    /** Spawned only every 400 ticks (creatures stay once spawned). */
    public boolean isPersistent() {
        return isPersistent;
    }

    public int getDespawnDistance() {
        return despawnDistance;
    }
}
