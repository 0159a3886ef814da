/*
 * Declares the items of the rpgmythos namespace as lazy registrations on one shared NeoForge
 * DeferredRegister. Each DeferredItem field pairs a registry name with a factory that receives the
 * item properties and builds the item. Nothing is constructed when the class loads. The factories
 * run only after register hands ITEMS to the mod event bus and the item registry event fires, so
 * calling get() on these fields before then fails. Materials, foods, crop seeds, tools, weapons
 * and armor are set up by chaining vanilla property helpers, then passed to the mod's own item
 * classes along with extra numeric arguments.
 */
package net.garlelin.rpgmythos.core;

import net.garlelin.rpgmythos.GeoModArmorItem;
import net.garlelin.rpgmythos.Godsword;
import net.garlelin.rpgmythos.ModArmorMaterials;
import net.garlelin.rpgmythos.ModAxeItem;
import net.garlelin.rpgmythos.ModHoeItem;
import net.garlelin.rpgmythos.ModShovelItem;
import net.garlelin.rpgmythos.ModToolMaterials;
import net.garlelin.rpgmythos.ModWeaponItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registration handles; callers keep the DeferredItem fields and resolve them
 * with get() once registration has run.
 */
public class ModItems {
    /**
     * This is the single register shared by every item below, and its namespace prefixes each
     * name, so "godsword" becomes rpgmythos:godsword. Names must be unique within it, because
     * registering a duplicate name fails.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("rpgmythos");
  /**
   * The constructor reference is handed the Properties the register prepares, so Godsword must
   * accept Properties as its only argument.
   */
  public static final DeferredItem<Godsword> GODSWORD = ITEMS.registerItem("godsword", Godsword::new);
    /**
     * Plain crafting materials use the base Item with default properties; this gives the same kind
     * of item as registerSimpleItem further down.
     */
    public static final DeferredItem<Item> BEDROCK_SHARD = ITEMS.registerItem("bedrock_shard", Item::new);
    public static final DeferredItem<Item> BEDROCK_LUMP = ITEMS.registerItem("bedrock_lump", Item::new);
    public static final DeferredItem<Item> TAINTED_FRAGMENT_OF_LIGHT = ITEMS.registerItem("tainted_fragment_of_light", Item::new);
    public static final DeferredItem<Item> PURIFIED_FRAGMENT_OF_LIGHT = ITEMS.registerItem("purified_fragment_of_light", Item::new);
    public static final DeferredItem<Item> INFERNAL_SHARD = ITEMS.registerItem("infernal_shard", Item::new);
    public static final DeferredItem<Item> INFERNAL_STONE = ITEMS.registerItem("infernal_stone", Item::new);
    public static final DeferredItem<Item> MANTICORE_STINGER = ITEMS.registerItem("manticore_stinger", Item::new);
    public static final DeferredItem<Item> MANTICORE_LEATHER = ITEMS.registerItem("manticore_leather", Item::new);
    public static final DeferredItem<Item> WARG_TEETH = ITEMS.registerItem("warg_teeth", Item::new);
    /**
     * FoodProperties takes nutrition, saturation and whether the food can be eaten at full hunger:
     * the raw haunch restores 2 nutrition with 1.0 saturation and needs a hungry player.
     */
    public static final DeferredItem<Item> RAW_TERRORBIRD_HAUNCH = ITEMS.registerItem("raw_terrorbird_haunch",
            props -> new Item(props.food(new FoodProperties(2, 1.0f, false))));
    /**
     * The cooked haunch raises the same food to 7 nutrition and 6.0 saturation and keeps the
     * full-hunger restriction.
     */
    public static final DeferredItem<Item> COOKED_TERRORBIRD_HAUNCH = ITEMS.registerItem("cooked_terrorbird_haunch",
            props -> new Item(props.food(new FoodProperties(7, 6.0f, false))));
    /**
     * The lambda passes props unchanged, so this is equivalent to Item::new.
     */
    public static final DeferredItem<Item> SASQUATCH_PELT = ITEMS.registerItem("sasquatch_pelt",
            props -> new Item(props));
    public static final DeferredItem<Item> WARG_PELT = ITEMS.registerItem("warg_pelt",
            props -> new Item(props));
    /**
     * The rucksack takes its behaviour from its own item class; nothing is added to props here
     * before they are handed over.
     */
    public static final DeferredItem<Item> SMALL_RUCKSACK = ITEMS.registerItem("small_rucksack",
            props -> new net.garlelin.rpgmythos.backpack.SmallRucksackItem(props));
    /**
     * registerSimpleItem builds a plain Item with default properties, the same result as
     * registerItem with Item::new.
     */
    public static final DeferredItem<Item> SINEW = ITEMS.registerSimpleItem("sinew");
    public static final DeferredItem<Item> SINEW_FIBER = ITEMS.registerSimpleItem("sinew_fiber");
    public static final DeferredItem<Item> MENTAYS_LEAF = ITEMS.registerSimpleItem("mentays_leaf");
    // Seeds place the crop block via BlockItem wrappers.
    public static final DeferredItem<Item> MENTAYS_SEEDS = ITEMS.registerItem("mentays_seeds",
            props -> new net.minecraft.world.item.BlockItem(ModBlocks.MENTAYS_LEAF_CROP.get(), props));
    public static final DeferredItem<Item> NOXWORT_WEED = ITEMS.registerSimpleItem("noxwort_weed");
    /**
     * Uses the same deferred block lookup, pointing at the noxwort crop; each seed item is paired
     * with the harvest item declared just above it.
     */
    public static final DeferredItem<Item> NOXWORT_SEEDS = ITEMS.registerItem("noxwort_seeds",
            props -> new net.minecraft.world.item.BlockItem(ModBlocks.NOXWORT_WEED_CROP.get(), props));
    public static final DeferredItem<Item> CELANO_SPRIG = ITEMS.registerSimpleItem("celano_sprig");
    /**
     * Seeds for the celano crop block, resolved lazily in the same way.
     */
    public static final DeferredItem<Item> CELANO_SEEDS = ITEMS.registerItem("celano_seeds",
            props -> new net.minecraft.world.item.BlockItem(ModBlocks.CELANO_SPRIG_CROP.get(), props));
    public static final DeferredItem<Item> DULLMERROW = ITEMS.registerSimpleItem("dullmerrow");
    /**
     * Seeds for the dullmerrow crop block, resolved lazily in the same way.
     */
    public static final DeferredItem<Item> DULLMERROW_SEEDS = ITEMS.registerItem("dullmerrow_seeds",
            props -> new net.minecraft.world.item.BlockItem(ModBlocks.DULLMERROW_CROP.get(), props));
    public static final DeferredItem<Item> IGNISPUR = ITEMS.registerSimpleItem("ignispur");
    /**
     * Seeds for the ignispur crop block, resolved lazily in the same way.
     */
    public static final DeferredItem<Item> IGNISPUR_SEEDS = ITEMS.registerItem("ignispur_seeds",
            props -> new net.minecraft.world.item.BlockItem(ModBlocks.IGNISPUR_CROP.get(), props));

