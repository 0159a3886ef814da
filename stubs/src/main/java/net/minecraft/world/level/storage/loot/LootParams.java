// Stand-in for Minecraft's LootParams (rpgmythos stubs): the level and values a loot roll is handed.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

public class LootParams {

    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params;

    private LootParams(ServerLevel level, Map<ContextKey<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public ServerLevel getLevel() {
        return level;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(ContextKey<T> key) {
        // A key that was never set gives null in this stub, unlike Minecraft, which throws
        // NoSuchElementException for a missing parameter.
        return (T) params.get(key);
    }

    public static class Builder {

        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public LootParams create(ContextKeySet keySet) {
            // Only required keys are checked here, while Minecraft also throws when a parameter
            // outside the set's allowed keys was given.
            for (ContextKey<?> key : keySet.required()) {
                if (!params.containsKey(key)) throw new IllegalArgumentException("Missing required parameter " + key);
            }
            return new LootParams(level, Map.copyOf(params));
        }
    }
}
