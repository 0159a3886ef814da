/*
 * Declares and registers every rpgmythos item through one NeoForge DeferredRegister. Each static
 * field adds a name and a factory that turns the Item.Properties supplied by the register into an
 * item, and the returned DeferredItem is the handle other code uses to reach it. No factory runs
 * while the class loads; they run only after register hands ITEMS to the mod event bus and the
 * item registry fires, which is why lookups of blocks, entity types and other items sit inside the
 * lambdas. Tools, armour and the shield combine vanilla property helpers with mod item classes
 * that interpret their own trailing numeric arguments, and one private helper adds the shield's
 * blocking behaviour.
 */
package net.garlelin.rpgmythos.core;

import java.util.List;
import java.util.Optional;

import net.garlelin.rpgmythos.GeoModArmorItem;
import net.garlelin.rpgmythos.GeoModShieldItem;
import net.garlelin.rpgmythos.Godsword;
import net.garlelin.rpgmythos.ModArmorMaterials;
import net.garlelin.rpgmythos.ModAxeItem;
import net.garlelin.rpgmythos.ModBowItem;
import net.garlelin.rpgmythos.ModHoeItem;
import net.garlelin.rpgmythos.ModShovelItem;
import net.garlelin.rpgmythos.ModToolMaterials;
import net.garlelin.rpgmythos.ModWeaponItem;
import net.garlelin.rpgmythos.backpack.SmallRucksackItem;
import net.garlelin.rpgmythos.items.ManticoreSabreItem;
import net.garlelin.rpgmythos.portal.RiftrendTesseractItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state: fields initialise in declaration order when the class first loads, so
 * entries are added to ITEMS in that order, and a factory that reads another DeferredItem relies
 * on that item being declared earlier.
 */
public class ModItems {

    /**
     * The namespace given here becomes the first half of every item id, so "godsword" below
     * becomes rpgmythos:godsword; it matches the namespace used for the fuel key further down, and
     * assets and data look these items up by these ids.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("rpgmythos");

    /**
     * registerItem passes a Properties object that already carries this item's id, so Godsword
     * needs a constructor taking Item.Properties.
     */
    public static final DeferredItem<Godsword> GODSWORD = ITEMS.registerItem(
            "godsword",
            Godsword::new
    );

    /**
     * Plain material items built from default Properties: stack size 64, no durability and no
     * behaviour beyond the base Item.
     */
    public static final DeferredItem<Item> BEDROCK_SHARD = ITEMS.registerItem(
            "bedrock_shard",
            Item::new
    );

    public static final DeferredItem<Item> BEDROCK_LUMP = ITEMS.registerItem(
            "bedrock_lump",
            Item::new
    );

    // --- Fragments and shards ---

    public static final DeferredItem<Item> TAINTED_FRAGMENT_OF_LIGHT = ITEMS.registerItem(
            "tainted_fragment_of_light",
            Item::new
    );

    /**
     * Tainted and purified fragments are separate registrations; nothing in this class links one
     * to the other.
     */
    public static final DeferredItem<Item> PURIFIED_FRAGMENT_OF_LIGHT = ITEMS.registerItem(
            "purified_fragment_of_light",
            Item::new
    );

    public static final DeferredItem<Item> INFERNAL_SHARD = ITEMS.registerItem(
            "infernal_shard",
            Item::new
    );

    public static final DeferredItem<Item> INFERNAL_STONE = ITEMS.registerItem(
            "infernal_stone",
            Item::new
    );

    // --- Creature materials ---

    public static final DeferredItem<Item> MANTICORE_STINGER = ITEMS.registerItem(
            "manticore_stinger",
            Item::new
    );

    public static final DeferredItem<Item> MANTICORE_LEATHER = ITEMS.registerItem(
            "manticore_leather",
            Item::new
    );

    public static final DeferredItem<Item> WARG_TEETH = ITEMS.registerItem(
            "warg_teeth",
            Item::new
    );

