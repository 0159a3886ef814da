// Stand-in for Minecraft's ClientLevel (rpgmythos stubs): the client's copy of a level; its time follows the server's, it holds copies of the server's entities near the player, its entities tick with the client.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ClientLevel extends Level {

    /** How near the client's player a server entity must be for the client to have a copy of it (blocks). */
    private static final double TRACKING_DISTANCE = 64.0;

    private final Difficulty difficulty;
    /** The copies of server entities, by their (shared) id. */
    private final Map<Integer, Entity> copies = new HashMap<>();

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

    /**
     * What vanilla's entity packets tell the client of the server's entities near its player: one coming within
     * range is added as a copy (same type, id and UUID; a type the stand-in can't make is left out), a copy takes
     * its entity's place and facing, and leaves when its entity is removed or out of range.
     */
    public void trackEntities(Level server, Entity serverPlayer) {
        Set<Integer> near = new HashSet<>();
        for (Entity entity : server.getAllEntities()) {
            if (entity == serverPlayer || entity.distanceToSqr(serverPlayer.position()) > TRACKING_DISTANCE * TRACKING_DISTANCE) continue;
            near.add(entity.getId());
            Entity copy = copies.get(entity.getId());
            boolean arriving = copy == null;
            if (arriving) {
                copy = entity.getType().create(this);
                if (copy == null) continue;
                copy.setId(entity.getId());
                copy.setUUID(entity.getUUID());
                copies.put(entity.getId(), copy);
            }
            copy.snapTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            if (copy instanceof LivingEntity living && entity instanceof LivingEntity from) {
                living.setYHeadRot(from.getYHeadRot());
                living.setYBodyRot(from.yBodyRot);
            }
            if (arriving) addFreshEntity(copy);
        }
        copies.entrySet().removeIf(entry -> {
            if (near.contains(entry.getKey())) return false;
            entry.getValue().remove(Entity.RemovalReason.DISCARDED);
            return true;
        });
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
