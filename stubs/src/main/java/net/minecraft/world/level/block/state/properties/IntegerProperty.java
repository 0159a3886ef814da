// Stand-in for Minecraft's IntegerProperty (rpgmythos stubs): an int block-state property from min to max.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {

    private final List<Integer> values = new ArrayList<>();
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        this.min = min;
        this.max = max;
        // Minecraft rejects min below zero or max not above min; this accepts any.
        for (int i = min; i <= max; i++) values.add(i);
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    public int getMin() { return min; }
    public int getMax() { return max; }

    @Override
    public List<Integer> getPossibleValues() {
        return values;
    }
}
