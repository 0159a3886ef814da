// Stand-in for Minecraft's AttributeModifier (rpgmythos stubs): an id, an amount and how it applies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, AttributeModifier.Operation operation) {

    public boolean is(Identifier otherId) {
        return id.equals(otherId);
    }

    public enum Operation {
        ADD_VALUE,
        ADD_MULTIPLIED_BASE,
        ADD_MULTIPLIED_TOTAL
    }
}
