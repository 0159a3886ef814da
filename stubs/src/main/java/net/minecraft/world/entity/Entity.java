// Stand-in for Minecraft's Entity (rpgmythos stubs): position, motion, rotation, box, data slots, removal, ticking.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityInvulnerabilityCheckEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.TeleportTransition;

public abstract class Entity extends AttachmentHolder {

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random;
    protected final SynchedEntityData entityData;

    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    public int tickCount;
    private int airSupply = 300;
    private boolean shiftKeyDown;
    public int invulnerableTime;
    public double fallDistance;
    protected boolean onGround;
    private boolean noGravity;
    private boolean silent;
    private int remainingFireTicks;
    /** Passes through the ground (no landing). */
    public boolean noPhysics;
    private boolean invulnerable;
    private boolean sprinting;
    /** Set when something changed this entity's motion from outside (vanilla sends it to the client). */
    public boolean syncVelocity;
    private Entity.RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    // No terrain physics here: the ground is flat at the height the entity was last placed on.
    private double floorY;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // seeded from its level's random, so that a run of the stand-in repeats itself
        this.random = RandomSource.create(level == null ? 0L : level.getRandom().nextLong());
        this.bb = makeBoundingBox(Vec3.ZERO);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    /** An entity's own saved data (the stand-in keeps entities in memory and saves none). */
    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    /** A client's copy of an entity takes the server entity's id. */
    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    /** The name the scoreboard knows this entity by: its UUID (players: their name). */
    public String getScoreboardName() {
        return uuid.toString();
    }

    /** The server scoreboard's team this entity is on, or null. */
    public net.minecraft.world.scores.PlayerTeam getTeam() {
        return level instanceof ServerLevel serverLevel
                ? serverLevel.getServer().getScoreboard().getPlayersTeam(getScoreboardName()) : null;
    }

