// Stand-in for Minecraft's Entity (rpgmythos stubs).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Entity {

    private final EntityType<?> type;
    private Level level;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }
}