    /**
     * FoodProperties takes nutrition, saturation and canAlwaysEat: 2 nutrition restores one hunger
     * shank, and false means the haunch cannot be eaten while the hunger bar is full.
     */
    public static final DeferredItem<Item> RAW_TERRORBIRD_HAUNCH = ITEMS.registerItem(
            "raw_terrorbird_haunch",
            props -> new Item(props.food(new FoodProperties(2, 1.0F, false)))
    );

    /**
     * Cooked haunch goes from 2 to 7 nutrition and from 1.0 to 6.0 saturation compared with the
     * raw one, still not edible on a full bar.
     */
    public static final DeferredItem<Item> COOKED_TERRORBIRD_HAUNCH = ITEMS.registerItem(
            "cooked_terrorbird_haunch",
            props -> new Item(props.food(new FoodProperties(7, 6.0F, false)))
    );

    /**
     * The lambda form behaves the same as the Item::new references used for the other plain items.
     */
    public static final DeferredItem<Item> SASQUATCH_PELT = ITEMS.registerItem(
            "sasquatch_pelt",
            props -> new Item(props)
    );

    public static final DeferredItem<Item> WARG_PELT = ITEMS.registerItem(
            "warg_pelt",
            props -> new Item(props)
    );

    /**
     * The field is typed DeferredItem<Item> though the factory builds a SmallRucksackItem, so
     * callers that need the subtype must cast what get() returns.
     */
    public static final DeferredItem<Item> SMALL_RUCKSACK = ITEMS.registerItem(
            "small_rucksack",
            props -> new SmallRucksackItem(props)
    );

    // --- General resources ---

    public static final DeferredItem<Item> SINEW = ITEMS.registerSimpleItem("sinew");

    /**
     * registerSimpleItem is shorthand for registering a plain Item with default Properties.
     */
    public static final DeferredItem<Item> SINEW_FIBER = ITEMS.registerSimpleItem("sinew_fiber");

    public static final DeferredItem<Item> SEABUG_SCALE = ITEMS.registerSimpleItem("seabug_scale");

    public static final DeferredItem<Item> SEABUG_SCALE_PLATE = ITEMS.registerSimpleItem("seabug_scale_plate");


    // --- Crop items ---

    public static final DeferredItem<Item> MENTAYS_LEAF = ITEMS.registerSimpleItem("mentays_leaf");

    /**
     * The seed places the crop block, so ModBlocks.MENTAYS_LEAF_CROP.get() is called inside the
     * factory; called at class load it would fail because a deferred holder has no value until its
     * registry event. NeoForge registers blocks before items, which is what lets this lookup
     * succeed.
     */
    public static final DeferredItem<Item> MENTAYS_SEEDS = ITEMS.registerItem(
            "mentays_seeds",
            props -> new BlockItem(ModBlocks.MENTAYS_LEAF_CROP.get(), props)
    );


    public static final DeferredItem<Item> NOXWORT_WEED = ITEMS.registerSimpleItem("noxwort_weed");

    /**
     * Only the seed is a BlockItem; the harvested weed above is a plain item with no link to the
     * crop block.
     */
    public static final DeferredItem<Item> NOXWORT_SEEDS = ITEMS.registerItem(
            "noxwort_seeds",
            props -> new BlockItem(ModBlocks.NOXWORT_WEED_CROP.get(), props)
    );


    public static final DeferredItem<Item> CELANO_SPRIG = ITEMS.registerSimpleItem("celano_sprig");

    public static final DeferredItem<Item> CELANO_SEEDS = ITEMS.registerItem(
            "celano_seeds",
            props -> new BlockItem(ModBlocks.CELANO_SPRIG_CROP.get(), props)
    );


    /**
     * Each crop follows the same pair: a simple harvest item first, then a seed BlockItem bound to
     * the matching ModBlocks crop, resolved lazily inside the factory.
     */
    public static final DeferredItem<Item> DULLMERROW = ITEMS.registerSimpleItem("dullmerrow");

