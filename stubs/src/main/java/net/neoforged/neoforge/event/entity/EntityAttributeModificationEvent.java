// Stand-in for NeoForge's EntityAttributeModificationEvent (rpgmythos stubs): mods add attributes to existing entity types.
package net.neoforged.neoforge.event.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {

    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> entityAttributes;

    /** Each builder starts from the type's current supplier, if it has one. */
    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> entityAttributes) {
        this.entityAttributes = entityAttributes;
    }

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute, double value) {
        builder(entityType).add(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        builder(entityType).add(attribute);
    }

    private AttributeSupplier.Builder builder(EntityType<? extends LivingEntity> type) {
        return entityAttributes.computeIfAbsent(type, t -> DefaultAttributes.hasSupplier(t)
                ? new AttributeSupplier.Builder(DefaultAttributes.getSupplier(t))
                : new AttributeSupplier.Builder());
    }
}
