// Stand-in for Minecraft's BrewingStandBlockEntity (rpgmythos stubs): three bottles, an ingredient and fuel; brews over 400 ticks through the server's PotionBrewing.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

/**
 * Unlike Minecraft's brewing stand, this one never marks itself changed and never updates the
 * block's bottle states as it ticks.
 */
public class BrewingStandBlockEntity extends BlockEntity {

    public static final int INGREDIENT_SLOT = 3;
    public static final int FUEL_SLOT = 4;
    private static final int[] SLOTS_FOR_SIDES = {0, 1, 2};

    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    int brewTime;
    int fuel;
    private Item ingredient;

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.BREWING_STAND, pos, state);
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public int getFuel() {
        return fuel;
    }

    /** Each tick: refuel from the fuel slot when empty, start a brew when the bottles can take the ingredient, finish it after 400 ticks. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity stand) {
        ItemStack fuelStack = stand.items.get(FUEL_SLOT);
        ResourceKey<ContextIntProvider> uses = fuelStack.getItem().properties().brewingFuelUses();
        if (stand.fuel <= 0 && uses != null) {
            stand.fuel = level.registryAccess().lookupOrThrow(Registries.CONTEXT_INT_PROVIDER).getValue(uses).getInt(level.getRandom());
            fuelStack.shrink(1);
        }
        PotionBrewing brewing = ((ServerLevel) level).potionBrewing();
        ItemStack ingredientStack = stand.items.get(INGREDIENT_SLOT);
        boolean brewable = brewing.canBrew(stand.items, ingredientStack, SLOTS_FOR_SIDES);
        if (stand.brewTime > 0) {
            stand.brewTime--;
            if (stand.brewTime == 0 && brewable) {
                // A finished brew only mixes the bottles and uses up one ingredient, unlike
                // Minecraft's, which also hands back the ingredient's crafting remainder and plays
                // the brewing sound.
                brewing.brewPotions(stand.items, ingredientStack, SLOTS_FOR_SIDES);
                ingredientStack.shrink(1);
            } else if (!brewable || !ingredientStack.is(stand.ingredient)) {
                stand.brewTime = 0;
            }
        } else if (brewable && stand.fuel > 0) {
            stand.fuel--;
            stand.brewTime = 400;
            stand.ingredient = ingredientStack.getItem();
        }
    }
}