    public static final DeferredItem<Item> DULLMERROW_SEEDS = ITEMS.registerItem(
            "dullmerrow_seeds",
            props -> new BlockItem(ModBlocks.DULLMERROW_CROP.get(), props)
    );


    public static final DeferredItem<Item> IGNISPUR = ITEMS.registerSimpleItem("ignispur");

    public static final DeferredItem<Item> IGNISPUR_SEEDS = ITEMS.registerItem(
            "ignispur_seeds",
            props -> new BlockItem(ModBlocks.IGNISPUR_CROP.get(), props)
    );


    // Number of brews ember-root cinders fuel, looked up from a data-driven int provider.
    public static final ResourceKey<ContextIntProvider> EMBER_ROOT_CINDERS_FUEL_USES =
            ResourceKey.create(
                    Registries.CONTEXT_INT_PROVIDER,
                    Identifier.fromNamespaceAndPath("rpgmythos", "ember_root_cinders_uses")
            );

    /**
     * brewingFuel stores only the key, not a number: the use count is read from the registry entry
     * with id rpgmythos:ember_root_cinders_uses, so renaming that path makes the item read a
     * different entry.
     */
    public static final DeferredItem<Item> EMBER_ROOT_CINDERS = ITEMS.registerItem(
            "ember_root_cinders",
            props -> new Item(props.brewingFuel(EMBER_ROOT_CINDERS_FUEL_USES))
    );


    /**
     * Raw ores and ingots are plain items; ADAMANTITE_INGOT is also the repair material of the
     * adamantite shield further down.
     */
    public static final DeferredItem<Item> RAW_MITHRIL = ITEMS.registerItem(
            "raw_mithril",
            Item::new
    );

    public static final DeferredItem<Item> MITHRIL_INGOT = ITEMS.registerItem(
            "mithril_ingot",
            Item::new
    );

    public static final DeferredItem<Item> RAW_ADAMANTITE = ITEMS.registerItem(
            "raw_adamantite",
            Item::new
    );

    public static final DeferredItem<Item> ADAMANTITE_INGOT = ITEMS.registerItem(
            "adamantite_ingot",
            Item::new
    );


    // --- Apple wood items ---

    public static final DeferredItem<Item> APPLE_SIGN = ITEMS.registerItem(
            "apple_sign",
            props -> new SignItem(
                    ModBlocks.APPLE_SIGN.get(),
                    ModBlocks.APPLE_WALL_SIGN.get(),
                    props.stacksTo(16)
            )
    );

    /**
     * stacksTo(16) caps signs at the vanilla sign stack size; each block pair lets the item place
     * the standing or the wall form depending on the face clicked.
     */
    public static final DeferredItem<Item> APPLE_HANGING_SIGN = ITEMS.registerItem(
            "apple_hanging_sign",
            props -> new HangingSignItem(
                    ModBlocks.APPLE_HANGING_SIGN.get(),
                    ModBlocks.APPLE_WALL_HANGING_SIGN.get(),
                    props.stacksTo(16)
            )
    );

    /**
     * The boat entity type is looked up inside the factory for the same reason as the crop blocks:
     * its holder has no value until entity types are registered.
     */
    public static final DeferredItem<Item> APPLE_BOAT = ITEMS.registerItem(
            "apple_boat",
            props -> new BoatItem(
                    ModEntities.APPLE_BOAT_TYPE.get(),
                    props
            )
    );

    /**
     * The chest variant uses its own entity type but the same BoatItem class.
     */
    public static final DeferredItem<Item> APPLE_CHEST_BOAT = ITEMS.registerItem(
            "apple_chest_boat",
            props -> new BoatItem(
                    ModEntities.APPLE_CHEST_BOAT_TYPE.get(),
                    props
            )
    );

