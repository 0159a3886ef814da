// Stand-in for Minecraft's ServerLevelAccessor (rpgmythos stubs): a level accessor on the server side (spawn rules get one).
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {

    // Level rather than ServerLevel (ServerLevel narrows it): the mod's `getLevel() instanceof ServerLevel x`
    // tests are legal in Java 21 but rejected by Java 17 when the expression is already a ServerLevel.
    Level getLevel();
}
