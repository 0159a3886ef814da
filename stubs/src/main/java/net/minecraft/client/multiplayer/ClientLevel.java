// Stand-in for Minecraft's ClientLevel (rpgmythos stubs): the client's copy of a level; its time follows the server's, its entities tick with the client.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ClientLevel extends Level {

    private final Difficulty difficulty;

    public ClientLevel(ResourceKey<Level> dimension, Difficulty difficulty) {
        super(dimension, true);
        this.difficulty = difficulty;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    /** The server's time, as its time packet tells the client. */
    public void setTimeFromServer(long gameTime, long dayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    /** Each entity of the client's level ticks (between EntityTickEvent.Pre and Post, as on the server). */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(getAllEntities())) {
            if (entity.isRemoved()) continue;
            if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
                entity.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
    }
}
