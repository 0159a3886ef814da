package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.AdventurerCombatGoal;
import net.garlelin.rpgmythos.entity.goal.AdventurerDrinkGoal;
import net.garlelin.rpgmythos.entity.goal.AdventurerFleeGoal;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Adventurer — a wandering mercenary that fights nearby monsters and trades
 * with players.
 *
 * <h3>Combat</h3>
 * <p>High offence and defence stats. Equips an enchanted diamond sword and
 * diamond armour at spawn. Targets hostile monsters within {@value #ENGAGE_RANGE}
 * blocks (any range while cornered). Retaliates against players who have hit it
 * {@value #PLAYER_HIT_TOLERANCE} times within {@value #PLAYER_ANGER_WINDOW_TICKS}
 * ticks (≈30 s), and drops that player as a target once they leave
 * {@value #AGGRO_RANGE} blocks.
 *
 * <h3>Trading</h3>
 * <p>Right-clicking opens a trade GUI using vanilla merchant mechanics. If the
 * adventurer has a living target the interaction passes and no trade opens.
 */
public class AdventurerEntity extends PathfinderMob implements GeoEntity, Merchant {

    // ── Tuning ────────────────────────────────────────────────────────────────

    /** Distance at which the adventurer stops to attack a target. */
    public static final float MELEE_RANGE              = 4.0f;
    /** Range within which the adventurer targets hostile monsters. */
    public static final float ENGAGE_RANGE             = 10.0f;
    public static final float AVOID_MIN_RANGE          = 10.0f;
    public static final float AVOID_MAX_RANGE          = 25.0f;
    /** Health below which the adventurer kites. */
    public static final float KITE_HEALTH_THRESHOLD    = 12.0f;
    /** Health below which the adventurer wants to drink. */
    public static final float DRINK_HEALTH_THRESHOLD   = 7.5f;
    public static final float RETREAT_DISTANCE         = 7.0f;
    /**
     * 30 ticks = 1.5 s between swings. Passed to the combat goal together with MELEE_RANGE and
     * RETREAT_DISTANCE.
     */
    public static final int   ATTACK_COOLDOWN_TICKS    = 30;
    public static final int   STUCK_PATH_TIMEOUT_TICKS = 100;
    public static final long  CORNERED_GRACE_TICKS     = 60L;

    /** Hits from a single player before the adventurer turns hostile. */
    public static final int   PLAYER_HIT_TOLERANCE     = 3;
    /** Rolling window in ticks for player-hit tracking (30 s). */
    public static final long  PLAYER_ANGER_WINDOW_TICKS = 600L;

    /** Max range at which the adventurer keeps a player target. */
    public static final float AGGRO_RANGE              = 25.0f;

    /** Spawn search radius for the 2-adventurer cap check. */
    private static final double MAX_SPAWN_CHECK_RADIUS = 64.0;
    /** Maximum number of adventurers allowed within {@link #MAX_SPAWN_CHECK_RADIUS}. */
    private static final int MAX_ADVENTURERS_NEARBY    = 2;

    // ── GeckoLib ──────────────────────────────────────────────────────────────

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Merchant trading fields ───────────────────────────────────────────────

    private @Nullable Player tradingPlayer;
    /**
     * Null until the first getOffers call builds the list. After that it is never replaced.
     */
    private @Nullable MerchantOffers offers;

    // ── Constructor ───────────────────────────────────────────────────────────

    public AdventurerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    // ── Enchanted equipment ───────────────────────────────────────────────────

    /**
     * Equips Sharpness V on the sword and Protection IV on all 4 armour pieces.
     * Enchantments are looked up via the level's registry access.
     * Called during {@link #finalizeSpawn}.
     */
    private void equipEnchantedGear() {
        // holderOrThrow throws if an enchantment is missing from the registry, so a spawn fails
        // instead of arming the mob with unenchanted gear.
        RegistryAccess registryAccess = this.level().registryAccess();
        Holder<Enchantment> sharpness = registryAccess.holderOrThrow(Enchantments.SHARPNESS);
        Holder<Enchantment> protection = registryAccess.holderOrThrow(Enchantments.PROTECTION);

        // Diamond sword with Sharpness V
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.enchant(sharpness, 5);
        this.setItemSlot(EquipmentSlot.MAINHAND, sword);

        // Full diamond armour with Protection IV
        ItemStack helmet = new ItemStack(Items.DIAMOND_HELMET);
        ItemStack chest  = new ItemStack(Items.DIAMOND_CHESTPLATE);
        ItemStack legs   = new ItemStack(Items.DIAMOND_LEGGINGS);
        ItemStack boots  = new ItemStack(Items.DIAMOND_BOOTS);

        for (ItemStack piece : new ItemStack[]{helmet, chest, legs, boots}) {
            piece.enchant(protection, 4);
        }

        this.setItemSlot(EquipmentSlot.HEAD, helmet);
        this.setItemSlot(EquipmentSlot.CHEST, chest);
        this.setItemSlot(EquipmentSlot.LEGS, legs);
        this.setItemSlot(EquipmentSlot.FEET, boots);

        // Prevent dropping the gear when killed
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.setDropChance(slot, 0.0f);
        }
    }
    /**
     * FOLLOW_RANGE is set equal to AGGRO_RANGE, so the range it paths toward a target matches the
     * range at which aiStep drops a player target.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.STEP_HEIGHT, 1.0625)  // step up slabs without jumping
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, AGGRO_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.7)
                .add(ModAttributes.OFFENCE_LEVEL, 20.0)
                .add(ModAttributes.POWER_LEVEL, 25.0)
                .add(ModAttributes.DEFENCE_LEVEL, 20.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 1.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 1.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 1.0)
                .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    // ── Cornered-hover ────────────────────────────────────────────────────────

    private long corneredUntilTick = -1L;

    /**
     * Takes an absolute game tick, not a duration. The starting value of -1 means never cornered.
     */
    public void setCorneredUntil(long gameTime) {
        this.corneredUntilTick = gameTime;
    }

    public boolean isCornered() {
        // Cornered only strictly before the stored tick. When gameTime equals corneredUntilTick it
        // is no longer cornered.
        return this.corneredUntilTick >= 0L && this.level().getGameTime() < this.corneredUntilTick;
    }

    // ── Player-hit anger tracking ─────────────────────────────────────────────

    /** Per-player hit counter: playerUUID → number of hits in the current window. */
    private final Map<UUID, Integer> playerHitCounts = new HashMap<>();
    /** Per-player last-hit tick: playerUUID → game tick of most recent hit. */
    private final Map<UUID, Long> playerLastHitTick = new HashMap<>();

    // ── Spawn / equipment ─────────────────────────────────────────────────────

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason spawnReason,
            @Nullable SpawnGroupData groupData) {
        // Runs on every finalizeSpawn and overwrites whatever was in the head, chest, legs, feet
        // and main-hand slots.
        equipEnchantedGear();
        return super.finalizeSpawn(level, difficulty, spawnReason, groupData);
    }

    // ── Player-hit anger ─────────────────────────────────────────────────────

    /**
     * Overrides to track hits from players. Once a single player reaches
     * {@link #PLAYER_HIT_TOLERANCE} hits within {@link #PLAYER_ANGER_WINDOW_TICKS}
     * ticks, the adventurer targets that player.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Super runs first, so only hits that actually land count. A blocked or ignored hit
        // returns false and is skipped.
        boolean hurt = super.hurtServer(level, source, amount);
        // getEntity is the causing entity, so projectile hits count against the shooter. Dead
        // attackers and self-damage are ignored.
        if (hurt && source.getEntity() instanceof LivingEntity attacker
                && attacker.isAlive()
                && attacker != this) {
            if (attacker instanceof Player player) {
                registerPlayerHit(player);
            } else {
                // Non-player attacker — retaliate immediately.
                this.setTarget(attacker);
            }
        }
        return hurt;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Damage is the ATTACK_DAMAGE attribute value alone, which includes the main-hand item's
        // attribute modifiers.
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        ItemStack weaponItem = this.getItemBySlot(EquipmentSlot.MAINHAND);
        DamageSource damageSource = this.damageSources().mobAttack(this);
        // Read before the hit because causeExtraKnockback takes the target's pre-hit velocity.
        Vec3 oldMovement = target.getDeltaMovement();

        boolean wasHurt = target.hurtServer(level, damageSource, damage);
        if (wasHurt) {
            this.causeExtraKnockback(target, this.getKnockback(target, damageSource), oldMovement, damageSource, damage, true);
            if (target instanceof LivingEntity livingTarget) {
                // Applies the weapon's on-hit handling, including durability loss, only to living
                // targets.
                weaponItem.hurtEnemy(livingTarget, this);
            }
            this.setLastHurtMob(target);
            this.playAttackSound();
        }
        return wasHurt;
    }

    /**
     * The window runs from the last hit, not the first. Each hit within 600 ticks of the previous
     * one keeps the count going. Hits at ticks 0, 500 and 1000 reach 3 and anger it, even though
     * they span 1000 ticks. A gap of exactly 600 still counts, and a gap of 601 resets the count
     * to 1.
     */
    private void registerPlayerHit(Player player) {
        UUID id = player.getUUID();
        long now = this.level().getGameTime();

        // Reset window if the last hit was older than the anger window.
        Long lastHit = playerLastHitTick.get(id);
        if (lastHit == null || (now - lastHit) > PLAYER_ANGER_WINDOW_TICKS) {
            playerHitCounts.put(id, 1);
        } else {
            playerHitCounts.merge(id, 1, Integer::sum);
        }
        playerLastHitTick.put(id, now);

        // The count is not cleared on targeting, so every further hit inside the window calls
        // setTarget again.
        if (playerHitCounts.getOrDefault(id, 0) >= PLAYER_HIT_TOLERANCE) {
            this.setTarget(player);
        }
    }

    // ── Player target reset ───────────────────────────────────────────────────

    @Override
    public void aiStep() {
        // Runs after super.aiStep so it sees any target change made during this tick.
        super.aiStep();

        // Drop a player target once it dies or leaves the aggro range.
        if (!this.level().isClientSide() && this.getTarget() instanceof Player player) {
            // Compared squared to avoid a square root: 25² = 625.
            double aggroRangeSq = (double) AGGRO_RANGE * AGGRO_RANGE;
            if (!player.isAlive() || this.distanceToSqr(player) > aggroRangeSq) {
                this.setTarget(null);
                // Reset hit count so the player can un-anger the adventurer by retreating.
                playerHitCounts.remove(player.getUUID());
                playerLastHitTick.remove(player.getUUID());
            }
        }
    }

    // ── Goals ─────────────────────────────────────────────────────────────────

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence. Drinking at 1 outranks combat and fleeing whenever their
        // MOVE/LOOK flags conflict.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Drink potion when low on health
        this.goalSelector.addGoal(1, new AdventurerDrinkGoal(this));
        // Engage hostiles
        this.goalSelector.addGoal(2, new AdventurerCombatGoal(
                this, 1.0, MELEE_RANGE, RETREAT_DISTANCE, ATTACK_COOLDOWN_TICKS));
        // Kite / flee
        this.goalSelector.addGoal(3, new AdventurerFleeGoal(this, 1.0));
        // Idle wander at reduced speed
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.6));
        // 8.0 is the look-at distance in blocks.
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // Target selector: hostile monsters (implements Enemy) within engage range, any range while cornered.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(
                this, Mob.class, 10,
                true,    // check sight
                false,
                (target, level) -> target instanceof Enemy
                        && (isCornered() || distanceToSqr(target) <= (double) ENGAGE_RANGE * ENGAGE_RANGE)));
    }

    // ── Despawn ───────────────────────────────────────────────────────────────

    /**
     * Always allowed to despawn when far from players.
     */
    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        // Returns true at any distance, leaving the despawn decision to the vanilla distance
        // checks. Trades and anger state go with the entity.
        return true;
    }

    // ── GeckoLib ──────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Walking counts when navigation still has a path or horizontal speed² exceeds 1e-6 (over
        // 0.001 blocks/tick). 5 is the blend time in ticks.
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            return walking
                    ? event.setAndContinue(RawAnimation.begin().thenLoop("animation.adventurer.walk"))
                    : event.setAndContinue(RawAnimation.begin().thenLoop("animation.adventurer.idle"));
        }));
        // These controllers stay stopped until triggerAnim fires them. The names
        // "attackController" and "drinkController" must match the goals' triggerAnim calls.
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.adventurer.attack")));
        controllers.add(new AnimationController<>("drinkController", 0, event -> PlayState.STOP)
                .triggerableAnim("drink", RawAnimation.begin().thenPlay("animation.adventurer.drink")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // ── Sounds ────────────────────────────────────────────────────────────────

    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.ADVENTURER_IDLE.get(); }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) { return ModSounds.ADVENTURER_HURT.get(); }

    @Override
    protected SoundEvent getDeathSound() { return ModSounds.ADVENTURER_DEATH.get(); }

    // ── Merchant implementation ───────────────────────────────────────────────

    @Override
    public void setTradingPlayer(@Nullable Player player) { this.tradingPlayer = player; }

    @Override
    public @Nullable Player getTradingPlayer() { return this.tradingPlayer; }

    @Override
    public MerchantOffers getOffers() {
        // Built lazily on first access. Each offer has Integer.MAX_VALUE uses, 0 XP and a 0 price
        // multiplier, so it never runs out or changes price.
        if (this.offers == null) {
            this.offers = new MerchantOffers();
            // Netherite Scrap 4 → Netherite Upgrade Smithing Template
            this.offers.add(new MerchantOffer(
                    new ItemCost(Items.NETHERITE_SCRAP, 4),
                    new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                    Integer.MAX_VALUE, 0, 0.0f));
            // Netherite Scrap 1 → Music Disc Pigstep
            this.offers.add(new MerchantOffer(
                    new ItemCost(Items.NETHERITE_SCRAP, 1),
                    new ItemStack(Items.MUSIC_DISC_PIGSTEP),
                    Integer.MAX_VALUE, 0, 0.0f));
            // Cooked Beef 1 → Glowstone Dust 4
            this.offers.add(new MerchantOffer(
                    new ItemCost(Items.COOKED_BEEF, 1),
                    new ItemStack(Items.GLOWSTONE_DUST, 4),
                    Integer.MAX_VALUE, 0, 0.0f));
        }
        return this.offers;
    }

    /**
     * Incoming offer lists are ignored, so getOffers always returns the locally built list.
     */
    @Override public void overrideOffers(MerchantOffers offers) {}

    /**
     * Only the use count changes. With a limit of Integer.MAX_VALUE this never locks a trade.
     */
    @Override public void notifyTrade(MerchantOffer offer) { offer.increaseUses(); }

    @Override public void notifyTradeUpdated(ItemStack itemStack) {}

    @Override public int getVillagerXp() { return 0; }

    @Override public void overrideXp(int xp) {}

    @Override public boolean showProgressBar() { return false; }

    @Override public SoundEvent getNotifyTradeSound() { return SoundEvents.VILLAGER_YES; }

    @Override public boolean isClientSide() { return this.level().isClientSide(); }

    @Override
    public boolean stillValid(Player player) {
        // Reference equality: only the player set in mobInteract passes. Closing the screen or
        // death clears that player.
        return this.tradingPlayer == player
                && this.isAlive()
                && player.isWithinEntityInteractionRange(this, 4.0);
    }

    // ── Interaction — open trade GUI on right-click ──────────────────────────

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The client returns CONSUME without opening anything. Only the server decides whether a
        // trade opens.
        if (this.level().isClientSide()) return InteractionResult.CONSUME;
        // Any living target blocks trading, monsters included, not just an angered player.
        if (this.getTarget() != null && this.getTarget().isAlive()) {
            return InteractionResult.PASS; // busy fighting
        }
        this.setTradingPlayer(player);
        // 0 is the merchant level shown. Since showProgressBar is false, no XP bar appears.
        this.openTradingScreen(player, Component.translatable("entity.rpgmythos.adventurer"), 0);
        return InteractionResult.SUCCESS;
    }

    // ── Death: clean up trading state ─────────────────────────────────────────

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Cleared after death so stillValid fails for any menu still open.
        this.setTradingPlayer(null);
    }

    // ── Synched data ──────────────────────────────────────────────────────────

    private static final EntityDataAccessor<Boolean> DRINKING =
            SynchedEntityData.defineId(AdventurerEntity.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults to false. It is synced so clients can see the drinking state set on the server.
        builder.define(DRINKING, false);
    }

    public boolean isDrinking() {
        return this.entityData.get(DRINKING);
    }

    public void setDrinking(boolean drinking) {
        this.entityData.set(DRINKING, drinking);
    }

    // ── Spawn rules ───────────────────────────────────────────────────────────

    /**
     * Adventurers spawn (any light level) on a solid block with air at the
     * spawn position, outside peaceful, and only while fewer than
     * {@link #MAX_ADVENTURERS_NEARBY} adventurers are nearby.
     */
    public static boolean checkAdventurerSpawnRules(
            EntityType<AdventurerEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random) {
        // Not in peaceful; needs air at the position and a solid block below.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        // Needs air at the spawn position and a solid block below it. Light level is never
        // checked.
        if (!level.getBlockState(pos).isAir()) return false;
        if (!level.getBlockState(pos.below()).isSolid()) return false;

        // Cap adventurer population near the spawn position.
        if ((Object) level instanceof ServerLevelAccessor sla) {
            var serverLevel = sla.getLevel();
            if ((Object) serverLevel instanceof ServerLevel sl) {
                // inflate(64) grows the one-block box by 64 on every side, giving a 129-block cube
                // that includes height. Two or more adventurers in it blocks the spawn.
                var searchBox = new AABB(pos)
                        .inflate(MAX_SPAWN_CHECK_RADIUS);
                var nearby = sl.getEntitiesOfClass(AdventurerEntity.class, searchBox);
                if (nearby.size() >= MAX_ADVENTURERS_NEARBY) return false;
            }
        }
        return true;
    }
}
