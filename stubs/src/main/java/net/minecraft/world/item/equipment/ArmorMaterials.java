// Stand-in for Minecraft's ArmorMaterials (rpgmythos stubs): the vanilla armour materials.
package net.minecraft.world.item.equipment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Only these eight materials are defined in this stub; vanilla's ArmorMaterials also has
 * ARMADILLO_SCUTE, the wolf armour material.
 */
public interface ArmorMaterials {

    ArmorMaterial LEATHER = create(5, 1, 2, 3, 1, 3, 15, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0F, 0.0F,
            ItemTags.REPAIRS_LEATHER_ARMOR, EquipmentAssets.LEATHER);
    ArmorMaterial COPPER = create(11, 1, 3, 4, 2, 4, 8, SoundEvents.ARMOR_EQUIP_COPPER, 0.0F, 0.0F,
            ItemTags.REPAIRS_COPPER_ARMOR, EquipmentAssets.COPPER);
    ArmorMaterial CHAINMAIL = create(15, 1, 4, 5, 2, 4, 12, SoundEvents.ARMOR_EQUIP_CHAIN, 0.0F, 0.0F,
            ItemTags.REPAIRS_CHAIN_ARMOR, EquipmentAssets.CHAINMAIL);
    ArmorMaterial IRON = create(15, 2, 5, 6, 2, 5, 9, SoundEvents.ARMOR_EQUIP_IRON, 0.0F, 0.0F,
            ItemTags.REPAIRS_IRON_ARMOR, EquipmentAssets.IRON);
    ArmorMaterial GOLD = create(7, 1, 3, 5, 2, 7, 25, SoundEvents.ARMOR_EQUIP_GOLD, 0.0F, 0.0F,
            ItemTags.REPAIRS_GOLD_ARMOR, EquipmentAssets.GOLD);
    ArmorMaterial DIAMOND = create(33, 3, 6, 8, 3, 11, 10, SoundEvents.ARMOR_EQUIP_DIAMOND, 2.0F, 0.0F,
            ItemTags.REPAIRS_DIAMOND_ARMOR, EquipmentAssets.DIAMOND);
    ArmorMaterial TURTLE_SCUTE = create(25, 2, 5, 6, 2, 5, 9, SoundEvents.ARMOR_EQUIP_TURTLE, 0.0F, 0.0F,
            ItemTags.REPAIRS_TURTLE_HELMET, EquipmentAssets.TURTLE_SCUTE);
    ArmorMaterial NETHERITE = create(37, 3, 6, 8, 3, 19, 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3.0F, 0.1F,
            ItemTags.REPAIRS_NETHERITE_ARMOR, EquipmentAssets.NETHERITE);

    private static ArmorMaterial create(int durability, int boots, int leggings, int chestplate, int helmet, int body,
                                        int enchantmentValue, Holder<SoundEvent> equipSound, float toughness,
                                        float knockbackResistance, TagKey<Item> repairIngredient,
                                        ResourceKey<EquipmentAsset> assetId) {
        return new ArmorMaterial(durability, Map.of(ArmorType.BOOTS, boots, ArmorType.LEGGINGS, leggings,
                ArmorType.CHESTPLATE, chestplate, ArmorType.HELMET, helmet, ArmorType.BODY, body),
                enchantmentValue, equipSound, toughness, knockbackResistance, repairIngredient, assetId);
    }
}
