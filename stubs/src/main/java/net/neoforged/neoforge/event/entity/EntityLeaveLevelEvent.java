// Stand-in for NeoForge's EntityLeaveLevelEvent (rpgmythos stubs): an entity is leaving its level (removed, or moved to another).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityLeaveLevelEvent extends EntityEvent {

    public EntityLeaveLevelEvent(Entity entity) {
        super(entity);
    }
}
