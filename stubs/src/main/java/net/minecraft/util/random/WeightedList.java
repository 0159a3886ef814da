// Stand-in for Minecraft's WeightedList (rpgmythos stubs): values with weights.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public final class WeightedList<E> {

    private final List<E> values;
    private final List<Integer> weights;

    /**
     * No weight is checked here: vanilla rejects negative weights and a total past
     * Integer.MAX_VALUE, which here would overflow the sum in getRandom.
     */
    private WeightedList(List<E> values, List<Integer> weights) {
        this.values = List.copyOf(values);
        this.weights = List.copyOf(weights);
    }

    /** Each value with its weight, in order. */
    public List<Weighted<E>> unwrap() {
        List<Weighted<E>> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) entries.add(new Weighted<>(values.get(i), weights.get(i)));
        return entries;
    }

    public static <E> WeightedList<E> of() {
        return new WeightedList<>(List.of(), List.of());
    }

    public static <E> WeightedList<E> of(E value) {
        return new WeightedList<>(List.of(value), List.of(1));
    }

    /** A value picked with chances by weight; empty when the list is. */
    public Optional<E> getRandom(RandomSource random) {
        int total = weights.stream().mapToInt(Integer::intValue).sum();
        if (total <= 0) return Optional.empty();
        int roll = random.nextInt(total);
        for (int i = 0; i < values.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) return Optional.of(values.get(i));
        }
        return Optional.empty();
    }

    public boolean contains(E value) {
        return values.contains(value);
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public static final class Builder<E> {

        private final List<E> values = new ArrayList<>();
        private final List<Integer> weights = new ArrayList<>();

        public Builder<E> add(E value, int weight) {
            values.add(value);
            weights.add(weight);
            return this;
        }

        public WeightedList<E> build() {
            return new WeightedList<>(values, weights);
        }
    }
}
