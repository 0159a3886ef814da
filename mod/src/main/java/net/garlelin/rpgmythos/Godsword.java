/*
 * Sword whose special attack deals one huge hit to the nearest living entity along the player's
 * look direction, up to 6.5 blocks away. The special runs only on the server: it swings the main
 * hand, gathers entities in a box around the look ray, tests each living one's enlarged box
 * against the ray, and damages the one whose entry point is closest to the eye. getEnergyCost
 * reports a cost of 10.
 */
package net.garlelin.rpgmythos;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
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

    private static final float SPECIAL_DAMAGE = 1_000_000f;
    private static final int SPECIAL_COST = 10;
    private static final double REACH = 6.5;

    public Godsword(Item.Properties properties) {
        super(properties.sword(ToolMaterial.DIAMOND, 0f, -2.4f));
    }

    @Override
    public int getEnergyCost() {
        return SPECIAL_COST;
    }

    @Override
    public void executeSpecial(Player player, Level level) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        player.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);

        // Ray from eye position extending REACH blocks
        Vec3 eyePos = player.getEyePosition();
        Vec3 lookDir = player.getLookAngle();
        Vec3 endPos = eyePos.add(lookDir.scale(REACH));

        // Search bounding box around the ray for candidate entities
        AABB searchBox = new AABB(eyePos, endPos).inflate(1.0);
        // The box spans the ray's start and end and is padded by one block, so entities beside the
        // ray are still candidates; the player is excluded.
        List<Entity> candidates = serverLevel.getEntities(player, searchBox);

        // Find the closest living entity whose bounding box intersects the ray
        LivingEntity closestHit = null;
        double closestDistSq = Double.MAX_VALUE;

        for (Entity candidate : candidates) {
            if (!(candidate instanceof LivingEntity living)) continue;

            // Each target's box is widened by 0.3 on every side, and clip returns the point where
            // the eye-to-end segment enters it, or empty if the segment misses.
            AABB hitBox = living.getBoundingBox().inflate(0.3);
            Optional<Vec3> clipResult = hitBox.clip(eyePos, endPos);

            if (clipResult.isPresent()) {
                double distSq = eyePos.distanceToSqr(clipResult.get());
                if (distSq < closestDistSq) {
                    closestDistSq = distSq;
                    closestHit = living;
                }
            }
        }

        if (closestHit != null) {
            closestHit.hurtServer(
                    serverLevel,
                    serverLevel.damageSources().playerAttack(player),
                    SPECIAL_DAMAGE
            );
        }

    }
}
