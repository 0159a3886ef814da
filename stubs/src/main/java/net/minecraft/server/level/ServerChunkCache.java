// Stand-in for Minecraft's ServerChunkCache (rpgmythos stubs): a server level's chunk source; here only its POI index.
package net.minecraft.server.level;

import net.minecraft.world.entity.ai.village.poi.PoiManager;

public class ServerChunkCache {

    private final PoiManager poiManager = new PoiManager();

    public PoiManager getPoiManager() {
        return poiManager;
    }
}
