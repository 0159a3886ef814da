// Stand-in for NeoForge's RegisterSpawnPlacementsEvent (rpgmythos stubs): mods set their entity types' spawn placements.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {

    private int registered;

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.Data existing = SpawnPlacements.getData(entityType);
        SpawnPlacements.SpawnPredicate<T> old = existing == null ? null : (SpawnPlacements.SpawnPredicate<T>) existing.predicate();
        SpawnPlacements.SpawnPredicate<T> combined = old == null || operation == Operation.REPLACE ? predicate
                : operation == Operation.AND
                ? (type, level, reason, pos, random) -> old.test(type, level, reason, pos, random) && predicate.test(type, level, reason, pos, random)
                : (type, level, reason, pos, random) -> old.test(type, level, reason, pos, random) || predicate.test(type, level, reason, pos, random);
        // Writes into SpawnPlacements on each call; NeoForge collects the registrations and
        // applies them after the event is posted.
        SpawnPlacements.register(entityType, placementType, heightmap, combined);
        registered++;
    }

    /** How many registrations handlers made. */
    public int registeredCount() {
        return registered;
    }

    public enum Operation {
        REPLACE,
        OR,
        AND
    }
}
