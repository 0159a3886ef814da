// Stand-in for Minecraft's SynchedEntityData (rpgmythos stubs): an entity's data slots, held in a map (no network).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // One counter shared by every class here; Minecraft numbers each class's slots after its
        // superclass's and rejects ids above 254.
        return serializer.createAccessor(NEXT_ID.getAndIncrement());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Data slot " + accessor.id() + " was never defined");
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Data slot " + accessor.id() + " was never defined");
        values.put(accessor.id(), value);
    }

    public static class Builder {

        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(net.minecraft.world.entity.Entity entity) {
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.putIfAbsent(accessor.id(), value) != null) throw new IllegalArgumentException("Duplicate id " + accessor.id());
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
