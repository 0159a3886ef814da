/*
 * Each server tick, tracks players and dropped items in a box around the block and turns tainted
 * fragments of light into purified ones after they have stayed 200 ticks. Two maps record the tick
 * each entity UUID was first seen, and entries for entities no longer in the box are dropped, so
 * leaving resets the wait. Players in the box also keep regeneration and, when carrying a tainted
 * fragment, get a particle trail from the block.
 */
package net.garlelin.rpgmythos;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.TrailParticleOption;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PurifierLivingBlockEntity extends BlockEntity {

    /**
     * Inflating the one-block box by 10 on each side gives a 21×21×21 cube, so its corners reach
     * farther than 10 blocks.
     */
    private static final double RADIUS = 10.0;
    private static final long PURIFY_DURATION_TICKS = 200L; // 10 seconds

    /**
     * A grant lasts 100 ticks and is renewed after 90, so the next grant lands while 10 ticks of
     * the previous one remain and regeneration does not lapse.
     */
    private static final int REGEN_DURATION_TICKS = 100;
    private static final int REGEN_REFRESH_MARGIN_TICKS = 10;
    /**
     * Trails spawn on game ticks divisible by 10 and each lasts 15 ticks, so consecutive trails
     * overlap by 5.
     */
    private static final int TETHER_PARTICLE_INTERVAL_TICKS = 10;
    private static final int TETHER_PARTICLE_DURATION_TICKS = 15;
    private static final int TETHER_PARTICLE_COLOR = 0x66CCFF;

    // Player UUID → tick they first entered the radius
    private final Map<UUID, Long> playerPresenceStart = new HashMap<>();
    // Item entity UUID → tick it first entered the radius
    private final Map<UUID, Long> itemPresenceStart = new HashMap<>();
    // Player UUID → tick of their last regen grant (for refresh margin)
    private final Map<UUID, Long> lastRegenGrantTick = new HashMap<>();

    public PurifierLivingBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PURIFIER_LIVING_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * Server-side tick; does nothing on a client level.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PurifierLivingBlockEntity blockEntity) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        long now = serverLevel.getGameTime();
        AABB radius = new AABB(pos).inflate(RADIUS);

        blockEntity.tickPlayers(serverLevel, radius, now);
        blockEntity.tickDroppedItems(serverLevel, radius, now);
    }

    private void tickPlayers(ServerLevel level, AABB radius, long now) {
        List<ServerPlayer> playersInRadius = level.getEntitiesOfClass(ServerPlayer.class, radius);

        // Clean up tracking for players who left
        List<UUID> idsInRadius = playersInRadius.stream().map(Entity::getUUID).toList();
        // A player who steps out and back in starts the 200-tick wait again.
        playerPresenceStart.keySet().retainAll(idsInRadius);
        lastRegenGrantTick.keySet().retainAll(idsInRadius);

        for (ServerPlayer player : playersInRadius) {
            // Start tracking presence
            long startTick = playerPresenceStart.computeIfAbsent(player.getUUID(), id -> now);

            // Once 10 seconds have passed, purify their inventory
            if (now - startTick >= PURIFY_DURATION_TICKS) {
                // This runs on every tick once the wait is met: entering at tick 1000 means ticks
                // 1200 onward convert any tainted stack, including one picked up later.
                NonNullList<ItemStack> inventoryItems = player.getInventory().getNonEquipmentItems();
                for (int i = 0; i < inventoryItems.size(); i++) {
                    ItemStack purified = tryPurify(inventoryItems.get(i));
                    if (purified != null) {
                        inventoryItems.set(i, purified);
                    }
                }
            }

            // Regen — re-grant once 90 ticks have passed (10-tick refresh margin)
            long lastGrant = lastRegenGrantTick.getOrDefault(player.getUUID(), 0L);
            // A missing entry defaults to 0, so in a world past tick 90 the first tick in the box
            // grants at once.
            if (now - lastGrant >= REGEN_DURATION_TICKS - REGEN_REFRESH_MARGIN_TICKS) {
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, REGEN_DURATION_TICKS, 0));
                lastRegenGrantTick.put(player.getUUID(), now);
            }

            // Tether particles if the player carries a Tainted Fragment
            if (now % TETHER_PARTICLE_INTERVAL_TICKS == 0 && isHoldingTaintedFragment(player)) {
                // The modulo test comes first in the condition, so the inventory scan runs only on
                // every tenth tick.
                emitTetherParticles(level, player);
            }
        }
    }

    private void tickDroppedItems(ServerLevel level, AABB radius, long now) {
        List<ItemEntity> itemsInRadius = level.getEntitiesOfClass(ItemEntity.class, radius);

        // Clean up tracking for items that are gone
        itemPresenceStart.keySet().retainAll(
                itemsInRadius.stream().map(Entity::getUUID).toList()
        );

        for (ItemEntity itemEntity : itemsInRadius) {
            long startTick = itemPresenceStart.computeIfAbsent(itemEntity.getUUID(), id -> now);

            // setItem keeps the same entity, so its UUID and start tick stay; later ticks leave
            // the purified stack alone because tryPurify returns null for it.
            if (now - startTick >= PURIFY_DURATION_TICKS) {
                ItemStack purified = tryPurify(itemEntity.getItem());
                if (purified != null) {
                    itemEntity.setItem(purified);
                }
            }
        }
    }

    /**
     * Null means the stack stays as is; a match becomes a new purified stack carrying over only
     * the count, so 7 tainted give 7 purified.
     */
    @Nullable
    private ItemStack tryPurify(ItemStack stack) {
        if (stack.is(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get())) {
            return new ItemStack(ModItems.PURIFIED_FRAGMENT_OF_LIGHT.get(), stack.getCount());
        }
        return null;
    }

    /**
     * Every non-equipment slot is scanned, not only the hands.
     */
    private boolean isHoldingTaintedFragment(ServerPlayer player) {
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (stack.is(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get())) return true;
        }
        return false;
    }

    private void emitTetherParticles(ServerLevel level, ServerPlayer player) {
        Vec3 heartPos = Vec3.atCenterOf(this.getBlockPos());
        // position() is at the feet; adding half the eye height aims the trail at mid-body.
        Vec3 playerPos = player.position().add(0, player.getEyeHeight() * 0.5, 0);

        // Trail spawned at the heart, targeting the player's mid-body
        TrailParticleOption particle = new TrailParticleOption(
                playerPos,
                TETHER_PARTICLE_COLOR,
                TETHER_PARTICLE_DURATION_TICKS
        );

        // One particle with zero spread and speed starts exactly at the block center; the trail
        // option carries the player position as its end point.
        level.sendParticles(particle,
                true, true,
                heartPos.x, heartPos.y, heartPos.z,
                1,
                0.0, 0.0, 0.0,
                0.0
        );
    }
}
