// Stand-in for Minecraft's ProjectileUtil (rpgmythos stubs): what a moving projectile runs into this tick.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {

    private static final double STEP = 0.1;

    private ProjectileUtil() {}

    /**
     * Walks the entity's motion of this tick in small steps: the first entity box (grown by 0.3) or solid block
     * the path enters is the hit; a path that meets neither is a miss ending where the motion ends.
     */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.position();
        Vec3 motion = projectile.getDeltaMovement();
        List<Entity> candidates = projectile.level().getEntities(projectile,
                projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        int steps = Math.max(1, (int) Math.ceil(motion.length() / STEP));
        BlockPos lastBlock = BlockPos.containing(from);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.add(motion.scale((double) i / steps));
            for (Entity entity : candidates) {
                AABB box = entity.getBoundingBox().inflate(0.3);
                if (box.contains(point)) return new EntityHitResult(entity, point);
            }
            BlockPos block = BlockPos.containing(point);
            if (projectile.level().getBlockState(block).isSolid()) {
                return new BlockHitResult(point, enteredFace(lastBlock, block), block, block.equals(lastBlock));
            }
            lastBlock = block;
        }
        return new MissResult(from.add(motion));
    }

    /**
     * The entities along the attacker's look from its range's near to far end (boxes grown by the hitbox margin),
     * nearest first, up to the first solid block; when none is met but a block is, that block.
     */
    public static Either<BlockHitResult, Collection<EntityHitResult>> getHitEntitiesAlong(
            LivingEntity attacker, AttackRange range, Predicate<Entity> filter, ClipContext.Block blockClip) {
        Vec3 eye = attacker.getEyePosition();
        Vec3 look = attacker.getLookAngle();
        double far = range.effectiveMaxRange(attacker);
        BlockHitResult blockHit = null;
        for (double walked = STEP; walked <= far; walked += STEP) {
            Vec3 point = eye.add(look.scale(walked));
            BlockPos block = BlockPos.containing(point);
            if (attacker.level().getBlockState(block).isSolid()) {
                blockHit = new BlockHitResult(point, Direction.UP, block, false);
                far = walked;
                break;
            }
        }
        Vec3 from = eye.add(look.scale(range.effectiveMinRange(attacker)));
        Vec3 to = eye.add(look.scale(far));
        List<EntityHitResult> hits = new ArrayList<>();
        for (Entity entity : attacker.level().getEntities(attacker, new AABB(eye, to).inflate(1.0 + range.hitboxMargin()), filter)) {
            entity.getBoundingBox().inflate(range.hitboxMargin()).clip(from, to)
                    .ifPresent(point -> hits.add(new EntityHitResult(entity, point)));
        }
        hits.sort(Comparator.comparingDouble(hit -> hit.getLocation().distanceToSqr(eye)));
        if (hits.isEmpty() && blockHit != null) return Either.left(blockHit);
        return Either.right(hits);
    }

    /** The face of the entered block that looks back toward the block the path came from. */
    private static Direction enteredFace(BlockPos from, BlockPos to) {
        if (to.getY() != from.getY()) return to.getY() > from.getY() ? Direction.DOWN : Direction.UP;
        if (to.getX() != from.getX()) return to.getX() > from.getX() ? Direction.WEST : Direction.EAST;
        if (to.getZ() != from.getZ()) return to.getZ() > from.getZ() ? Direction.NORTH : Direction.SOUTH;
        return Direction.UP;
    }

    private static final class MissResult extends HitResult {
        MissResult(Vec3 location) {
            super(location);
        }

        @Override
        public HitResult.Type getType() {
            return HitResult.Type.MISS;
        }
    }
}
