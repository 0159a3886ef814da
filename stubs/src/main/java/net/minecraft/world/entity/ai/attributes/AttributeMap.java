// Stand-in for Minecraft's AttributeMap (rpgmythos stubs): a living entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {

    private final Map<Attribute, AttributeInstance> attributes;

    public AttributeMap(AttributeSupplier supplier) {
        this.attributes = supplier.createInstances();
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return attributes.get(attribute.value());
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return attributes.containsKey(attribute.value());
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    /** Takes the other map's base values for the attributes both have (a respawned player keeps its levels). */
    public void assignBaseValues(AttributeMap other) {
        other.attributes.forEach((attribute, instance) -> {
            AttributeInstance mine = attributes.get(attribute);
            if (mine != null) mine.setBaseValue(instance.getBaseValue());
        });
    }

    /** The instances of attributes the server sends to clients. */
    public java.util.List<AttributeInstance> getSyncableAttributes() {
        return attributes.values().stream().filter(instance -> instance.getAttribute().value().isClientSyncable()).toList();
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getBaseValue();
    }
}
