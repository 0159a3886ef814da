// Stand-in for Minecraft's RandomSource (rpgmythos stubs): backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Every draw goes to one java.util.Random built from the seed.
 */
public interface RandomSource {

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public double nextDouble() { return random.nextDouble(); }
            @Override public float nextFloat() { return random.nextFloat(); }
            @Override public int nextInt() { return random.nextInt(); }
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
            @Override public long nextLong() { return random.nextLong(); }
            @Override public boolean nextBoolean() { return random.nextBoolean(); }
            @Override public double nextGaussian() { return random.nextGaussian(); }
            @Override public void setSeed(long newSeed) { random.setSeed(newSeed); }
        };
    }

    double nextDouble();

    float nextFloat();

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    double nextGaussian();

    void setSeed(long seed);

    default int nextInt(int min, int maxExclusive) {
        // Returns min when the range is empty, where Minecraft's RandomSource throws
        // IllegalArgumentException.
        return min >= maxExclusive ? min : min + nextInt(maxExclusive - min);
    }

    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    default double triangle(double centre, double spread) {
        return centre + spread * (nextDouble() - nextDouble());
    }
}
