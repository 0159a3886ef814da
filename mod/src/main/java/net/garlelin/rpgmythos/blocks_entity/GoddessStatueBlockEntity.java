package net.garlelin.rpgmythos.blocks_entity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.garlelin.rpgmythos.GoddessStatueBlock;
import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.goddess_statue.GoddessCirclePacket;
import net.garlelin.rpgmythos.goddess_statue.GoddessFragmentFlourishPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Owns the animated goddess statue's two ongoing concerns:
 *
 * <ul>
 *   <li><b>Proximity effects</b> — every {@link #serverTick} the bottom-half BlockEntity sweeps a
 *       {@value #PROXIMITY_RADIUS}-block radius and refreshes three buffs on every
 *       player in range that isn't already on cooldown:
 *       <ul>
 *         <li>{@link MobEffects#REGENERATION} amplifier {@value #REGEN_AMPLIFIER} for {@value #REGEN_DURATION_TICKS} ticks;</li>
 *         <li>{@link MobEffects#ABSORPTION} amplifier {@value #ABSORPTION_AMPLIFIER} for
 *             {@value #ABSORPTION_DURATION_TICKS} ticks;</li>
 *         <li>{@link MobEffects#RESISTANCE} amplifier {@value #RESISTANCE_AMPLIFIER} for
 *             {@value #RESISTANCE_DURATION_TICKS} ticks.</li>
 *       </ul>
 *       Each effect is re-granted {@value #REGEN_REFRESH_MARGIN_TICKS} /
 *       {@value #ABSORPTION_REFRESH_MARGIN_TICKS} /
 *       {@value #RESISTANCE_REFRESH_MARGIN_TICKS} ticks before it would run out.</li>
 *
 *   <li><b>Summoning circles</b> — {@link #activateCircle} records an {@link ActiveCircle} entry,
 *       broadcasts a {@link GoddessCirclePacket} to nearby clients and plays the
 *       {@link ModSounds#GODDESS_CIRCLE} sound. For the next {@value #CIRCLE_DURATION_TICKS} ticks
 *       the server emits a rotating ring of {@code GLOW} particles at the circle center. When the
 *       circle expires, all players within the circle bounds are teleported with
 *       {@link TeleportTransition#createDefault}.</li>
 * </ul>
 *
 * The circle and flourish packets are broadcast via {@link PacketDistributor#sendToPlayersTrackingChunk}
 * so only clients near the statue receive them.
 */
public class GoddessStatueBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Sent to clients in the circle packet as well, so the client-side lifetime matches the tick
     * at which the server teleports players.
     */
    private static final int CIRCLE_DURATION_TICKS = 200;
    /**
     * Used as the half-extent of a box, not a sphere. AABB(pos).inflate(10) spans pos-10 to pos+11
     * on each axis, so players near the corners are about 17 blocks away and still count.
     */
    private static final double PROXIMITY_RADIUS = 10.0;

    private static final int REGEN_AMPLIFIER = 2;
    private static final int REGEN_DURATION_TICKS = 100;
    /**
     * Effects are re-granted once 100 - 10 = 90 ticks have passed since the last grant. A 100-tick
     * effect therefore never runs out while the player stays in range.
     */
    private static final int REGEN_REFRESH_MARGIN_TICKS = 10;

    private static final int ABSORPTION_AMPLIFIER = 4;
    private static final int ABSORPTION_DURATION_TICKS = 100;
    private static final int ABSORPTION_REFRESH_MARGIN_TICKS = 10;

    private static final int RESISTANCE_AMPLIFIER = 2;
    private static final int RESISTANCE_DURATION_TICKS = 100;
    private static final int RESISTANCE_REFRESH_MARGIN_TICKS = 10;

    /** Geckolib instance cache; required even though no controllers are registered. */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Magic circles that are currently active. */
    private final List<ActiveCircle> activeCircles = new ArrayList<>();

    /** Per-player tick of the last grant of each effect, so effects are only refreshed when due. */
    private final Map<UUID, Long> lastRegenGrantTick = new HashMap<>();
    private final Map<UUID, Long> lastAbsorptionGrantTick = new HashMap<>();
    private final Map<UUID, Long> lastResistanceGrantTick = new HashMap<>();

    /**
     * Round-robin index of the next flourish slot, cycling through slots 0 to 5.
     * Increments once per circle activation.
     */
    private int nextFlourishSlot = 0;

    public GoddessStatueBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GODDESS_STATUE_BLOCK_ENTITY.get(), pos, state);
    }

    /** True if this BE sits in the statue's lower half. */
    private boolean isLowerHalf() {
        return getBlockState().getValue(GoddessStatueBlock.HALF) == DoubleBlockHalf.LOWER;
    }

    /**
     * Resolves the lower-half BE that owns this statue's state. If {@code this} is the lower,
     * returns this. If {@code this} is the upper, looks down one block; if no statue BE is found
     * there, {@code this} is returned as a fallback.
     */
    private GoddessStatueBlockEntity resolveOwner() {
        // The owner is at most one block down. When the block below holds no statue BE, the upper
        // half acts as its own owner.
        if (isLowerHalf()) return this;
        if (level == null) return this;
        if (level.getBlockEntity(getBlockPos().below()) instanceof GoddessStatueBlockEntity lower) return lower;
        return this;
    }

    /**
     * Triggers a new magic circle centered at {@code center}. The circle lasts
     * {@value #CIRCLE_DURATION_TICKS} ticks and teleports the players inside once it expires.
     *
     * <p>Redirects to the lower-half BE as the canonical owner.
     */
    public void activateCircle(BlockPos center) {
        GoddessStatueBlockEntity owner = resolveOwner();
        // This recursion is one level deep: the lower half resolves to itself, so the second call
        // proceeds.
        if (owner != this) {
            owner.activateCircle(center);
            return;
        }
        // On the client this is a no-op; only the server records circles and sends packets.
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Expiry is an absolute game time, compared against getGameTime() in tickCircleExpiry.
        long expiryTick = serverLevel.getGameTime() + CIRCLE_DURATION_TICKS;
        activeCircles.add(new ActiveCircle(center, expiryTick));

        // Tell every client tracking the chunk about the circle and its lifetime.
        PacketDistributor.sendToPlayersTrackingChunk(
                serverLevel,
                ChunkPos.containing(center),
                new GoddessCirclePacket(center, CIRCLE_DURATION_TICKS)
        );

        // Play the activation sound for everyone nearby (null = no excluded player).
        serverLevel.playSound(
                null,
                center,
                ModSounds.GODDESS_CIRCLE.get(),
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );

        // Rotate the flourish slot round-robin and broadcast it to nearby clients.
        int slot = nextFlourishSlot;
        // Wraps within 0..5, giving the sequence 0,1,2,3,4,5,0. The counter is in memory only and
        // increments once per activation.
        nextFlourishSlot = (nextFlourishSlot + 1) % 6;
        // This packet targets the statue's chunk, while the circle packet targets the circle
        // center's chunk. The two sets of receivers can differ.
        PacketDistributor.sendToPlayersTrackingChunk(
                serverLevel,
                ChunkPos.containing(getBlockPos()),
                new GoddessFragmentFlourishPacket(getBlockPos(), slot)
        );
    }

    /** Server tick — runs proximity effects and sustains the active circles. Only the lower-half
     *  BE does any work; the upper-half call is a no-op. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, GoddessStatueBlockEntity blockEntity) {
        // Only the lower half ticks, so buffs and circles are processed once per statue rather
        // than twice.
        if (state.getValue(GoddessStatueBlock.HALF) != DoubleBlockHalf.LOWER) return;
        if (!(level instanceof ServerLevel serverLevel)) return;
        long now = serverLevel.getGameTime();

        blockEntity.tickProximityEffects(serverLevel, pos, now);

        // Both steps are skipped when there are no circles, avoiding a per-tick list allocation in
        // tickCircleExpiry.
        if (!blockEntity.activeCircles.isEmpty()) {
            blockEntity.tickCircleParticles(serverLevel);
            blockEntity.tickCircleExpiry(serverLevel, now);
        }
    }

    // ---- Proximity buffs ----

    private void tickProximityEffects(ServerLevel level, BlockPos pos, long now) {
        AABB radius = new AABB(pos).inflate(PROXIMITY_RADIUS);
        List<ServerPlayer> playersInRadius = level.getEntitiesOfClass(ServerPlayer.class, radius);

        // Drop cooldown entries for players no longer in range so the maps don't grow unbounded.
        var presentUUIDs = playersInRadius.stream().map(Entity::getUUID).toList();
        lastRegenGrantTick.keySet().retainAll(presentUUIDs);
        lastAbsorptionGrantTick.keySet().retainAll(presentUUIDs);
        lastResistanceGrantTick.keySet().retainAll(presentUUIDs);

        for (ServerPlayer player : playersInRadius) {
            // Regeneration
            long lastRegenGrant = lastRegenGrantTick.getOrDefault(player.getUUID(), 0L);
            if (now - lastRegenGrant >= REGEN_DURATION_TICKS - REGEN_REFRESH_MARGIN_TICKS) {
                // MobEffectInstance(effect, duration, amplifier, ambient, visible, showIcon): not
                // ambient, no particles, icon shown. Amplifier 2 is level III.
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION,
                        REGEN_DURATION_TICKS,
                        REGEN_AMPLIFIER,
                        false,
                        false,
                        true
                ));
                lastRegenGrantTick.put(player.getUUID(), now);
            }

            // Absorption
            long lastAbsGrant = lastAbsorptionGrantTick.getOrDefault(player.getUUID(), 0L);
            if (now - lastAbsGrant >= ABSORPTION_DURATION_TICKS - ABSORPTION_REFRESH_MARGIN_TICKS) {
                player.addEffect(new MobEffectInstance(
                        MobEffects.ABSORPTION,
                        ABSORPTION_DURATION_TICKS,
                        ABSORPTION_AMPLIFIER,
                        false,
                        false,
                        true
                ));
                lastAbsorptionGrantTick.put(player.getUUID(), now);
            }

            // Resistance
            long lastResGrant = lastResistanceGrantTick.getOrDefault(player.getUUID(), 0L);
            if (now - lastResGrant >= RESISTANCE_DURATION_TICKS - RESISTANCE_REFRESH_MARGIN_TICKS) {
                player.addEffect(new MobEffectInstance(
                        MobEffects.RESISTANCE,
                        RESISTANCE_DURATION_TICKS,
                        RESISTANCE_AMPLIFIER,
                        false,
                        false,
                        true
                ));
                lastResistanceGrantTick.put(player.getUUID(), now);
            }
        }
    }

    // ---- Summoning circle particle ring + expiry teleport ----

    private void tickCircleParticles(ServerLevel level) {
        // Emit a ring of particles around each active circle's center that completes one
        // rotation every 40 ticks.
        final double radius = 1.5;
        // (t % 40) * π/20 advances 9° per tick and completes 2π after 40 ticks. For example, t =
        // 10 gives π/2.
        double rotationAngle = (level.getGameTime() % 40) * (Math.PI / 20);

        for (ActiveCircle circle : activeCircles) {
            BlockPos c = circle.center();
            // Offsets of +0.5 centre the ring on the block. The +0.15 lifts it just above the
            // block's bottom face.
            double centerX = c.getX() + 0.5;
            double centerY = c.getY() + 0.15;
            double centerZ = c.getZ() + 0.5;

            int points = 6;
            for (int i = 0; i < points; i++) {
                // Six points spaced 2π/6 (60°) apart, all rotated together by rotationAngle.
                double angle = rotationAngle + (i * (Math.PI * 2 / points));
                double px = centerX + radius * Math.cos(angle);
                double pz = centerZ + radius * Math.sin(angle);
                // Count 1 with a small Y spread (0.02) and speed 0.01, so each point shows one
                // slightly drifting particle.
                level.sendParticles(ParticleTypes.GLOW, px, centerY, pz, 1, 0.0, 0.02, 0.0, 0.01);
            }
        }
    }

    private void tickCircleExpiry(ServerLevel serverLevel, long now) {
        // Collect expired circles first so we can mutate `activeCircles` after iterating.
        List<ActiveCircle> expired = new ArrayList<>();
        // Expired circles are collected first because removing from activeCircles while iterating
        // it would throw ConcurrentModificationException.
        for (ActiveCircle c : activeCircles) {
            if (now >= c.expiryTick()) expired.add(c);
        }
        for (ActiveCircle circle : expired) {
            // Teleport every player standing inside the circle footprint.
            BlockPos c = circle.center();
            // This is a 3×3 block footprint around the center (c-1 to c+2 on X and Z) and 3 blocks
            // tall from the center's Y.
            AABB circleBounds = new AABB(
                    c.getX() - 1, c.getY(), c.getZ() - 1,
                    c.getX() + 2, c.getY() + 3, c.getZ() + 2
            );
            var playersInCircle = serverLevel.getEntitiesOfClass(ServerPlayer.class, circleBounds);
            for (ServerPlayer player : playersInCircle) {
                // Send the player to their default respawn destination, with the portal sound.
                TeleportTransition transition = TeleportTransition.createDefault(
                        player,
                        TeleportTransition.PLAY_PORTAL_SOUND
                );
                player.teleport(transition);
            }
        }
        // Records compare by value, so two circles with the same center and expiry both drop here;
        // both are already expired.
        activeCircles.removeAll(expired);
    }

    // ---- GeoBlockEntity wiring (no controllers) ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No controllers needed.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** Server-side record describing one active magic circle. */
    private record ActiveCircle(BlockPos center, long expiryTick) {}
}
