package net.garlelin.rpgmythos.mixin;

import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for {@link BrewingStandBlockEntity}'s private fuel field, used when fuel values
 * need to be altered from inside other mixins.
 */
@Mixin(BrewingStandBlockEntity.class)
public interface BrewingStandFuelAccessor {

    /**
     * Mixin binds both methods to the private field named "fuel"; the string must match that
     * field's name.
     */
    @Accessor("fuel")
    int rpgmythos$getFuel();

    @Accessor("fuel")
    void rpgmythos$setFuel(int fuel);
}
