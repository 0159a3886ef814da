// Stand-in for Minecraft's BoatItem (rpgmythos stubs): an item that stands for a boat entity type.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class BoatItem extends Item {

    private final EntityType<?> entityType;

    public BoatItem(EntityType<?> entityType, Item.Properties properties) {
        super(properties);
        this.entityType = entityType;
    }

    public EntityType<?> getEntityType() {
        return entityType;
    }
}
