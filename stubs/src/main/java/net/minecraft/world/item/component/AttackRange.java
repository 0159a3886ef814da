// Stand-in for Minecraft's AttackRange (rpgmythos stubs): how near and how far a weapon reaches from the eyes.
package net.minecraft.world.item.component;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record AttackRange(float minReach, float maxReach, float minCreativeReach, float maxCreativeReach,
                          float hitboxMargin, float mobFactor) {

    /** The range of a weapon without its own: the entity's interaction range (3 for players). */
    public static AttackRange defaultFor(LivingEntity entity) {
        float reach = entity.getAttributes().hasAttribute(Attributes.ENTITY_INTERACTION_RANGE)
                ? (float) entity.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE) : 3.0F;
        return new AttackRange(0.0F, reach, 0.0F, reach, 0.0F, 1.0F);
    }

    /** Creative players use the creative reach; mobs reach the mob factor's share of it. */
    public float effectiveMinRange(LivingEntity entity) {
        if (entity instanceof Player player) return player.isCreative() ? minCreativeReach : minReach;
        return minReach * mobFactor;
    }

    public float effectiveMaxRange(LivingEntity entity) {
        if (entity instanceof Player player) return player.isCreative() ? maxCreativeReach : maxReach;
        return maxReach * mobFactor;
    }

    /** The nearest point of the box (grown by the hitbox margin) lies within [min, max + buffer] of the eyes. */
    public boolean isInRange(LivingEntity entity, AABB box, double buffer) {
        AABB target = box.inflate(hitboxMargin);
        Vec3 eye = entity.getEyePosition();
        double dx = Math.max(0.0, Math.max(target.minX - eye.x, eye.x - target.maxX));
        double dy = Math.max(0.0, Math.max(target.minY - eye.y, eye.y - target.maxY));
        double dz = Math.max(0.0, Math.max(target.minZ - eye.z, eye.z - target.maxZ));
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        return distance >= effectiveMinRange(entity) && distance <= effectiveMaxRange(entity) + buffer;
    }

    public boolean isInRange(LivingEntity entity, Vec3 location) {
        double distance = entity.getEyePosition().distanceTo(location);
        return distance >= effectiveMinRange(entity) && distance <= effectiveMaxRange(entity);
    }
}