    // --- Foods ---

    public static final DeferredItem<Item> VENISON = ITEMS.registerItem(
            "venison",
            props -> new Item(props.food(Foods.BEEF))
    );

    /**
     * Reuses the vanilla beef food values, so venison and cooked venison restore exactly what beef
     * and cooked beef do.
     */
    public static final DeferredItem<Item> COOKED_VENISON = ITEMS.registerItem(
            "cooked_venison",
            props -> new Item(props.food(Foods.COOKED_BEEF))
    );

    // --- Bedrock tier (unbreakable) ---

    public static final DeferredItem<Item> BEDROCK_SWORD = ITEMS.registerItem(
            "bedrock_sword",
            props -> new ModWeaponItem(
                    props.sword(ModToolMaterials.BEDROCK, 3, -2.4F)
                         .component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    30, 9.5, 20
            )
    );

    /**
     * DataComponents.UNBREAKABLE with Unit.INSTANCE stops stacks from losing durability, so
     * BEDROCK's durability never drains for these tools. The axe, shovel and hoe classes take the
     * material, two numbers and the properties separately rather than a vanilla property helper;
     * the final 20 repeats across the whole bedrock tier.
     */
    public static final DeferredItem<Item> BEDROCK_AXE = ITEMS.registerItem(
            "bedrock_axe",
            props -> new ModAxeItem(
                    ModToolMaterials.BEDROCK, 5, -3,
                    props.component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    30, 11.5, 20
            )
    );

    /**
     * props.pickaxe adds the material's bonus to 1 attack damage and sets attack speed to 4.0 -
     * 2.8 = 1.2 hits per second, as the sword's -2.4 gives 1.6. Only pickaxes pass a fifth
     * argument, the material's mining speed, to ModWeaponItem; swords use the four-argument form.
     */
    public static final DeferredItem<Item> BEDROCK_PICKAXE = ITEMS.registerItem(
            "bedrock_pickaxe",
            props -> new ModWeaponItem(
                    props.pickaxe(ModToolMaterials.BEDROCK, 1, -2.8F)
                         .component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    25, 6.5, 20, ModToolMaterials.BEDROCK.speed()
            )
    );

    public static final DeferredItem<Item> BEDROCK_SHOVEL = ITEMS.registerItem(
            "bedrock_shovel",
            props -> new ModShovelItem(
                    ModToolMaterials.BEDROCK, 1.5F, -3.0F,
                    props.component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    20, 6.5, 20
            )
    );

    /**
     * The hoe passes -3.0F and 0.0F where the shovel passes 1.5F and -3.0F; the adamantite hoe
     * passes 0 for both.
     */
    public static final DeferredItem<Item> BEDROCK_HOE = ITEMS.registerItem(
            "bedrock_hoe",
            props -> new ModHoeItem(
                    ModToolMaterials.BEDROCK, -3.0F, 0.0F,
                    props.component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    20, 5.0, 20
            )
    );

    // --- Mithril tier ---

    public static final DeferredItem<Item> MITHRIL_SWORD = ITEMS.registerItem(
            "mithril_sword",
            props -> new ModWeaponItem(
                    props.sword(ModToolMaterials.MITHRIL, 3, -2.4F), 42, 6.5, 13
            )
    );

    /**
     * Without UNBREAKABLE the mithril tools wear down from ModToolMaterials.MITHRIL's durability;
     * the trailing 13 is repeated on every mithril tool, the bow and the mithril armour.
     */
    public static final DeferredItem<Item> MITHRIL_AXE = ITEMS.registerItem(
            "mithril_axe",
            props -> new ModAxeItem(ModToolMaterials.MITHRIL, 5, -3, props, 49, 7.5, 13)
    );

