// Stand-in for Minecraft's InteractionHand (rpgmythos stubs).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND;

    public net.minecraft.world.entity.EquipmentSlot asEquipmentSlot() {
        return this == MAIN_HAND ? net.minecraft.world.entity.EquipmentSlot.MAINHAND : net.minecraft.world.entity.EquipmentSlot.OFFHAND;
    }
}
