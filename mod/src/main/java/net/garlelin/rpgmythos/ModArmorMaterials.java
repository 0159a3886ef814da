/*
 * Defines the mod's armor materials as static constants, each built from the same eight-argument
 * ArmorMaterial constructor: base durability, per-slot armor points, enchantability, equip sound,
 * toughness, knockback resistance, a repair item tag and an equipment asset key. Armor items
 * elsewhere pick up these constants, so changing a value here changes every piece built from that
 * material. Each repair tag and asset key lives under the rpgmythos namespace, so the matching
 * item tag and equipment asset JSON must exist under those exact paths or repairing and rendering
 * will not find them.
 */
package net.garlelin.rpgmythos;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * Holds only static constants with no behaviour. Some materials keep their equipment asset key in
 * a public field, so other code can reference it; the others build the key inline. Base durability
 * is multiplied by each slot's unit durability, so 33 on a chestplate (unit 16) gives 528 uses.
 */
public class ModArmorMaterials {

    // ─── Bedrock ─────────────────────────────────────────────────────


    public static final ResourceKey<EquipmentAsset> BEDROCK_EQUIPMENT_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("rpgmythos", "bedrock"));

    /**
     * The base durability 999999 times the chestplate unit of 16 gives 15,999,984, which still
     * fits in an int. Knockback resistance is granted per piece worn, so a full four-piece set
     * adds 0.4 four times. The map has no BODY entry.
     */
    public static final ArmorMaterial BEDROCK = new ArmorMaterial(
            999999,
            Map.of(
                    ArmorType.BOOTS, 4,
                    ArmorType.LEGGINGS, 7,
                    ArmorType.CHESTPLATE, 9,
                    ArmorType.HELMET, 4
            ),
            15, // enchantability
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            0.0F, // toughness
            0.4F, // knockback resistance
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rpgmythos", "repairs_bedrock_armor")),
            BEDROCK_EQUIPMENT_ASSET
    );

    // ─── Mithril ─────────────────────────────────────────────────────

    public static final ResourceKey<EquipmentAsset> MITHRIL_EQUIPMENT_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("rpgmythos", "mithril"));

    /**
     * Low armor points (six across a full set) are paired with 2.0 toughness per piece, so this
     * material trades flat defence for toughness. Toughness reduces how much of a large hit gets
     * through the armor.
     */
    public static final ArmorMaterial MITHRIL = new ArmorMaterial(
            33,
            Map.of(
                    ArmorType.BOOTS, 1,
                    ArmorType.LEGGINGS, 2,
                    ArmorType.CHESTPLATE, 2,
                    ArmorType.HELMET, 1
            ),
            12, // enchantability
            SoundEvents.ARMOR_EQUIP_IRON,
            2.0F, // toughness
            0.0F, // no knockback resistance
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rpgmythos", "repairs_mithril_armor")),
            MITHRIL_EQUIPMENT_ASSET
    );

    // ─── Adamantite ──────────────────────────────────────────────────

    public static final ArmorMaterial ADAMANTITE = new ArmorMaterial(
            33,
            Map.of(
                    ArmorType.BOOTS, 1,
                    ArmorType.LEGGINGS, 2,
                    ArmorType.CHESTPLATE, 2,
                    ArmorType.HELMET, 1,
                    ArmorType.BODY, 0
            ),
            15, // enchantability
            SoundEvents.ARMOR_EQUIP_DIAMOND,
            0.0F, // toughness
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rpgmythos", "repairs_adamantite_armor")),
            ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("rpgmythos", "adamantite"))
    );

    // ─── Infernal ────────────────────────────────────────────────────

    public static final ResourceKey<EquipmentAsset> INFERNAL_EQUIPMENT_ASSET = ResourceKey.create(
            EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("rpgmythos", "infernal"));

    /**
     * Uses the same base durability of 33 as mithril and adamantite, but has far higher armor
     * points (20 across the set) and no toughness or knockback resistance.
     */
    public static final ArmorMaterial INFERNAL = new ArmorMaterial(
            33,
            Map.of(
                    ArmorType.BOOTS, 3,
                    ArmorType.LEGGINGS, 6,
                    ArmorType.CHESTPLATE, 8,
                    ArmorType.HELMET, 3
            ),
            15,
            SoundEvents.ARMOR_EQUIP_DIAMOND,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rpgmythos", "repairs_infernal_armor")),
            INFERNAL_EQUIPMENT_ASSET
    );

    // ─── Manticore Leather ───────────────────────────────────────────

    public static final ArmorMaterial MANTICORE_LEATHER = new ArmorMaterial(
            5,
            Map.of(
                    ArmorType.BOOTS, 0,
                    ArmorType.LEGGINGS, 0,
                    ArmorType.CHESTPLATE, 0,
                    ArmorType.HELMET, 0,
                    ArmorType.BODY, 0
            ),
            15,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rpgmythos", "repairs_manticore_leather_armor")),
            ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("rpgmythos", "manticore_leather"))
    );

    // ─── Seascale ────────────────────────────────────────────────────

    public static final ArmorMaterial SEASCALE = new ArmorMaterial(
            15,
            Map.of(
                    ArmorType.BOOTS, 0,
                    ArmorType.LEGGINGS, 0,
                    ArmorType.CHESTPLATE, 0,
                    ArmorType.HELMET, 0,
                    ArmorType.BODY, 0
            ),
            9,
            SoundEvents.ARMOR_EQUIP_TURTLE,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("rpgmythos", "repairs_seascale_armor")),
            ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("rpgmythos", "seascale"))
    );
}