    // Ember Root Cinders: brewing stand fuel; the uses per cinder come from this context int provider.
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider> EMBER_ROOT_CINDERS_FUEL_USES =
            net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.CONTEXT_INT_PROVIDER,
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("rpgmythos", "ember_root_cinders_uses"));
    /**
     * brewingFuel receives the key declared above rather than a number, so the uses per cinder are
     * resolved from the context int provider under rpgmythos:ember_root_cinders_uses; changing
     * that count means changing that entry, not this line.
     */
    public static final DeferredItem<Item> EMBER_ROOT_CINDERS = ITEMS.registerItem("ember_root_cinders",
            props -> new Item(props.brewingFuel(EMBER_ROOT_CINDERS_FUEL_USES)));
    public static final DeferredItem<Item> RAW_MITHRIL = ITEMS.registerItem("raw_mithril", Item::new);
    public static final DeferredItem<Item> MITHRIL_INGOT = ITEMS.registerItem("mithril_ingot", Item::new);
    public static final DeferredItem<Item> RAW_ADAMANTITE = ITEMS.registerItem("raw_adamantite", Item::new);
    public static final DeferredItem<Item> ADAMANTITE_INGOT = ITEMS.registerItem("adamantite_ingot", Item::new);
    /**
     * Venison reuses the vanilla beef food values, and cooked venison those of cooked beef, so
     * their balance follows vanilla instead of a local FoodProperties.
     */
    public static final DeferredItem<Item> VENISON = ITEMS.registerItem("venison",
            props -> new Item(props.food(Foods.BEEF)));
    public static final DeferredItem<Item> COOKED_VENISON = ITEMS.registerItem("cooked_venison",
            props -> new Item(props.food(Foods.COOKED_BEEF)));
    /**
     * sword() adds 3.0 on top of the material's damage bonus and sets speed to -2.4; on the
     * player's base of 4.0, that gives 1.6 attacks per second. UNBREAKABLE is set on the same
     * properties, so the sword never loses durability. The three trailing ints are passed through
     * to ModWeaponItem, and the last one, 20, is shared by every bedrock item, armor included.
     */
    public static final DeferredItem<Item> BEDROCK_SWORD = ITEMS.registerItem("bedrock_sword",
            props -> new ModWeaponItem(props.sword(ModToolMaterials.BEDROCK, 3.0f, -2.4f)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 30, 9, 20));
    /**
     * Unlike the sword, ModAxeItem receives the material, damage 5.0 and speed -3.0 as separate
     * arguments, with the already unbreakable props after them. Any axe tool setup therefore
     * happens inside that class, and its argument order differs from ModWeaponItem.
     */
    public static final DeferredItem<Item> BEDROCK_AXE = ITEMS.registerItem("bedrock_axe",
            props -> new ModAxeItem(ModToolMaterials.BEDROCK, 5.0f, -3.0f,
                    props.component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 30, 11, 20));
    /**
     * Pickaxes reuse ModWeaponItem with a fifth argument, the material's own mining speed read
     * from ModToolMaterials.BEDROCK.speed(), while props.pickaxe() sets the -2.8 attack speed.
     */
    public static final DeferredItem<Item> BEDROCK_PICKAXE = ITEMS.registerItem("bedrock_pickaxe",
            props -> new ModWeaponItem(props.pickaxe(ModToolMaterials.BEDROCK, 1.0f, -2.8f)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 25, 6, 20, ModToolMaterials.BEDROCK.speed()));
    /**
     * The shovel follows the axe's argument order: material, damage, speed, props, then three
     * ints.
     */
    public static final DeferredItem<Item> BEDROCK_SHOVEL = ITEMS.registerItem("bedrock_shovel",
            props -> new ModShovelItem(ModToolMaterials.BEDROCK, 1.5f, -3.0f,
                    props.component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 20, 6, 20));
    /**
     * The hoe passes -3.0 and 0.0 in the same damage and speed slots that the axe and shovel use.
     */
    public static final DeferredItem<Item> BEDROCK_HOE = ITEMS.registerItem("bedrock_hoe",
            props -> new ModHoeItem(ModToolMaterials.BEDROCK, -3.0f, 0.0f,
                    props.component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 20, 5, 20));

    /**
     * Mithril tools repeat the bedrock layout without UNBREAKABLE, so they wear down by the
     * material's durability; their last int is 13 throughout, matching the mithril armor.
     */
    public static final DeferredItem<Item> MITHRIL_SWORD = ITEMS.registerItem("mithril_sword",
            props -> new ModWeaponItem(props.sword(ModToolMaterials.MITHRIL, 3.0f, -2.4f), 32, 6, 13));
    public static final DeferredItem<Item> MITHRIL_AXE = ITEMS.registerItem("mithril_axe",
            props -> new ModAxeItem(ModToolMaterials.MITHRIL, 5.0f, -3.0f, props, 39, 7, 13));
    public static final DeferredItem<Item> MITHRIL_PICKAXE = ITEMS.registerItem("mithril_pickaxe",
            props -> new ModWeaponItem(props.pickaxe(ModToolMaterials.MITHRIL, 1.0f, -2.8f), 30, 5, 13, ModToolMaterials.MITHRIL.speed()));
    public static final DeferredItem<Item> MITHRIL_SHOVEL = ITEMS.registerItem("mithril_shovel",
            props -> new ModShovelItem(ModToolMaterials.MITHRIL, 1.5f, -3.0f, props, 30, 4, 13));
    /**
     * The mithril hoe passes 1 and 1 where the other mithril tools pass larger pairs such as 30
     * and 4.
     */
    public static final DeferredItem<Item> MITHRIL_HOE = ITEMS.registerItem("mithril_hoe",
            props -> new ModHoeItem(ModToolMaterials.MITHRIL, -3.0f, 0.0f, props, 1, 1, 13));

    /**
     * Adamantite tools pass 0.0 as every damage offset, so no extra damage is added on top of the
     * material's own; the attack speed offsets match the other sets, and the last int, 17, matches
     * the adamantite armor.
     */
    public static final DeferredItem<Item> ADAMANTITE_SWORD = ITEMS.registerItem("adamantite_sword",
            props -> new ModWeaponItem(props.sword(ModToolMaterials.ADAMANTITE, 0.0f, -2.4f), 35, 7, 17));
    public static final DeferredItem<Item> ADAMANTITE_AXE = ITEMS.registerItem("adamantite_axe",
            props -> new ModAxeItem(ModToolMaterials.ADAMANTITE, 0.0f, -3.0f, props, 42, 8, 17));
    public static final DeferredItem<Item> ADAMANTITE_PICKAXE = ITEMS.registerItem("adamantite_pickaxe",
            props -> new ModWeaponItem(props.pickaxe(ModToolMaterials.ADAMANTITE, 0.0f, -2.8f), 33, 6, 17, ModToolMaterials.ADAMANTITE.speed()));
    public static final DeferredItem<Item> ADAMANTITE_SHOVEL = ITEMS.registerItem("adamantite_shovel",
            props -> new ModShovelItem(ModToolMaterials.ADAMANTITE, 0.0f, -3.0f, props, 33, 5, 17));
    public static final DeferredItem<Item> ADAMANTITE_HOE = ITEMS.registerItem("adamantite_hoe",
            props -> new ModHoeItem(ModToolMaterials.ADAMANTITE, 0.0f, 0.0f, props, 1, 1, 17));
    /**
     * durability(1000) is chained after sword(), so it replaces whatever durability the sword
     * setup took from the material, since the later call on the same properties wins.
     */
    public static final DeferredItem<Item> MANTICORE_SABRE = ITEMS.registerItem("manticore_sabre",
            props -> new net.garlelin.rpgmythos.items.ManticoreSabreItem(
                    props.sword(ModToolMaterials.MANTICORE_SABRE, 3.0f, -2.4f).durability(1000),
                    35, 10, 21));

    /**
     * humanoidArmor fills in defense and the equip slot from ModArmorMaterials.BEDROCK, and the
     * three doubles and the int go to GeoModArmorItem. In every armor set, the first and third
     * doubles keep one ratio: the chestplate is the helmet value times 8/3, the leggings are times
     * 2, and the boots equal the helmet. For example, 9.0 gives 24.0 and 18.0, and 7.5 gives 20.0
     * and 15.0.
     */
    public static final DeferredItem<Item> BEDROCK_HELMET = ITEMS.registerItem("bedrock_helmet",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.BEDROCK, ArmorType.HELMET)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 9.0, 3.3, 7.5, 20));
    /**
     * Bedrock chestplate values follow the 8/3 ratio: 9.0 × 8/3 = 24.0 and 7.5 × 8/3 = 20.0.
     */
    public static final DeferredItem<Item> BEDROCK_CHESTPLATE = ITEMS.registerItem("bedrock_chestplate",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.BEDROCK, ArmorType.CHESTPLATE)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 24.0, 8.8, 20.0, 20));
    public static final DeferredItem<Item> BEDROCK_LEGGINGS = ITEMS.registerItem("bedrock_leggings",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.BEDROCK, ArmorType.LEGGINGS)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 18.0, 6.6, 15.0, 20));
    public static final DeferredItem<Item> BEDROCK_BOOTS = ITEMS.registerItem("bedrock_boots",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.BEDROCK, ArmorType.BOOTS)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE), 9.0, 3.3, 7.5, 20));
    /**
     * durability(2500) is chained after humanoidArmor, so all four mithril slots share one value
     * instead of the per-slot durability the material would give.
     */
    public static final DeferredItem<Item> MITHRIL_HELMET = ITEMS.registerItem("mithril_helmet",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.MITHRIL, ArmorType.HELMET).durability(2500),
                    4.5, 1.5, 4.8, 13));
    public static final DeferredItem<Item> MITHRIL_CHESTPLATE = ITEMS.registerItem("mithril_chestplate",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.MITHRIL, ArmorType.CHESTPLATE).durability(2500),
                    12.0, 2.4, 12.8, 13));
    public static final DeferredItem<Item> MITHRIL_LEGGINGS = ITEMS.registerItem("mithril_leggings",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.MITHRIL, ArmorType.LEGGINGS).durability(2500),
                    9.0, 1.8, 9.6, 13));
    public static final DeferredItem<Item> MITHRIL_BOOTS = ITEMS.registerItem("mithril_boots",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.MITHRIL, ArmorType.BOOTS).durability(2500),
                    4.5, 1.5, 4.8, 13));
    /**
     * Adamantite pieces each get 3250 durability; the helmet's 5.7 scales to 15.2 for the
     * chestplate and 11.4 for the leggings by the same ratio.
     */
    public static final DeferredItem<Item> ADAMANTITE_HELMET = ITEMS.registerItem("adamantite_helmet",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.ADAMANTITE, ArmorType.HELMET).durability(3250),
                    5.7, 1.5, 5.25, 17));
    public static final DeferredItem<Item> ADAMANTITE_CHESTPLATE = ITEMS.registerItem("adamantite_chestplate",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.ADAMANTITE, ArmorType.CHESTPLATE).durability(3250),
                    15.2, 4.0, 14.0, 17));
    public static final DeferredItem<Item> ADAMANTITE_LEGGINGS = ITEMS.registerItem("adamantite_leggings",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.ADAMANTITE, ArmorType.LEGGINGS).durability(3250),
                    11.4, 3.0, 10.5, 17));
    public static final DeferredItem<Item> ADAMANTITE_BOOTS = ITEMS.registerItem("adamantite_boots",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.ADAMANTITE, ArmorType.BOOTS).durability(3250),
                    5.7, 1.5, 5.25, 17));
    /**
     * Infernal pieces each get 2000 durability, and 6.75 scales to 18.0 and 13.5; the last int,
     * 15, is used only by this set.
     */
    public static final DeferredItem<Item> INFERNAL_HELMET = ITEMS.registerItem("infernal_helmet",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.INFERNAL, ArmorType.HELMET).durability(2000),
                    6.75, 1.5, 5.25, 15));
    public static final DeferredItem<Item> INFERNAL_CHESTPLATE = ITEMS.registerItem("infernal_chestplate",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.INFERNAL, ArmorType.CHESTPLATE).durability(2000),
                    18.0, 4.0, 14.0, 15));
    public static final DeferredItem<Item> INFERNAL_LEGGINGS = ITEMS.registerItem("infernal_leggings",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.INFERNAL, ArmorType.LEGGINGS).durability(2000),
                    13.5, 3.0, 10.5, 15));
    public static final DeferredItem<Item> INFERNAL_BOOTS = ITEMS.registerItem("infernal_boots",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.INFERNAL, ArmorType.BOOTS).durability(2000),
                    6.75, 1.5, 5.25, 15));
    /**
     * Manticore leather has the lowest override at 650 per piece, and its last int, 5, is the
     * smallest of any armor set.
     */
    public static final DeferredItem<Item> MANTICORE_LEATHER_CAP = ITEMS.registerItem("manticore_leather_cap",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.MANTICORE_LEATHER, ArmorType.HELMET).durability(650),
                    3.6, 1.2, 2.55, 5));
    public static final DeferredItem<Item> MANTICORE_LEATHER_TUNIC = ITEMS.registerItem("manticore_leather_tunic",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.MANTICORE_LEATHER, ArmorType.CHESTPLATE).durability(650),
                    9.6, 3.2, 6.8, 5));
    public static final DeferredItem<Item> MANTICORE_LEATHER_PANTS = ITEMS.registerItem("manticore_leather_pants",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.MANTICORE_LEATHER, ArmorType.LEGGINGS).durability(650),
                    7.2, 2.4, 5.1, 5));
    public static final DeferredItem<Item> MANTICORE_LEATHER_BOOTS = ITEMS.registerItem("manticore_leather_boots",
            props -> new GeoModArmorItem(props.humanoidArmor(ModArmorMaterials.MANTICORE_LEATHER, ArmorType.BOOTS).durability(650),
                    3.6, 1.2, 2.55, 5));

    /**
     * Must be called once from the mod constructor with the mod event bus, before the registry
     * events fire. Without it no item here is created and every DeferredItem.get() throws, and a
     * second call to another bus fails.
     */
    public static void register(IEventBus eventBus) {
        // This only subscribes the register's listeners; the items themselves are built later,
        // when the bus posts the registry event.
        ITEMS.register(eventBus);
    }
}
