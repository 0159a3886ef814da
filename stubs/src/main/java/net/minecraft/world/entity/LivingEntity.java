// Stand-in for Minecraft's LivingEntity (rpgmythos stubs): health, attributes, effects, equipment, damage pipeline, death, walking.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    private boolean swinging;
    private InteractionHand swingingArm;
    private int swingTime;
    private int swingDuration;
    protected float lastHurt;
    protected int noActionTime;

    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Entity lastHurtMob;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerMemoryTime;

    public float yBodyRot;
    public float yHeadRot;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    /** Health, effects and the rest are plain fields here, so living entities add no data slots of their own. */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Registers these seven attributes only, while the game's list also holds others such as
        // gravity, jump strength, scale and fall damage multiplier.
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.SAFE_FALL_DISTANCE);
    }

    // ---- attributes and health ----

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return attributes.getBaseValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.getAmount() > 0 && getHealth() > 0) setHealth(getHealth() + event.getAmount());
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public boolean isPushable() {
        // The game also refuses pushing while on a climbable block; here only alive and not
        // spectator count.
        return isAlive() && !isSpectator();
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    private float absorptionAmount;

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        // Keeps only the lower bound, while the game also caps absorption at the MAX_ABSORPTION
        // attribute.
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    /** Undead: healing harms them and harming heals them. */
    public boolean isInvertedHealAndHarm() {
        return getType().getTags().anyMatch(EntityTypeTags.INVERTED_HEALING_AND_HARM::equals);
    }

    // ---- mob effects ----

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance, source)).getApplicationResult()) {
            return false;
        }
        MobEffectInstance old = activeEffects.get(instance.getEffect().value());
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(instance.getEffect().value(), instance);
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
            return true;
        }
        if (old.update(instance)) {
            old.getEffect().value().removeAttributeModifiers(attributes);
            old.getEffect().value().addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }

    /** Whether an effect may be applied when no Applicable listener decides. */
    public boolean canBeAffected(MobEffectInstance instance) {
        // Always true here, while the game refuses some effects for some types, such as poison and
        // regeneration on types tagged to ignore them.
        return true;
    }

    public java.util.Collection<MobEffectInstance> getActiveEffects() {
        return java.util.Collections.unmodifiableCollection(activeEffects.values());
    }

    /** Puts the effect on without asking or telling listeners (the client taking the server's effects). */
    public void forceAddEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance old = activeEffects.put(instance.getEffect().value(), instance);
        if (old != null) old.getEffect().value().removeAttributeModifiers(attributes);
        instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
    }

    /** Takes the effect off without telling listeners. */
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect.value());
        if (removed != null) removed.getEffect().value().removeAttributeModifiers(attributes);
        return removed;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        if (!activeEffects.containsKey(effect.value())) return false;
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect)).isCanceled()) return false;
        MobEffectInstance removed = activeEffects.remove(effect.value());
        removed.getEffect().value().removeAttributeModifiers(attributes);
        return true;
    }

    protected void tickEffects() {
        if (!(level() instanceof ServerLevel serverLevel)) return;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.getEffect().value()) != instance) continue;
            if (!instance.tickServer(serverLevel, this)
                    && !NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance)).isCanceled()) {
                activeEffects.remove(instance.getEffect().value());
                instance.getEffect().value().removeAttributeModifiers(attributes);
            }
        }
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** The item this entity attacks with. */
    public ItemStack getWeaponItem() {
        return getMainHandItem();
    }

    /** On a ladder, vine or other climbable block. */
    public boolean onClimbable() {
        // Only the block at the feet counts here, while the game also treats an open trapdoor
        // above a ladder as climbable.
        return !isSpectator() && level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }

    /** Blinded entities can't land critical hits. */
    public boolean isMobilityRestricted() {
        return hasEffect(MobEffects.BLINDNESS);
    }

    // ---- using items (eating, drawing a bow, raising a shield) ----

    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemDuration;
    private int useItemRemaining;

    /** Starts using the item in the hand unless a LivingEntityUseItemEvent.Start listener cancels it. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        LivingEntityUseItemEvent.Start event = NeoForge.EVENT_BUS.post(
                new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this)));
        if (event.isCanceled()) return;
        useItem = stack;
        usedHand = hand;
        useItemDuration = event.getDuration();
        useItemRemaining = event.getDuration();
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    /** Lets go of the item before it is done (a bow loosed, a shield lowered): LivingEntityUseItemEvent.Stop, then stops. */
    public void releaseUsingItem() {
        // Unlike the game, the Stop event cannot cancel the release here, and the item's
        // releaseUsing is never called, so a drawn bow fires nothing.
        if (isUsingItem()) NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining));
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Using an item that blocks attacks (a shield) for at least its block delay. */
    public boolean isBlocking() {
        BlocksAttacks blocks = useItem.get(DataComponents.BLOCKS_ATTACKS);
        return blocks != null && useItemDuration - useItemRemaining >= blocks.blockDelaySeconds() * 20.0F;
    }

    /**
     * Each tick of use: LivingEntityUseItemEvent.Tick (may change the ticks left), then the count down; at zero
     * the use completes. Swapping the item away stops the use.
     */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        // The hand must hold the very same stack object, while the game accepts any stack of the
        // same item; the item's onUseTick, which the game calls each tick, is not called here.
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItemRemaining = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining)).getDuration();
        if (--useItemRemaining <= 0 && !level().isClientSide()) completeUsingItem();
    }

    /** The item is used to the end (a potion drunk), LivingEntityUseItemEvent.Finish with the stack as it was; the hand keeps what is left. */
    protected void completeUsingItem() {
        ItemStack used = useItem.copy();
        ItemStack result = useItem.finishUsingItem(level(), this);
        // A Finish listener's replacement result is ignored here, while in the game the event
        // decides the stack put back in the hand.
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used, 0));
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    /**
     * A raised shield facing the hit (within its blocking angle, not bypassed by the damage type) blocks what its
     * damage reductions say; LivingShieldBlockEvent listeners may change that. Returns the damage blocked.
     */
    private float applyItemBlocking(DamageContainer container) {
        if (!isBlocking()) return 0.0F;
        BlocksAttacks blocks = useItem.get(DataComponents.BLOCKS_ATTACKS);
        DamageSource source = container.getSource();
        if (blocks.bypassedBy().map(set -> set.contains(source.typeHolder())).orElse(false)) return 0.0F;
        Vec3 from = source.getSourcePosition();
        double angle = 0.0;
        if (from != null) {
            Vec3 look = getLookAngle();
            Vec3 toSource = new Vec3(from.x - getX(), 0.0, from.z - getZ()).normalize();
            Vec3 flatLook = new Vec3(look.x, 0.0, look.z).normalize();
            angle = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, flatLook.dot(toSource)))));
        }
        float amount = container.getNewDamage();
        float blocked = 0.0F;
        for (BlocksAttacks.DamageReduction reduction : blocks.damageReductions()) {
            boolean typeMatches = reduction.type().map(set -> set.contains(source.typeHolder())).orElse(true);
            if (typeMatches && angle <= reduction.horizontalBlockingAngle()) {
                blocked += Math.max(0.0F, Math.min(amount, reduction.base() + reduction.factor() * amount));
            }
        }
        LivingShieldBlockEvent event = NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, container, blocked > 0.0F));
        if (!event.getBlocked()) return 0.0F;
        blocked = Math.min(amount, event.getBlockedDamage());
        BlocksAttacks.ItemDamageFunction wear = blocks.itemDamage();
        if (blocked >= wear.threshold()) {
            useItem.hurtAndBreak((int) Math.floor(wear.base() + wear.factor() * blocked), this, usedHand);
        }
        return blocked;
    }

    // ---- weapon reach and spear hits ----

    private final Map<Entity, Integer> recentlyStabbed = new java.util.HashMap<>();

    /** The weapon's own attack range, or this entity's default one. */
    public net.minecraft.world.item.component.AttackRange getAttackRangeWith(ItemStack weapon) {
        net.minecraft.world.item.component.AttackRange range = weapon.get(DataComponents.ATTACK_RANGE);
        return range != null ? range : net.minecraft.world.item.component.AttackRange.defaultFor(this);
    }

    /** A spear charge remembers whom it hit, so it hits each once per contact cooldown. */
    public void rememberStabbedEntity(Entity entity) {
        recentlyStabbed.put(entity, tickCount);
    }

    public boolean wasRecentlyStabbed(Entity entity, int cooldownTicks) {
        Integer tick = recentlyStabbed.get(entity);
        return tick != null && tickCount - tick < cooldownTicks;
    }

    /** After this entity attacked: mobs keep no attack state here (players recharge, see Player). */
    public void onAttack() {
    }

    /** After a spear jab: the game's statistics and triggers, which the stand-in does not keep. */
    public void postPiercingAttack() {
    }

    // ---- damage pipeline ----

    /**
     * A hit: LivingIncomingDamageEvent (may cancel or change it), invulnerability frames, armour
     * (ARMOR reduction, reshaped by the event's reduction modifiers), LivingDamageEvent.Pre, health
     * loss, LivingDamageEvent.Post, attacker memory, knockback from the source, death.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Fire Resistance does not stop fire damage here, and a sleeping target is not woken as in
        // the game.
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        amount = Math.max(0.0F, container.getNewDamage());
        float blocked = applyItemBlocking(container);
        if (blocked > 0.0F) {
            amount = Math.max(0.0F, amount - blocked);
            container.setNewDamage(amount);
            if (amount <= 0.0F) return false;
        }
        noActionTime = 0;

        boolean freshHit = true;
        // Unlike the game, damage tagged to bypass the cooldown still meets the invulnerability
        // frames here.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(level, container, amount - lastHurt);
            lastHurt = amount;
            freshHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(level, container, amount);
            hurtTime = 10;
        }

        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity livingAttacker) setLastHurtByMob(livingAttacker);
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerMemoryTime = 100;
        }
        Vec3 from = source.getSourcePosition();
        if (freshHit && from != null) {
            // Knockback here ignores the NO_KNOCKBACK damage tag and posts no
            // LivingKnockBackEvent, both of which NeoForge's game applies.
            knockback(0.4, from.x - getX(), from.z - getZ());
        }
        // No Totem of Undying check comes first, as it does in the game.
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageContainer container, float amount) {
        // Only armour reduces damage here; the Resistance effect, protection enchantments and
        // absorption hearts, which the game uses before health, take nothing off.
        if (!container.getSource().is(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = (float) getAttributeValue(Attributes.ARMOR);
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float absorbed = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / (2.0F + toughness / 4.0F)));
            amount -= container.modifyReduction(DamageContainer.Reduction.ARMOR, amount * absorbed / 25.0F);
        }
        container.setNewDamage(Math.max(0.0F, amount));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float damage = container.getNewDamage();
        if (damage > 0.0F) setHealth(getHealth() - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                motion.z / 2.0 - push.z);
    }

    public void knockback(double strength, double x, double z, DamageSource source, float damage) {
        knockback(strength, x, z);
    }

    public void knockback(double strength, double x, double z, DamageSource source, float damage, boolean fromShield) {
        knockback(strength, x, z);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // Ignores the FALL_DAMAGE_MULTIPLIER attribute and NeoForge's LivingFallEvent, which the
        // game applies.
        int damage = (int) Math.ceil((fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    /** Out of the world: hurt each tick until dead. */
    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0F);
    }

    /** Whether this entity may fight the other: alive, not a spectator, not a creative player. */
    public boolean canAttack(LivingEntity other) {
        // No Peaceful difficulty check here, while the game refuses attacks on players in
        // Peaceful.
        if (other == this || !other.isAlive() || other.isSpectator()) return false;
        return !(other instanceof Player player) || !player.isCreative();
    }

    /** Eye to eye, no solid block in between (and no further than 128 blocks). */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double distance = from.distanceTo(to);
        if (distance > 128.0) return false;
        // Samples a point every quarter block and tests isSolid on its block, while the game
        // ray-casts block collision shapes, so partial blocks and thin corners can give other
        // answers.
        Vec3 step = to.subtract(from).normalize().scale(0.25);
        Vec3 point = from;
        for (double walked = 0.0; walked < distance; walked += 0.25) {
            if (level().getBlockState(BlockPos.containing(point.x, point.y, point.z)).isSolid()) return false;
            point = point.add(step);
        }
        return true;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public Entity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(Entity entity) {
        this.lastHurtMob = entity;
    }

    // ---- death and experience ----

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        dead = true;
        // The game also awards kill score to the killer and sets the dying pose; neither happens
        // here.
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // No LivingDropsEvent is posted, and neither the doMobLoot game rule nor the equipment
        // drop applies, unlike the game.
        boolean playerKill = lastHurtByPlayerMemoryTime > 0;
        dropFromLootTable(level, source, playerKill);
        dropCustomDeathLoot(level, source, playerKill);
        dropExperience(level, source.getEntity());
    }

    /** Rolls the type's loot table (a missing table drops nothing) and drops the items here. */
    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean playerKill) {
        getType().getDefaultLootTable().ifPresent(key -> {
            LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, this)
                    .create(LootContextParamSets.ENTITY);
            level.getServer().reloadableRegistries().getLootTable(key).getRandomItems(params)
                    .forEach(stack -> spawnAtLocation(level, stack));
        });
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean playerKill) {
    }

    /** Experience for a player kill: the amount goes through LivingExperienceDropEvent, then drops as orbs. */
    protected void dropExperience(ServerLevel level, Entity attacker) {
        if (lastHurtByPlayerMemoryTime <= 0 || !shouldDropExperience()) return;
        LivingExperienceDropEvent event = NeoForge.EVENT_BUS.post(
                new LivingExperienceDropEvent(this, lastHurtByPlayer, getExperienceReward(level, attacker)));
        // Drops the original amount, so a listener's setDroppedExperience has no effect here,
        // while the game drops getDroppedExperience.
        if (!event.isCanceled()) ExperienceOrb.award(level, position(), event.getOriginalExperience());
    }

    protected boolean shouldDropExperience() {
        return true;
    }

    public final int getExperienceReward(ServerLevel level, Entity killer) {
        // The killer is ignored, while the game lets the killer's enchantments change the amount.
        return getBaseExperienceReward(level);
    }

    protected int getBaseExperienceReward(ServerLevel level) {
        return 0;
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved()) remove(Entity.RemovalReason.KILLED);
    }

    // Sounds are not played in the stand-in; these say which one would be.
    protected SoundEvent getHurtSound(DamageSource source) {
        // The game gives the generic hurt sound here and the generic death sound below, not null.
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    // ---- ticking and movement ----

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel) detectEquipmentUpdates();
        updatingUsingItem();
        aiStep();
    }

    /**
     * For each slot whose stack changed since the last tick: LivingEquipmentChangeEvent, then the old stack's
     * attribute modifiers for that slot come off and the new one's go on (as ItemAttributeModifierEvent leaves them).
     */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack previous = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            if (!ItemStack.matches(previous, current)) {
                NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, previous, current));
                applyItemModifiers(slot, previous, false);
                applyItemModifiers(slot, current, true);
                lastEquipment.put(slot, current.copy());
            }
        }
    }

    private void applyItemModifiers(EquipmentSlot slot, ItemStack stack, boolean add) {
        for (ItemAttributeModifiers.Entry entry : stack.getAttributeModifiers().modifiers()) {
            AttributeInstance instance = entry.slot().test(slot) ? attributes.getInstance(entry.attribute()) : null;
            if (instance == null) continue;
            instance.removeModifier(entry.modifier().id());
            if (add) instance.addTransientModifier(entry.modifier());
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (swinging && ++swingTime >= swingDuration) {
            swinging = false;
            swingTime = 0;
        }
        if (isUnderWater() && !canBreatheUnderwater()) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                if (level() instanceof ServerLevel serverLevel) hurtServer(serverLevel, damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getAirSupply() + 4, getMaxAirSupply()));
        }
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying() && level() instanceof ServerLevel) tickDeath();
        if (lastHurtByPlayerMemoryTime > 0) {
            lastHurtByPlayerMemoryTime--;
        } else {
            lastHurtByPlayer = null;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        tickEffects();
    }

    public void aiStep() {
        if (isDeadOrDying()) {
            jumping = false;
            xxa = 0.0F;
            zza = 0.0F;
        } else if (!level().isClientSide()) {
            serverAiStep();
        }
        // Jumps on every grounded tick, while the game waits ten ticks between jumps and also
        // rises through liquids.
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {
    }

    protected void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        // A fixed 0.42, while the game derives it from the JUMP_STRENGTH attribute, the block's
        // jump factor and Jump Boost, and adds a forward push when sprinting.
        setDeltaMovement(motion.x, 0.42, motion.z);
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** Walking: input turned by the body's yaw, ground friction or air drag, and gravity. */
    public void travel(Vec3 input) {
        if (isInWater()) {
            travelInWater(input, 0.08, getDeltaMovement().y <= 0.0, getY());
            return;
        }
        // Assumes the default 0.6 slipperiness on every block, so ice does not slide here, and
        // lava is moved through like air.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        float moveSpeed = onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : getFlyingSpeed();
        moveRelative(moveSpeed, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        // Gravity is a fixed 0.08, while the game reads the GRAVITY attribute, which Slow Falling
        // lowers.
        double dy = isNoGravity() ? motion.y : motion.y - 0.08;
        setDeltaMovement(motion.x * friction, dy * 0.98, motion.z * friction);
    }

    /** Swimming: input turned by the yaw, water drag, a sixteenth of the air's gravity. */
    protected void travelInWater(Vec3 input, double baseGravity, boolean isFalling, double oldY) {
        moveRelative(0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement().scale(0.8);
        setDeltaMovement(motion.x, isNoGravity() ? motion.y : motion.y - baseGravity / 16.0, motion.z);
    }

    /** Flying: input turned by the yaw, no gravity, air drag. */
    protected void travelFlying(Vec3 input, float speed) {
        moveRelative(speed, input);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }

    protected void moveRelative(float amount, Vec3 input) {
        double lengthSqr = input.lengthSqr();
        if (lengthSqr < 1.0E-7) return;
        Vec3 move = (lengthSqr > 1.0 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(getYRot()));
        double cos = Math.cos(Math.toRadians(getYRot()));
        addDeltaMovement(new Vec3(move.x * cos - move.z * sin, move.y, move.z * cos + move.x * sin));
    }

    protected float getFlyingSpeed() {
        return 0.02F;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setYya(float yya) {
        this.yya = yya;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public boolean canBreatheUnderwater() {
        // Always false here, while the game returns true for types tagged as able to breathe under
        // water.
        return false;
    }

    /** Starts an arm swing lasting the animation's duration (the client is told when {@code updateSelf}). */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) {
        swingingArm = hand;
        swinging = true;
        swingTime = 0;
        swingDuration = animation.duration();
    }

    public void swing(InteractionHand hand) {
        swing(hand, SwingAnimation.DEFAULT, false);
    }

    public boolean isSwinging() {
        return swinging;
    }

    /** Shows clients the pickup of an item entity: nothing is shown here. */
    public void take(Entity entity, int amount) {
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public int getNoActionTime() {
        return noActionTime;
    }
}
