// Stand-in for Minecraft's EquipmentSlotGroup (rpgmythos stubs): the slots an item's attribute modifier applies in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY,
    MAINHAND,
    OFFHAND,
    HAND,
    FEET,
    LEGS,
    CHEST,
    HEAD,
    ARMOR,
    BODY;

    public boolean test(EquipmentSlot slot) {
        switch (this) {
            case ANY: return true;
            case HAND: return slot.getType() == EquipmentSlot.Type.HAND;
            case ARMOR: return slot.isArmor();
            default: return this == bySlot(slot);
        }
    }

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        switch (slot) {
            case MAINHAND: return MAINHAND;
            case OFFHAND: return OFFHAND;
            case FEET: return FEET;
            case LEGS: return LEGS;
            case CHEST: return CHEST;
            case HEAD: return HEAD;
            default: return BODY;
        }
    }
}
