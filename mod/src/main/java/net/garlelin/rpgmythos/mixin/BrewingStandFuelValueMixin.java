package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Custom fuel value for {@link ModItems#EMBER_ROOT_CINDERS}. {@link BrewingStandBlockEntity}
 * does not expose per item fuel values, so intervene at the point vanilla assigns
 * the fuel field. {@code @Redirect} keyed on the field store keeps the rest of the
 * brewing tick untouched.
 */
@Mixin(BrewingStandBlockEntity.class)
public abstract class BrewingStandFuelValueMixin {

    /** Index of the brewing stand's fuel slot. */
    private static final int FUEL_SLOT = 4;
    /**
     * Brewing operations that one cinders item supplies. This replaces the value vanilla would
     * have stored.
     */
    private static final int EMBER_ROOT_CINDERS_FUEL_USES = 5;

    /**
     * Only the first store to fuel in serverTick is redirected (ordinal = 0); every other write to
     * fuel keeps vanilla behaviour.
     */
    @Redirect(
        method = "serverTick",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/world/level/block/entity/BrewingStandBlockEntity;fuel:I",
            opcode = Opcodes.PUTFIELD,
            ordinal = 0)
    )
    private static void rpgmythos$redirectFuelAssignment(
            BrewingStandBlockEntity entity, int vanillaValue) {
        // serverTick is static, so the owner of the PUTFIELD arrives as the first argument. The
        // fuel slot is read at the moment of the store.
        ItemStack fuelStack = entity.getItem(FUEL_SLOT);
        // The redirect replaces the store itself, so the chosen value must be written back through
        // the accessor. Otherwise fuel would never change here.
        int value = fuelStack.is(ModItems.EMBER_ROOT_CINDERS.get())
            ? EMBER_ROOT_CINDERS_FUEL_USES
            : vanillaValue;

        ((BrewingStandFuelAccessor) entity).rpgmythos$setFuel(value);
    }
}
