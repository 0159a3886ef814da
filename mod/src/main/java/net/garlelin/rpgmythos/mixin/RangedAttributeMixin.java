/*
 * Lets code change the upper bound of an existing RangedAttribute after construction. The shadowed
 * field is marked @Mutable so it can be assigned, and callers reach the setter by casting the
 * attribute to IRangedAttributeExtension.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.IRangedAttributeExtension;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Makes vanilla's {@code RangedAttribute.maxValue} field writable through
 * {@link IRangedAttributeExtension}.
 */
@Mixin(RangedAttribute.class)
public abstract class RangedAttributeMixin implements IRangedAttributeExtension {

    @Mutable
    @Shadow
    private double maxValue;

    @Override
    public void rpgmythos$setMaxValue(double maxValue) {
        // Nothing here checks the new maximum against the attribute's minimum or default value.
        this.maxValue = maxValue;
    }
}
