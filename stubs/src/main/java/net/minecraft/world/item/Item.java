// Stand-in for Minecraft's Item (rpgmythos stubs): an item type, its default data components and its use hooks.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Repairable;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.UseRemainder;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class Item implements ItemLike {

    /** Block items by their block, filled as block items are made. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    private final Item.Properties properties;
    private DataComponentMap components;

    public Item(Item.Properties properties) {
        this.properties = properties;
        HolderLookup.Provider lookup = new HolderLookup.Provider() {};
        properties.delayedComponents.forEach(delayed -> delayed.accept(properties.components, lookup));
        this.components = properties.components.build();
    }

    /** The components every new stack of this item starts with. */
    public DataComponentMap components() {
        return components;
    }

    /** NeoForge: replaces the default components (after ModifyDefaultComponentsEvent handlers changed them). */
    public void modifyDefaultComponentsFrom(DataComponentMap components) {
        this.components = components;
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.getResourceKey(this)
                .flatMap(BuiltInRegistries.ITEM::get)
                .orElseThrow(() -> new IllegalStateException("Item not registered: " + this));
    }

    public String getDescriptionId() {
        return properties.id == null ? "item.unregistered"
                : "item." + properties.id.location().getNamespace() + "." + properties.id.location().getPath();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    /** Ticks the item can be used for: drinking takes its consume time, a shield is held up until lowered, a spear as long as its charge lasts, food takes 32 ticks, other items none. */
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        if (stack.has(DataComponents.CONSUMABLE)) return stack.get(DataComponents.CONSUMABLE).consumeTicks();
        if (stack.has(DataComponents.BLOCKS_ATTACKS)) return 72000;
        if (stack.has(DataComponents.KINETIC_WEAPON)) return stack.get(DataComponents.KINETIC_WEAPON).computeDamageUseDuration();
        return stack.has(DataComponents.FOOD) ? 32 : 0;
    }

    /** Used in the air, a shield is raised, a spear held out and food eaten or a potion drunk (used until let go or done); plain items do nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.has(DataComponents.BLOCKS_ATTACKS) && !stack.has(DataComponents.KINETIC_WEAPON) && !stack.has(DataComponents.FOOD)
                && !stack.has(DataComponents.CONSUMABLE)) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /** Used to the end: a consumable is eaten or drunk; other items stay as they are. Returns what the hand holds after. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.onConsume(level, entity, stack) : stack;
    }

    /** Plain items do nothing when used on a block. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Whether this stack, clicked in a slot with {@code other} on the cursor, handled the click itself. */
    public boolean overrideOtherStackedOnMe(ItemStack self, ItemStack other, Slot slot, ClickAction action,
                                            Player player, SlotAccess carriedItem) {
        return false;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> tooltipAdder, TooltipFlag flag) {
    }

    public boolean canFitInsideContainerItems() {
        return true;
    }

    /** NeoForge: whether this item can do the tool action; by default swords (by tag) can sweep and dig. */
    public boolean canPerformAction(ItemInstance stack, ItemAbility itemAbility) {
        return stack.is(ItemTags.SWORDS) && ItemAbilities.DEFAULT_SWORD_ACTIONS.contains(itemAbility);
    }

    public Item.Properties properties() {
        return properties;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    public int getDefaultMaxStackSize() {
        return components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    /** Tooltip context (registries, tick rate, map data in the real game); the stand-in needs none. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {

        ResourceKey<Item> id;
        final DataComponentMap.Builder components = DataComponentMap.builder()
                .set(DataComponents.MAX_STACK_SIZE, 64)
                .set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        final List<BiConsumer<DataComponentMap.Builder, HolderLookup.Provider>> delayedComponents = new ArrayList<>();
        ResourceKey<ContextIntProvider> brewingFuelUses;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        /** A component whose value needs registry data (tags); built when the item is made. */
        public <T> Properties delayedComponent(DataComponentType<T> type, Function<HolderLookup.Provider, T> value) {
            delayedComponents.add((builder, lookup) -> builder.set(type, value.apply(lookup)));
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            return component(DataComponents.MAX_STACK_SIZE, maxStackSize);
        }

        public Properties durability(int maxDamage) {
            return component(DataComponents.MAX_DAMAGE, maxDamage).component(DataComponents.DAMAGE, 0).stacksTo(1);
        }

        public Properties enchantable(int value) {
            return component(DataComponents.ENCHANTABLE, new Enchantable(value));
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        /** Used up, the item turns into this one. */
        public Properties usingConvertsTo(Item item) {
            return component(DataComponents.USE_REMAINDER, new UseRemainder(new ItemStack(item)));
        }

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        public Properties repairable(TagKey<Item> repairItems) {
            return component(DataComponents.REPAIRABLE, new Repairable(repairItems));
        }

        public Properties repairable(Item repairItem) {
            return component(DataComponents.REPAIRABLE, new Repairable(repairItem));
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applySwordProperties(this, attackDamage, attackSpeed);
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, BlockTags.MINEABLE_WITH_AXE, attackDamage, attackSpeed);
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, BlockTags.MINEABLE_WITH_PICKAXE, attackDamage, attackSpeed);
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, BlockTags.MINEABLE_WITH_SHOVEL, attackDamage, attackSpeed);
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, BlockTags.MINEABLE_WITH_HOE, attackDamage, attackSpeed);
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            return durability(type.getDurability(material.durability()))
                    .attributes(material.createAttributes(type))
                    .enchantable(material.enchantmentValue())
                    .component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot(), material.equipSound(),
                            Optional.of(material.assetId()), true))
                    .repairable(material.repairIngredient());
        }

        public Properties equippableUnswappable(EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE,
                    new Equippable(slot, SoundEvents.ARMOR_EQUIP_GENERIC, Optional.empty(), false));
        }

        /** Brewing-stand fuel: the number of brews it fuels, looked up by this key. */
        public Properties brewingFuel(ResourceKey<ContextIntProvider> uses) {
            this.brewingFuelUses = uses;
            return this;
        }

        /** The brews one item fuels, by key in the context int providers; null if not brewing fuel. */
        public ResourceKey<ContextIntProvider> brewingFuelUses() {
            return brewingFuelUses;
        }
    }
}