    public static final DeferredItem<Item> MITHRIL_PICKAXE = ITEMS.registerItem(
            "mithril_pickaxe",
            props -> new ModWeaponItem(
                    props.pickaxe(ModToolMaterials.MITHRIL, 1, -2.8F), 40, 5.5, 13,
                    ModToolMaterials.MITHRIL.speed()
            )
    );

    public static final DeferredItem<Item> MITHRIL_SHOVEL = ITEMS.registerItem(
            "mithril_shovel",
            props -> new ModShovelItem(ModToolMaterials.MITHRIL, 1.5F, -3.0F, props, 40, 4.5, 13)
    );

    /**
     * This hoe passes 1 and 1.0 where the other mithril tools pass 40 or more and 4.5 to 7.5; the
     * adamantite hoe does the same.
     */
    public static final DeferredItem<Item> MITHRIL_HOE = ITEMS.registerItem(
            "mithril_hoe",
            props -> new ModHoeItem(ModToolMaterials.MITHRIL, -3.0F, 0.0F, props, 1, 1.0, 13)
    );

    /**
     * A bow has no tool material, so durability(2500) sets its maximum damage directly and
     * enchantable(15) supplies the enchantability that swords and pickaxes take from their
     * material.
     */
    public static final DeferredItem<Item> MITHRIL_BOW = ITEMS.registerItem(
            "mithril_bow",
            props -> new ModBowItem(props.durability(2500).enchantable(15), 50, 3.0, 13)
    );

    // --- Adamantite tier ---

    public static final DeferredItem<Item> ADAMANTITE_SWORD = ITEMS.registerItem(
            "adamantite_sword",
            props -> new ModWeaponItem(
                    props.sword(ModToolMaterials.ADAMANTITE, 0, -2.4F), 35, 7.5, 17
            )
    );

    /**
     * Adamantite weapons pass 0 extra attack damage where mithril passes 3 for the sword and 5 for
     * the axe, so the adamantite sword's damage comes only from the material bonus plus the
     * player's base 1.
     */
    public static final DeferredItem<Item> ADAMANTITE_AXE = ITEMS.registerItem(
            "adamantite_axe",
            props -> new ModAxeItem(ModToolMaterials.ADAMANTITE, 0, -3, props, 42, 8.5, 17)
    );

    /**
     * The pickaxe likewise passes 0 instead of 1 while keeping the -2.8F speed, so it still swings
     * at 1.2 per second.
     */
    public static final DeferredItem<Item> ADAMANTITE_PICKAXE = ITEMS.registerItem(
            "adamantite_pickaxe",
            props -> new ModWeaponItem(
                    props.pickaxe(ModToolMaterials.ADAMANTITE, 0, -2.8F), 33, 6.5, 17,
                    ModToolMaterials.ADAMANTITE.speed()
            )
    );

    public static final DeferredItem<Item> ADAMANTITE_SHOVEL = ITEMS.registerItem(
            "adamantite_shovel",
            props -> new ModShovelItem(ModToolMaterials.ADAMANTITE, 0, -3, props, 33, 5.5, 17)
    );

    public static final DeferredItem<Item> ADAMANTITE_HOE = ITEMS.registerItem(
            "adamantite_hoe",
            props -> new ModHoeItem(ModToolMaterials.ADAMANTITE, 0, 0, props, 1, 1.0, 17)
    );

    // --- Manticore Sabre ---

    public static final DeferredItem<Item> MANTICORE_SABRE = ITEMS.registerItem(
            "manticore_sabre",
            props -> new ManticoreSabreItem(
                    props.sword(ModToolMaterials.MANTICORE_SABRE, 3, -2.4F)
                         .durability(1000),
                    37, 15, 21
            )
    );

    // --- Bedrock armor (unbreakable) ---

