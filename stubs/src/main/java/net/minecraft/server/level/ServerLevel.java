// Stand-in for Minecraft's ServerLevel (rpgmythos stubs).
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
