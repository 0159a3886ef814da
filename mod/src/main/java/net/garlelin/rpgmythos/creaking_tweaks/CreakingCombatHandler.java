package net.garlelin.rpgmythos.creaking_tweaks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class CreakingCombatHandler {

    // Cache to track when the Creaking last attacked (UUID, Tick Time)
    private static final Map<UUID, Integer> ATTACK_COOLDOWN_MAP = new HashMap<>();

    // 30 ticks = 1.5 seconds
    // This enforces a slower rhythm even if the hit animation finishes early
    private static final int COOLDOWN_TICKS = 30;

    // Distance within which a player can be hit
    private static final double HITBOX_REACH = 1.6D;

    /**
     * Runs every server tick for each living Creaking. It strikes the nearest eligible player who
     * is in reach and in front, at most once every COOLDOWN_TICKS per Creaking.
     */
    @SubscribeEvent
    public static void onCreakingTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof Creaking creaking)) {
            return;
        }

        if (!(creaking.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (creaking.isDeadOrDying()) {
            return;
        }

        Player targetPlayer = null;
        // Shrinks to each accepted player's distance, so the loop ends on the nearest one. When
        // two players are at the same distance, the later one wins.
        double closestDistance = HITBOX_REACH;

        for (Player player : serverLevel.players()) {
            if (player.isCreative() || player.isSpectator() || !player.isAlive()) {
                continue;
            }

            double dist = creaking.distanceTo(player);

            // Only check direction if player is within standard hitbox reach
            if (dist <= closestDistance) {

                // If distance is 0 (inside each other), force hit
                if (player.getX() - creaking.getX() == 0 && player.getZ() - creaking.getZ() == 0) {
                    // A zero horizontal offset cannot be normalized into a direction, so the
                    // facing test is skipped and the player counts as in front.
                    targetPlayer = player;
                    closestDistance = dist;
                    continue;
                }

                // Get Creaking's Facing Direction (Flattened to ignore height)
                Vec3 creakingLook = creaking.getLookAngle();
                Vec3 horizontalLook = new Vec3(creakingLook.x, 0, creakingLook.z).normalize();

                // Get Direction to Player (Flattened to ignore height)
                Vec3 directionToPlayer = new Vec3(player.getX() - creaking.getX(), 0, player.getZ() - creaking.getZ()).normalize();

                // Dot Product: 1.0 = Directly in front, 0.0 = 90 degrees, -1.0 = Directly behind
                double dot = horizontalLook.dot(directionToPlayer);

                // FOV Cone: -0.2 allows roughly 100 degrees to either side of the facing direction.
                // This allows the player to strafe slightly or walk around
                if (dot >= -0.2) {
                    targetPlayer = player;
                    closestDistance = dist;
                }
            }
        }

        if (targetPlayer == null) {
            return;
        }

        int currentTick = creaking.tickCount;
        UUID creakingUuid = creaking.getUUID();

        // Cooldown check (tickCount restarts when the entity is reloaded, so a stale entry is ignored)
        if (ATTACK_COOLDOWN_MAP.containsKey(creakingUuid)) {
            int lastAttackTick = ATTACK_COOLDOWN_MAP.get(creakingUuid);
            // Example: an attack at tick 100 blocks ticks 100 to 129 and allows tick 130. A
            // current tick below the stored one means the counter restarted.
            if (currentTick >= lastAttackTick && currentTick - lastAttackTick < COOLDOWN_TICKS) {
                return; // Cooldown active, do nothing
            }
        }

        // Execute Attack
        ATTACK_COOLDOWN_MAP.put(creakingUuid, currentTick);
        creaking.doHurtTarget(serverLevel, targetPlayer);
    }

    // Resets the attack cache when the Creaking dies
    public static void clearCacheForEntity(UUID uuid) {
        // Entries are removed only here. Callers must invoke this whenever a Creaking's death
        // stands.
        ATTACK_COOLDOWN_MAP.remove(uuid);
    }
}
