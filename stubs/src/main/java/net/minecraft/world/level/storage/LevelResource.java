// Stand-in for Minecraft's LevelResource (rpgmythos stubs): a path inside the world save.
package net.minecraft.world.level.storage;

public final class LevelResource {

    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
