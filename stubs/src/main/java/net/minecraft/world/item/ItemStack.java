// Stand-in for Minecraft's ItemStack (rpgmythos stubs): an item, a count and the stack's own data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.UseRemainder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack implements ItemInstance {

    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    /** Starts as the item's default components; changes stay on this stack. */
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
        for (DataComponentType<?> type : this.item.components().keySet()) {
            components.put(type, this.item.components().get(type));
        }
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets the component (null removes it); returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    /** Used to the end: the item's finish; a stack so used up turns into its use remainder (a potion into a glass bottle). */
    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        UseRemainder remainder = get(DataComponents.USE_REMAINDER);
        ItemStack result = getItem().finishUsingItem(this, level, entity);
        return remainder != null && result.isEmpty() ? remainder.convertInto().copy() : result;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS, getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).withLevel(enchantment, level));
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    /** Wears the item by {@code amount} (not for creative players); at full wear the stack loses one item. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0 || entity instanceof Player player && player.isCreative()) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        hurtAndBreak(amount, entity, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** After a hit with this stack: a weapon (a tool component) wears by one; true if it is one. */
    public boolean hurtEnemy(LivingEntity enemy, LivingEntity attacker) {
        if (!has(DataComponents.TOOL)) return false;
        hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
        return true;
    }

    /** The damage source of an attack with this stack: a player's or a mob's attack. */
    public net.minecraft.world.damagesource.DamageSource getDamageSource(LivingEntity attacker) {
        return attacker instanceof Player player ? attacker.damageSources().playerAttack(player)
                : attacker.damageSources().mobAttack(attacker);
    }

    /** NeoForge: the stack's attribute modifiers as changed by {@link ItemAttributeModifierEvent} handlers. */
    public ItemAttributeModifiers getAttributeModifiers() {
        ItemAttributeModifiers defaults = getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        if (isEmpty()) return defaults;
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, defaults);
        NeoForge.EVENT_BUS.post(event);
        return event.build();
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    /** The tooltip: name, attribute modifiers unless hidden, the item's lines, then ItemTooltipEvent handlers' lines. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        TooltipDisplay display = getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
        if (display.shows(DataComponents.ATTRIBUTE_MODIFIERS)) {
            for (ItemAttributeModifiers.Entry entry : getAttributeModifiers().modifiers()) {
                lines.add(Component.literal(" " + entry.modifier().amount() + " ")
                        .append(Component.translatable(entry.attribute().value().getDescriptionId())));
            }
        }
        if (!display.hideTooltip()) {
            getItem().appendHoverText(this, context, display, lines::add, flag);
        }
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public boolean canPerformAction(ItemAbility itemAbility) {
        return getItem().canPerformAction(this, itemAbility);
    }

    public boolean canFitInsideContainerItems() {
        return getItem().canFitInsideContainerItems();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || a.components.equals(b.components);
    }

    /** Same item, count and components. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        if (!copy.isEmpty()) copy.setCount(count);
        return copy;
    }

    /** Uses the amount up (not from a creative player's stack). */
    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player && player.isCreative())) shrink(amount);
    }

    /** Takes the amount off this stack (not from a creative player's) and returns it as a new stack. */
    public ItemStack consumeAndReturn(int amount, LivingEntity entity) {
        ItemStack taken = copyWithCount(amount);
        if (!(entity instanceof Player player && player.isCreative())) shrink(amount);
        return taken;
    }

    /** Takes up to {@code amount} items off this stack into a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
