// Stand-in for Minecraft's EntityGetter (rpgmythos stubs): finds entities and players in a world by box, class and distance.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {

    /** Entities (not spectators) whose box meets the area, other than except. */
    List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate);

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate);

    List<? extends Player> players();

    default List<Entity> getEntities(Entity except, AABB area) {
        return getEntities(except, area, entity -> true);
    }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    /** The nearest player (not a spectator) within distance of the entity; any distance when it is negative. */
    default Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player player : players()) {
            double d = player.distanceToSqr(entity);
            if (!player.isSpectator() && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    default Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }
}
