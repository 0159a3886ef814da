// Stand-in for Minecraft's EquipmentAsset (rpgmythos stubs): the key type of an armour's worn model.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
