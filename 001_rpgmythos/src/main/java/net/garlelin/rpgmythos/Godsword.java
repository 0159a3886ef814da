/*
 * Sword whose special attack costs 10 energy and hurts the nearest living entity on the player's
 * line of sight, within 6.5 blocks, with a very large amount of damage. On the server it swings
 * the main hand and collects entities in a box around the look segment. It then ray-tests each
 * entity's slightly enlarged bounding box and hurts the closest hit as a player attack.
 */
package net.garlelin.rpgmythos;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Godsword extends Item implements ISpecialWeapon {

    private static final float SPECIAL_DAMAGE = 1_000_000.0f;
    private static final int SPECIAL_COST = 10;
    private static final double REACH = 6.5;

    public Godsword(Item.Properties properties) {
        // Uses the diamond tool material with no added attack damage and a -2.4 attack speed
        // modifier.
        super(properties.sword(ToolMaterial.DIAMOND, 0.0f, -2.4f));
    }

    @Override
    public int getEnergyCost() {
        return SPECIAL_COST;
    }

    @Override
    public void executeSpecial(Player player, Level level) {
        if (level.isClientSide()) return;

        player.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);

        Vec3 eyePos = player.getEyePosition();
        Vec3 lookVec = player.getLookAngle();
        Vec3 endPos = eyePos.add(lookVec.scale(REACH));

        // The box spans eye to reach end, widened by 1 so entities just beside the ray still
        // become candidates. The player is excluded from the search.
        AABB searchBox = new AABB(eyePos, endPos).inflate(1.0);
        List<Entity> candidates = level.getEntities(player, searchBox);

        LivingEntity target = null;
        double closestDist = Double.MAX_VALUE;

        for (Entity entity : candidates) {
            if (!(entity instanceof LivingEntity)) continue;

            // Each box grows by 0.3 so thin targets are easier to hit. Squared distances still
            // order correctly: hits at 2 and 3 blocks compare 4 against 9.
            AABB entityBox = entity.getBoundingBox().inflate(0.3);
            Optional<Vec3> hitResult = entityBox.clip(eyePos, endPos);

            if (hitResult.isPresent()) {
                double dist = eyePos.distanceToSqr(hitResult.get());
                if (dist < closestDist) {
                    closestDist = dist;
                    target = (LivingEntity) entity;
                }
            }
        }

        // When no box intersects the ray, the special does nothing beyond the swing.
        if (target != null) {
            target.hurt(level.damageSources().playerAttack(player), SPECIAL_DAMAGE);
        }
    }
}
