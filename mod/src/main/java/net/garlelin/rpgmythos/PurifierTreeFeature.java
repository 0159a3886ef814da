package net.garlelin.rpgmythos;

import com.mojang.serialization.MapCodec;

import net.garlelin.rpgmythos.core.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Generates a Purifier tree:
 * <ul>
 *   <li>Height of 10–15 blocks</li>
 *   <li>A 2x2 trunk with a one-block heart near the trunk base</li>
 *   <li>Low branches and four twisting boughs above the split</li>
 * </ul>
 */
public class PurifierTreeFeature implements Feature {

    public static final MapCodec<PurifierTreeFeature> CODEC = MapCodec.unit(PurifierTreeFeature::new);

    private static final int MIN_HEIGHT = 10;
    private static final int MAX_HEIGHT = 15;

    private static final int HEART_HEIGHT = 1;

    @Override
    public MapCodec<PurifierTreeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator,
                         RandomSource random, BlockPos origin) {

        // nextInt's bound is exclusive, and the +1 makes MAX_HEIGHT reachable.
        int totalHeight = MIN_HEIGHT + random.nextInt(MAX_HEIGHT - MIN_HEIGHT + 1); // 10–15
        int splitHeight = 5 + random.nextInt(3); // Forking starts between 5 and 7 high

        BlockState trunkState = ModBlocks.PURIFIER_TREE_TRUNK.get().defaultBlockState();
        BlockState branchState = ModBlocks.PURIFIER_TREE_BRANCH.get().defaultBlockState();
        BlockState heartState = ModBlocks.PURIFIER_LIVING_BLOCK.get().defaultBlockState();

        BlockPos[] trunkColumns = {
                origin,
                origin.offset(1, 0, 0),
                origin.offset(0, 0, 1),
                origin.offset(1, 0, 1)
        };

        // splitHeight is at least 5, so y == HEART_HEIGHT always falls inside the trunk loop and
        // every tree gets exactly one heart block.
        BlockPos heartColumn = trunkColumns[0];

        placeRootFlare(level, origin, trunkState, random);

        for (BlockPos column : trunkColumns) {
            for (int y = 0; y < splitHeight; y++) {
                BlockPos pos = column.above(y);

                if (column.equals(heartColumn) && y == HEART_HEIGHT) {
                    setBlock(level, pos, heartState);
                } else {
                    setBlock(level, pos, trunkState);
                }
            }
        }

        // Angular low branches
        int lowerBranches = 2 + random.nextInt(2); // 2 to 3 strong limbs
        for (int i = 0; i < lowerBranches; i++) {
            BlockPos startCol = trunkColumns[random.nextInt(trunkColumns.length)];
            // Math.max keeps the nextInt bound positive. With a split of 5 the limbs start at y 2
            // to 3; with a split of 7, at y 2 to 5.
            int branchY = 2 + random.nextInt(Math.max(1, splitHeight - 3));
            Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);

            generateBranch(level, startCol.above(branchY), dir, 4 + random.nextInt(3), branchState, random, true);
        }

        // Twisting top fork: one ascending bough per trunk column
        Direction[] dirs = Direction.Plane.HORIZONTAL.stream().toArray(Direction[]::new);
        for (int i = 0; i < trunkColumns.length; i++) {
            BlockPos boughStart = trunkColumns[i].above(splitHeight);
            Direction boughDir = dirs[i];
            // Example: a total height of 12 and a split of 6 give 5 to 7 steps.
            int remainingHeight = totalHeight - splitHeight + random.nextInt(3) - 1;

            generateAscendingBough(level, boughStart, boughDir, remainingHeight, trunkState, branchState, random);
        }

        return true;
    }

    /**
     * Ascends steeply while twisting and weaving laterally across the air.
     */
    private void generateAscendingBough(WorldGenLevel level, BlockPos start, Direction primaryDir,
                                        int steps, BlockState trunkState, BlockState branchState,
                                        RandomSource random) {
        BlockPos current = start;

        for (int i = 0; i < steps; i++) {
            // Trunk blocks for the lower half of the bough, branch blocks for the upper half
            BlockState currentState = (i < (steps / 2)) ? trunkState : branchState;
            setBlock(level, current, currentState);

            // Climb UP by 1 block always
            current = current.above();

            // 45% chance to twist/shift its lateral path horizontal coordinates
            if (random.nextFloat() < 0.45f) {
                current = current.relative(primaryDir);
            }

            // 55% chance to sprout a side branch off the main stem
            if (i > 1 && i < steps - 1 && random.nextFloat() < 0.55f) {
                Direction sideDir = random.nextBoolean()
                        ? primaryDir.getClockWise()
                        : primaryDir.getCounterClockWise();

                generateBranch(level, current, sideDir, 3 + random.nextInt(3), branchState, random, false);
            }
        }
    }

    /**
     * Organically weaves out a branch growing diagonally with jitters in its path coordinates.
     */
    private void generateBranch(WorldGenLevel level, BlockPos start, Direction dir, int length,
                                BlockState branchState, RandomSource random, boolean allowDownward) {
        BlockPos current = start;

        for (int step = 0; step < length; step++) {
            current = current.relative(dir); // Push horizontally out

            // 70% chance to wind upwards steeply, or curl down if drooping
            if (step > 0 && random.nextFloat() < 0.7f) {
                current = current.above();
            } else if (allowDownward && step > length / 2 && random.nextFloat() < 0.3f) {
                current = current.below(); // Gentle drooping curve at the far ends
            }

            // Meandering jitter: 25% chance to wobble left or right inside the side twig path
            if (random.nextFloat() < 0.25f) {
                Direction jitterDir = random.nextBoolean() ? dir.getClockWise() : dir.getCounterClockWise();
                current = current.relative(jitterDir);
            }

            setBlock(level, current, branchState);

            // 50% chance to split into a tight secondary twig duo at the ends of the branch
            if (step >= length - 2 && random.nextFloat() < 0.5f) {
                Direction twigDir = random.nextBoolean() ? dir.getClockWise() : dir.getCounterClockWise();
                BlockPos twigPos = current.relative(twigDir);
                setBlock(level, twigPos, branchState);

                if (random.nextBoolean()) {
                    setBlock(level, twigPos.above(), branchState); // Forks steeply upwards
                }
            }
        }
    }

    private void placeRootFlare(WorldGenLevel level, BlockPos origin, BlockState trunkState,
                                RandomSource random) {
        BlockPos[] rootPositions = {
                origin.offset(-1, 0, 0), origin.offset(-1, 0, 1), origin.offset(2, 0, 0),
                origin.offset(2, 0, 1), origin.offset(0, 0, -1), origin.offset(1, 0, -1),
                origin.offset(0, 0, 2), origin.offset(1, 0, 2)
        };

        for (BlockPos pos : rootPositions) {
            // Each of the eight ring positions around the 2x2 base gets a root 65% of the time. In
            // 40% of those cases the root is two blocks tall.
            if (random.nextFloat() < 0.65f) {
                setBlock(level, pos, trunkState);
                if (random.nextFloat() < 0.4f) {
                    setBlock(level, pos.above(), trunkState);
                }
            }
        }
    }
}
