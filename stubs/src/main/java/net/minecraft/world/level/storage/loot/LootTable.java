// Stand-in for Minecraft's LootTable (rpgmythos stubs): pools of weighted item entries read from a loot-table file, rolled for items.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootTable {

    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /** Each pool rolls its count of times; a roll picks one entry by weight and gives its item in its count. */
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().getRandom();
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (Pool pool : pools) {
            List<Entry> entries = pool.entries.stream().filter(entry -> entry.condition.test(params)).toList();
            // Weights are used as written and rolls as sampled, while Minecraft adds quality times
            // luck to each weight and bonus_rolls times luck to the rolls.
            int totalWeight = entries.stream().mapToInt(Entry::weight).sum();
            for (int roll = pool.rolls.sample(random); roll > 0 && totalWeight > 0; roll--) {
                int pick = random.nextInt(totalWeight);
                for (Entry entry : entries) {
                    pick -= entry.weight;
                    if (pick < 0) {
                        int count = entry.count.sample(random);
                        // One stack holds the whole count, while Minecraft splits a count above
                        // the item's max stack size into several stacks.
                        if (entry.item != null && count > 0) items.add(new ItemStack(entry.item, count));
                        break;
                    }
                }
            }
        }
        return items;
    }

    /** Reads a loot-table file: "pools" of "entries" (minecraft:item with "name", "weight" and "conditions", or minecraft:empty), "rolls" and set_count "count" as numbers or uniform ranges. */
    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) {
            for (JsonElement poolJson : json.getAsJsonArray("pools")) {
                JsonObject pool = poolJson.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                for (JsonElement entryJson : pool.getAsJsonArray("entries")) {
                    JsonObject entry = entryJson.getAsJsonObject();
                    Item item = entry.has("name") ? BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())) : null;
                    int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                    Range count = new Range(1, 1);
                    if (entry.has("functions")) {
                        for (JsonElement function : entry.getAsJsonArray("functions")) {
                            JsonObject f = function.getAsJsonObject();
                            // Only set_count is applied here; other functions, which Minecraft
                            // runs, are skipped.
                            if (f.get("function").getAsString().endsWith("set_count")) count = Range.of(f.get("count"));
                        }
                    }
                    entries.add(new Entry(item, weight, count, conditions(entry)));
                }
                pools.add(new Pool(pool.has("rolls") ? Range.of(pool.get("rolls")) : new Range(1, 1), entries));
            }
        }
        return new LootTable(pools);
    }

    private record Pool(Range rolls, List<Entry> entries) {}

    private record Entry(Item item, int weight, Range count, Predicate<LootParams> condition) {}

    /** An entry's "conditions", all to hold: minecraft:block_state_property, the broken block's state having the listed property values. */
    private static Predicate<LootParams> conditions(JsonObject entry) {
        Predicate<LootParams> all = params -> true;
        if (!entry.has("conditions")) return all;
        for (JsonElement conditionJson : entry.getAsJsonArray("conditions")) {
            JsonObject condition = conditionJson.getAsJsonObject();
            if (!condition.get("condition").getAsString().endsWith("block_state_property")) {
                throw new IllegalArgumentException("Unsupported loot condition " + condition.get("condition"));
            }
            JsonObject properties = condition.getAsJsonObject("properties");
            all = all.and(params -> {
                BlockState state = params.getParameter(LootContextParams.BLOCK_STATE);
                if (state == null) return false;
                for (String name : properties.keySet()) {
                    boolean matches = state.getValues().entrySet().stream().anyMatch(value -> value.getKey().getName().equals(name)
                            && value.getValue().toString().equals(properties.get(name).getAsString()));
                    if (!matches) return false;
                }
                return true;
            });
        }
        return all;
    }

    /** A number, or a uniform range {"min", "max"}. */
    private record Range(int min, int max) {

        static Range of(JsonElement json) {
            if (json.isJsonPrimitive()) return new Range(json.getAsInt(), json.getAsInt());
            JsonObject range = json.getAsJsonObject();
            // Bounds are floored where Minecraft rounds them: a min of 2.5 gives 2 here and 3
            // there.
            return new Range((int) Math.floor(range.get("min").getAsFloat()), (int) Math.floor(range.get("max").getAsFloat()));
        }

        int sample(RandomSource random) {
            return random.nextIntBetweenInclusive(min, max);
        }
    }
}
