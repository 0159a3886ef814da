/*
 * Handles the client data-gathering event by building two registry sets. The reloadable set holds
 * recipes produced through the nested ModRecipeProvider, which hands off to
 * ModBrewingRecipesProvider, plus a constant int provider for ember root cinders fuel uses. The
 * world set holds a weighted block state provider that places apple leaves at each apple stage.
 */
package net.garlelin.rpgmythos.data;

import java.util.Set;

import net.garlelin.rpgmythos.AppleLeavesBlock;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.stateproviders.WeightedStateProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ConstantValue;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class ModDataGen {

    @SubscribeEvent
    public static void gatherData(GatherDataEvent.Client event) {

        // 1. Reloadable registries (recipes)
        RegistrySetBuilder reloadableBuilder = new RegistrySetBuilder()
                .add(RecipeProvider.asBootstrap(ModRecipeProvider::new))
                // Number of uses for ember root cinders as fuel
                .add(Registries.CONTEXT_INT_PROVIDER, context ->
                        context.register(ModItems.EMBER_ROOT_CINDERS_FUEL_USES, new ConstantValue(5)));

        event.createReloadableRegistryObjects(reloadableBuilder, Set.of("rpgmythos", "minecraft"));

        // 2. World registries (block state providers)
        RegistrySetBuilder worldBuilder = new RegistrySetBuilder()
                .add(Registries.BLOCK_STATE_PROVIDER, context -> {
                    // The APPLE values set below (0 to 3) must all be allowed by that property on
                    // the default leaves state.
                    BlockState leaves = ModBlocks.APPLE_LEAVES.get().defaultBlockState();

                    // The weights sum to 27: 24/27 ≈ 88.9% of leaves carry no apple, and each
                    // apple level gets 1/27 ≈ 3.7%.
                    context.register(
                            ResourceKey.create(Registries.BLOCK_STATE_PROVIDER, Identifier.fromNamespaceAndPath("rpgmythos", "apple_foliage")),
                            new WeightedStateProvider(WeightedList.<BlockState>builder()
                                    .add(leaves.setValue(AppleLeavesBlock.APPLE, 0), 24) // ~89% No Apple
                                    .add(leaves.setValue(AppleLeavesBlock.APPLE, 1), 1)  // ~4% Level 1 Apple
                                    .add(leaves.setValue(AppleLeavesBlock.APPLE, 2), 1)  // ~4% Level 2 Apple
                                    .add(leaves.setValue(AppleLeavesBlock.APPLE, 3), 1)  // ~4% Level 3 Apple
                            )
                    );
                });

        event.createWorldRegistryObjects(worldBuilder);
    }

    /**
     * The constructor takes the two bootstrap contexts, matching the factory shape that
     * RecipeProvider.asBootstrap receives as ModRecipeProvider::new.
     */
    private static class ModRecipeProvider extends RecipeProvider {
        public ModRecipeProvider(BootstrapContext<Recipe<?>> recipeOutput, BootstrapContext<Advancement> advancementOutput) {
            super(recipeOutput, advancementOutput);
        }

        /**
         * The brewing provider writes into this provider's output, so its brewing mixes are
         * collected together with the other recipes.
         */
        @Override
        protected void buildRecipes() {
            // Runs the brewing recipe provider
            new ModBrewingRecipesProvider(this.output).buildRecipes();
        }
    }
}