    // ---- position and box ----

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /** Height fraction of the box: getY(0.5) is the middle. */
    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    /** Places the entity (teleport, spawn): its ground is the top of the highest solid block below, else where it stands. */
    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        floorY = y;
        for (int blockY = (int) Math.floor(y) - 1; level != null && blockY >= level.getMinY(); blockY--) {
            if (level.getBlockState(BlockPos.containing(x, blockY, z)).isSolid()) {
                floorY = blockY + 1;
                break;
            }
        }
        onGround = y <= floorY;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z) {
        snapTo(x, y, z, getYRot(), getXRot());
    }

    /** Moves the entity there at once (a teleport within its level). */
    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    protected void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = makeBoundingBox(position);
    }

    protected AABB makeBoundingBox(Vec3 pos) {
        double half = getBbWidth() / 2.0;
        return new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + getBbHeight(), pos.z + half);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, getEyeY(), position.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = position.x - x;
        double dy = position.y - y;
        double dz = position.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ---- motion and rotation ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void addDeltaMovement(Vec3 delta) {
        setDeltaMovement(deltaMovement.add(delta));
    }

    /** Moves by the given offset; the entity lands when it comes down to the ground height. */
    public void move(Vec3 delta) {
        if (vehicle != null) {
            // A rider's place is set by its vehicle.
            vehicle.positionRider(this);
            return;
        }
        double oldY = position.y;
        double y = oldY + delta.y;
        onGround = !noPhysics && y <= floorY;
        if (onGround) {
            y = floorY;
            if (deltaMovement.y < 0) deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
        }
        setPosRaw(position.x + delta.x, y, position.z + delta.z);
        for (Entity passenger : passengers) positionRider(passenger);
        BlockPos below = blockPosition().below();
        checkFallDamage(y - oldY, onGround, level.getBlockState(below), below);
    }

    public void move(MoverType type, Vec3 delta) {
        move(delta);
    }

    /** Falling adds up; landing turns the fall into fall damage. */
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0.0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            fallDistance = 0.0;
        } else if (dy < 0.0) {
            fallDistance -= dy;
        }
    }

    /**
     * The game hands the fall on to this entity's passengers and skips fall-immune types; this
     * stub does nothing with it.
     */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean isInWater() {
        // Only Fluids.WATER in the block at the feet counts here; the game tests the water fluid
        // tag over the whole box, so flowing water counts there.
        return level.getFluidState(blockPosition()).getType() == Fluids.WATER;
    }

    public boolean isInLava() {
        return level.getFluidState(blockPosition()).getType() == Fluids.LAVA;
    }

    /** The eyes are in water. */
    public boolean isUnderWater() {
        return level.getFluidState(BlockPos.containing(getEyePosition())).getType() == Fluids.WATER;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public double getFluidJumpThreshold() {
        return getEyeHeight() < 0.4 ? 0.0 : 0.4;
    }

    public void setInvulnerableTime(int ticks) {
        this.invulnerableTime = ticks;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /**
     * partialTicks is ignored here; the game blends from the last tick's rotation by it.
     */
    public Vec3 getViewVector(float partialTicks) {
        return calculateViewVector(getXRot(), getYRot());
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(getXRot(), getYRot());
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    // ---- life and removal ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        tickCount++;
        if (isInLava()) lavaHurt();
        if (remainingFireTicks > 0) {
            if (fireImmune() || isInWater()) {
                remainingFireTicks = 0;
            } else {
                if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel serverLevel) {
                    hurtServer(serverLevel, damageSources().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
        checkInsideBlocks();
        handlePortal();
        if (getY() < level.getMinY() - 64) onBelowWorld();
    }

    /** Far below the level's bottom: gone (a living entity is hurt instead). */
    protected void onBelowWorld() {
        discard();
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    /** The entity leaves its level (EntityLeaveLevelEvent), once. */
    public void remove(Entity.RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this));
        }
        ejectPassengers();
        stopRiding();
    }

    public void discard() {
        remove(Entity.RemovalReason.DISCARDED);
    }

    // ---- blocks the entity is in, portals, teleports ----

    private PortalProcessor portalProcess;
    private int portalCooldown;

    /** The block at the entity's feet acts on it (the stand-in's stand-in for collision with the blocks it is in). */
    protected void checkInsideBlocks() {
        BlockPos feet = blockPosition();
        level().getBlockState(feet).entityInside(level(), feet, this, InsideBlockEffectApplier.NOOP, true);
    }

    public boolean canUsePortal(boolean allowPassengers) {
        return (allowPassengers || !isPassenger()) && isAlive();
    }

    /** The entity stands in a portal this tick. */
    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (isOnPortalCooldown()) {
            setPortalCooldown();
        } else if (portalProcess != null && portalProcess.isSamePortal(portal)) {
            portalProcess.updateEntryPosition(pos.immutable());
            portalProcess.setAsInsidePortalThisTick(true);
        } else {
            portalProcess = new PortalProcessor(portal, pos.immutable());
        }
    }

    /** A portal stood in long enough sends the entity where it leads. */
    protected void handlePortal() {
        if (!(level() instanceof ServerLevel serverLevel)) return;
        if (portalCooldown > 0) portalCooldown--;
        if (portalProcess == null) return;
        if (portalProcess.processPortalTeleportation(serverLevel, this, canUsePortal(false))) {
            TeleportTransition transition = portalProcess.getPortalDestination(serverLevel, this);
            if (transition != null) teleport(transition);
        } else if (portalProcess.hasExpired()) {
            portalProcess = null;
        }
    }

    public boolean isOnPortalCooldown() {
        return portalCooldown > 0;
    }

    public void setPortalCooldown() {
        portalCooldown = getDimensionChangingDelay();
    }

    public int getDimensionChangingDelay() {
        return 300;
    }

    /** Moves the entity to the transition's level (leaving the old one) and place. */
    public Entity teleport(TeleportTransition transition) {
        // The same object moves to the new level and is returned; for a non-player the game makes
        // a new entity in the target level, returns that and leaves this one removed.
        ServerLevel target = transition.newLevel();
        if (target != level()) {
            remove(Entity.RemovalReason.CHANGED_DIMENSION);
            level().getAllEntities();
            removalReason = null;
            setLevel(target);
            target.addFreshEntity(this);
        }
        setPos(transition.position());
        setYRot(transition.yRot());
        setXRot(transition.xRot());
        setDeltaMovement(transition.deltaMovement());
        setPortalCooldown();
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
        // force and sendEventAndTriggers are ignored; unlike the game, nothing checks that either
        // side may ride or that the vehicle has room.
        if (vehicle == this || vehicle == this.vehicle) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    /** Puts the passenger at its seat: this entity's position plus the seat offset, less the passenger's own offset. */
    protected void positionRider(Entity passenger) {
        Vec3 seat = position.add(getPassengerAttachmentPoint(passenger, new EntityDimensions(getBbWidth(), getBbHeight()), 1.0F))
                .subtract(passenger.getVehicleAttachmentPoint(this));
        passenger.setPosRaw(seat.x, seat.y, seat.z);
        passenger.setDeltaMovement(Vec3.ZERO);
        passenger.fallDistance = 0.0;
    }

    /** The seat offset, turned with this entity's facing by the overriders that need it: on top of the box here. */
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height() * scale, 0.0);
    }

    /** The point of this entity that sits on the seat: its feet. */
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) {
        return Vec3.ZERO;
    }

    // ---- damage and interaction ----

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    /** Plain entities take no damage; living entities override this with the damage pipeline. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    /** Drops the stack as an item entity at this entity's feet. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    // ---- fire ----

    public void igniteForSeconds(float seconds) {
        igniteForTicks((int) Math.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public boolean isOnFire() {
        return !fireImmune() && remainingFireTicks > 0;
    }

    /** In lava: set on fire for 15 seconds and burnt for 4 health. */
    public void lavaHurt() {
        if (fireImmune()) return;
        igniteForSeconds(15.0F);
        if (level instanceof ServerLevel serverLevel) hurtServer(serverLevel, damageSources().lava(), 4.0F);
    }

    protected boolean shouldPlayLavaHurtSound() {
        return true;
    }

    // ---- sound ----

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    /** Whether a projectile or a player's aim can hit this entity. */
    public boolean isPickable() {
        return false;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setPermanentlyInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** Damage that this entity ignores: all of it once removed or made invulnerable; fire damage when fire-immune. */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Invulnerability here also blocks damage tagged to bypass it, such as falling out of the
        // world or a kill; the game lets that through.
        boolean vanilla = isRemoved() || invulnerable || fireImmune() && source.is(DamageTypeTags.IS_FIRE);
        return NeoForge.EVENT_BUS.post(new EntityInvulnerabilityCheckEvent(this, source, vanilla)).isInvulnerable();
    }

    // ---- scoreboard tags ----

    private final Set<String> tags = new HashSet<>();

    /** Adds a tag (at most 1024 per entity); false if it was there or there are too many. */
    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public Set<String> entityTags() {
        return Collections.unmodifiableSet(tags);
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSpectator() {
        return false;
    }

    /** A player's box touched this entity (the player's tick calls this). */
    public void playerTouch(Player player) {
    }

    /** A player right-clicks this entity: nothing happens unless the entity takes it (mobs do). */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // No sound in the stand-in.
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
