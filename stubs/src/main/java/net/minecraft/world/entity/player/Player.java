// Stand-in for Minecraft's Player (rpgmythos stubs).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.NameAndId;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Prediction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {

    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory, this);
    /** The menu the player has open; their own inventory when no other is. */
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected GameType gameMode = GameType.SURVIVAL;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /** Creative and spectator players take only damage that bypasses invulnerability (the void, /kill). */
    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source)
                || (isCreative() || isSpectator()) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /** An attack with the stack reaches the box: within the stack's attack range (plus buffer) of the eyes. */
    public boolean isWithinAttackRange(ItemStack stack, AABB box, double buffer) {
        return getAttackRangeWith(stack).isInRange(this, box, buffer);
    }

    public boolean isWithinEntityInteractionRange(Entity entity, double buffer) {
        double range = getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE) + buffer;
        return distanceToSqr(entity) < range * range;
    }

    /** Vanilla experience: points fill the bar; each full bar is a level. */
    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + points);
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /** Living players touch the entities around them (orbs are picked up this way). */
    @Override
    public void aiStep() {
        super.aiStep();
        if (getHealth() > 0.0F && !isSpectator()) {
            AABB reach = getBoundingBox().inflate(1.0, 0.5, 1.0);
            for (Entity entity : level().getEntities(this, reach)) {
                if (!entity.isRemoved()) entity.playerTouch(this);
            }
        }
    }

    /** The player right-clicks the entity (the server's handling of an interact packet): EntityInteract first, and a cancelled one does nothing. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity)).isCanceled()) return InteractionResult.PASS;
        return entity.interact(this, hand);
    }

    /** Sneaking makes uses their secondary kind (e.g. opening a backpack). */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Closes the open menu; the player's own inventory is open again. */
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** The main hand is the selected hotbar slot; the other slots are the living entity's equipment. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        attackStrengthTicker++;
        cooldowns.tick();
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    // ---- attack strength (recharging after each attack) and item cooldowns ----

    private int attackStrengthTicker;
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    /** Ticks an attack takes to recharge fully: 20 / attack speed. */
    public float getCurrentItemAttackStrengthDelay() {
        return (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
    }

    /** How far the attack has recharged since the last one, 0 to 1. */
    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay()));
    }

    /** An attack spends the charge: it recharges from zero. */
    @Override
    public void onAttack() {
        resetAttackStrengthTicker();
    }

    /**
     * A melee attack: AttackEntityEvent (cancelling stops it), then the target takes the attack damage scaled by
     * how far the attack has recharged, which starts over.
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.AttackEntityEvent(this, target)).isCanceled()) return;
        float scale = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + scale * scale * 0.8F);
        resetAttackStrengthTicker();
        if (level() instanceof ServerLevel serverLevel) target.hurtServer(serverLevel, damageSources().playerAttack(this), damage);
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    // ---- dropping items ----

    /** Throws the stack from the player's eyes (forward, or any way when throwRandomly); picked up again after 2 seconds. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel level)) return null;
        ItemEntity item = new ItemEntity(level, getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setThrower(this);
        if (throwRandomly) {
            float speed = random.nextFloat() * 0.5F;
            float angle = random.nextFloat() * (float) (Math.PI * 2);
            item.setDeltaMovement(new Vec3(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed));
        } else {
            item.setDeltaMovement(getLookAngle().scale(0.3).add(0.0, 0.1, 0.0));
        }
        level.addFreshEntity(item);
        return item;
    }

    // ---- profile ----

    private String profileName;

    protected void setProfileName(String name) {
        this.profileName = name;
    }

    /** The profile's id and name (a player made without a name is "Player" and its entity id). */
    public NameAndId nameAndId() {
        return new NameAndId(getUUID(), profileName != null ? profileName : "Player" + getId());
    }

    public Component getName() {
        return Component.literal(nameAndId().name());
    }

    @Override
    public String getScoreboardName() {
        return nameAndId().name();
    }

    // ---- chat ----

    private final List<Component> systemMessages = new ArrayList<>();

    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    /** The system messages sent to this player, oldest first. */
    public List<Component> getSystemMessages() {
        return Collections.unmodifiableList(systemMessages);
    }

    /** Players may use a portal again 10 ticks after one. */
    @Override
    public int getDimensionChangingDelay() {
        return 10;
    }
}