    public static final DeferredItem<Item> BEDROCK_HELMET = ITEMS.registerItem(
            "bedrock_helmet",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.BEDROCK, ArmorType.HELMET)
                         .component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    9, 3.3, 7.5, 20
            )
    );

    /**
     * humanoidArmor derives durability from the material and the ArmorType; the bedrock pieces add
     * UNBREAKABLE instead of overriding it, so that derived value never drains. The trailing 20
     * matches the number on the bedrock tools.
     */
    public static final DeferredItem<Item> BEDROCK_CHESTPLATE = ITEMS.registerItem(
            "bedrock_chestplate",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.BEDROCK, ArmorType.CHESTPLATE)
                         .component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    24, 8.8, 20, 20
            )
    );

    public static final DeferredItem<Item> BEDROCK_LEGGINGS = ITEMS.registerItem(
            "bedrock_leggings",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.BEDROCK, ArmorType.LEGGINGS)
                         .component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    18, 6.6, 15, 20
            )
    );

    public static final DeferredItem<Item> BEDROCK_BOOTS = ITEMS.registerItem(
            "bedrock_boots",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.BEDROCK, ArmorType.BOOTS)
                         .component(DataComponents.UNBREAKABLE, Unit.INSTANCE),
                    9, 3.3, 7.5, 20
            )
    );

    // --- Mithril armor ---

    public static final DeferredItem<Item> MITHRIL_HELMET = ITEMS.registerItem(
            "mithril_helmet",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.MITHRIL, ArmorType.HELMET)
                         .durability(2500),
                    4.5, 1.5, 4.8, 13
            )
    );

    /**
     * durability(2500) comes after humanoidArmor, so it replaces the durability that call derived
     * from ModArmorMaterials.MITHRIL; swapping the order would let humanoidArmor overwrite it.
     * Every mithril piece gets 2500 regardless of slot.
     */
    public static final DeferredItem<Item> MITHRIL_CHESTPLATE = ITEMS.registerItem(
            "mithril_chestplate",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.MITHRIL, ArmorType.CHESTPLATE)
                         .durability(2500),
                    12, 2.4, 12.8, 13
            )
    );

    /**
     * In each armour tier the helmet and boots carry identical numbers and the chestplate the
     * largest; for mithril the first argument runs 4.5, 12, 9 and 4.5 from head to feet.
     */
    public static final DeferredItem<Item> MITHRIL_LEGGINGS = ITEMS.registerItem(
            "mithril_leggings",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.MITHRIL, ArmorType.LEGGINGS)
                         .durability(2500),
                    9, 1.8, 9.6, 13
            )
    );

    public static final DeferredItem<Item> MITHRIL_BOOTS = ITEMS.registerItem(
            "mithril_boots",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.MITHRIL, ArmorType.BOOTS)
                         .durability(2500),
                    4.5, 1.5, 4.8, 13
            )
    );

    // --- Adamantite armor ---

    public static final DeferredItem<Item> ADAMANTITE_HELMET = ITEMS.registerItem(
            "adamantite_helmet",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.ADAMANTITE, ArmorType.HELMET)
                         .durability(3250),
                    5.7, 1.5, 5.25, 17
            )
    );

    /**
     * Adamantite pieces share 3250 durability, the value the adamantite shield also sets after
     * applyShieldProps. The shield's repairable call reads ADAMANTITE_INGOT.get(), which resolves
     * because the ingot is declared, and so registered, earlier in ITEMS.
     */
    public static final DeferredItem<Item> ADAMANTITE_CHESTPLATE = ITEMS.registerItem(
            "adamantite_chestplate",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.ADAMANTITE, ArmorType.CHESTPLATE)
                         .durability(3250),
                    15.2, 4.0, 14, 17
            )
    );

    public static final DeferredItem<Item> ADAMANTITE_LEGGINGS = ITEMS.registerItem(
            "adamantite_leggings",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.ADAMANTITE, ArmorType.LEGGINGS)
                         .durability(3250),
                    11.4, 3.0, 10.5, 17
            )
    );

    public static final DeferredItem<Item> ADAMANTITE_BOOTS = ITEMS.registerItem(
            "adamantite_boots",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.ADAMANTITE, ArmorType.BOOTS)
                         .durability(3250),
                    5.7, 1.5, 5.25, 17
            )
    );

    // --- Adamantite shield ---

    public static final DeferredItem<Item> ADAMANTITE_SHIELD = ITEMS.registerItem(
            "adamantite_shield",
            props -> new GeoModShieldItem(
                    applyShieldProps(props)
                            .durability(3250)
                            .repairable(ADAMANTITE_INGOT.get()),
                    0.50F, 2.50F, 15L, 2.0F, 17
            )
    );

    // --- Infernal armor ---

    public static final DeferredItem<Item> INFERNAL_HELMET = ITEMS.registerItem(
            "infernal_helmet",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.INFERNAL, ArmorType.HELMET)
                         .durability(2000),
                    6.75, 1.5, 5.25, 15
            )
    );

    /**
     * Infernal pieces override durability to 2000; their final argument 15 is also used by the
     * seascale set.
     */
    public static final DeferredItem<Item> INFERNAL_CHESTPLATE = ITEMS.registerItem(
            "infernal_chestplate",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.INFERNAL, ArmorType.CHESTPLATE)
                         .durability(2000),
                    18, 4, 14, 15
            )
    );

    public static final DeferredItem<Item> INFERNAL_LEGGINGS = ITEMS.registerItem(
            "infernal_leggings",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.INFERNAL, ArmorType.LEGGINGS)
                         .durability(2000),
                    13.5, 3, 10.5, 15
            )
    );

    public static final DeferredItem<Item> INFERNAL_BOOTS = ITEMS.registerItem(
            "infernal_boots",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.INFERNAL, ArmorType.BOOTS)
                         .durability(2000),
                    6.75, 1.5, 5.25, 15
            )
    );

    // --- Manticore leather armor ---

    public static final DeferredItem<Item> MANTICORE_LEATHER_CAP = ITEMS.registerItem(
            "manticore_leather_cap",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.MANTICORE_LEATHER, ArmorType.HELMET)
                         .durability(650),
                    3.6, 1.2, 2.55, 5
            )
    );

    /**
     * Manticore leather has the lowest durability override here, 650, and the smallest final
     * argument, 5.
     */
    public static final DeferredItem<Item> MANTICORE_LEATHER_TUNIC = ITEMS.registerItem(
            "manticore_leather_tunic",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.MANTICORE_LEATHER, ArmorType.CHESTPLATE)
                         .durability(650),
                    9.6, 3.2, 6.8, 5
            )
    );

    public static final DeferredItem<Item> MANTICORE_LEATHER_PANTS = ITEMS.registerItem(
            "manticore_leather_pants",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.MANTICORE_LEATHER, ArmorType.LEGGINGS)
                         .durability(650),
                    7.2, 2.4, 5.1, 5
            )
    );

    public static final DeferredItem<Item> MANTICORE_LEATHER_BOOTS = ITEMS.registerItem(
            "manticore_leather_boots",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.MANTICORE_LEATHER, ArmorType.BOOTS)
                         .durability(650),
                    3.6, 1.2, 2.55, 5
            )
    );

    // --- Seascale armor ---

    public static final DeferredItem<Item> SEASCALE_HELMET = ITEMS.registerItem(
            "seascale_helmet",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.SEASCALE, ArmorType.HELMET)
                         .durability(750),
                    6.75, 1.2, 4.8, 15
            )
    );

    /**
     * Seascale pieces override durability to 750, with head-to-feet numbers 6.75, 18, 13.5 and
     * 6.75 like the infernal set but smaller second and third values.
     */
    public static final DeferredItem<Item> SEASCALE_CHESTPLATE = ITEMS.registerItem(
            "seascale_chestplate",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.SEASCALE, ArmorType.CHESTPLATE)
                         .durability(750),
                    18, 3.2, 12.8, 15
            )
    );

    public static final DeferredItem<Item> SEASCALE_LEGGINGS = ITEMS.registerItem(
            "seascale_leggings",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.SEASCALE, ArmorType.LEGGINGS)
                         .durability(750),
                    13.5, 2.4, 9.6, 15
            )
    );

    public static final DeferredItem<Item> SEASCALE_BOOTS = ITEMS.registerItem(
            "seascale_boots",
            props -> new GeoModArmorItem(
                    props.humanoidArmor(ModArmorMaterials.SEASCALE, ArmorType.BOOTS)
                         .durability(750),
                    6.75, 1.2, 4.8, 15
            )
    );

    // --- Riftrend Tesseract ---
    public static final DeferredItem<Item> RIFTREND_TESSERACT = ITEMS.registerItem(
            "riftrend_tesseract",
            props -> new RiftrendTesseractItem(props.durability(64))
    );

    // --- Aurelium wood items ---

    public static final DeferredItem<Item> AURELIUM_SIGN = ITEMS.registerItem(
            "aurelium_sign",
            props -> new SignItem(
                    ModBlocks.AURELIUM_SIGN.get(),
                    ModBlocks.AURELIUM_WALL_SIGN.get(),
                    props.stacksTo(16)
            )
    );

    /**
     * Same standing/wall and hanging/wall-hanging pairing as the apple signs, bound to the
     * aurelium blocks.
     */
    public static final DeferredItem<Item> AURELIUM_HANGING_SIGN = ITEMS.registerItem(
            "aurelium_hanging_sign",
            props -> new HangingSignItem(
                    ModBlocks.AURELIUM_HANGING_SIGN.get(),
                    ModBlocks.AURELIUM_WALL_HANGING_SIGN.get(),
                    props.stacksTo(16)
            )
    );

    /**
     * Aurelium boats resolve their entity types lazily, the same way as the apple boats.
     */
    public static final DeferredItem<Item> AURELIUM_BOAT = ITEMS.registerItem(
            "aurelium_boat",
            props -> new BoatItem(
                    ModEntities.AURELIUM_BOAT_TYPE.get(),
                    props
            )
    );

    public static final DeferredItem<Item> AURELIUM_CHEST_BOAT = ITEMS.registerItem(
            "aurelium_chest_boat",
            props -> new BoatItem(
                    ModEntities.AURELIUM_CHEST_BOAT_TYPE.get(),
                    props
            )
    );

    // Offhand equipping, break sound and attack-blocking behaviour shared by shield items.
    private static Item.Properties applyShieldProps(Item.Properties props) {
        // equippableUnswappable places the shield in the offhand without a use click swapping it.
        // BLOCKS_ATTACKS is delayed because the bypass tag needs registries through ctx;
        // getOrThrow fails if that tag is absent. Values: 0.25 s raise delay, full-scale disable
        // cooldown, any damage type blocked within 90 degrees with reduction 0 + 1.0 × damage, and
        // shield damage floor(1 + 1.0 × damage) once a hit reaches 3: a 10-point hit is fully
        // blocked and costs 11 durability, a 2-point hit costs none.
        return props
                .equippableUnswappable(EquipmentSlot.OFFHAND)
                .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK)
                .delayedComponent(
                        DataComponents.BLOCKS_ATTACKS,
                        ctx -> new BlocksAttacks(
                                0.25F,
                                1.0F,
                                List.of(new BlocksAttacks.DamageReduction(
                                        90.0F,
                                        Optional.empty(),
                                        0.0F,
                                        1.0F
                                )),
                                new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, 1.0F),
                                Optional.of(ctx.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                                Optional.of(SoundEvents.SHIELD_BLOCK),
                                Optional.of(SoundEvents.SHIELD_BREAK)
                        )
                );
    }

    /**
     * Call once with the mod event bus while the mod is being constructed; until the item registry
     * event fires, get() on any field here throws because the holders are still unbound.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

}
