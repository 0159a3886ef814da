/*
 * Declares seven creative-menu tabs under the rpgmythos namespace through one DeferredRegister and
 * fills each with the mod's block and item entries. Each tab is built lazily: the builder
 * supplier, the icon supplier and the displayItems lambda run only after registration, so every
 * entry calls get() on a ModBlocks or ModItems holder inside a lambda rather than at class load,
 * when those holders are not yet bound. Entries appear in the order they are accepted.
 */
package net.garlelin.rpgmythos.creative_tab;

import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    /**
     * Each tab's registry id is rpgmythos plus the name passed to register below, for example
     * rpgmythos:blocks, so those names must stay distinct within this register; the translation
     * keys in the titles are separate strings and need not match them.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "rpgmythos");

    // 1. Blocks Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BLOCKS_TAB =
            CREATIVE_MODE_TABS.register("blocks", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rpgmythos.blocks"))
                    // Icon: Mithril Ore
                    .icon(() -> new ItemStack(ModBlocks.MITHRIL_ORE.get()))
                    .displayItems((parameters, output) -> {
                        // --- Ores ---
                        output.accept(ModBlocks.MITHRIL_ORE.get());
                        // accept takes an ItemLike, so passing a block holder's value lists that
                        // block's item form.
                        output.accept(ModBlocks.DEEPSLATE_MITHRIL_ORE.get());
                        output.accept(ModBlocks.DEEPSLATE_ADAMANTITE_ORE.get());
                        output.accept(ModBlocks.EMBER_ROOT.get());

                        // --- Apple Wood Set ---
                        output.accept(ModBlocks.APPLE_LOG.get());
                        // The apple set runs log, wood, their stripped forms, planks, then the
                        // shaped blocks and redstone pieces; the Aurelium set below repeats this
                        // order entry for entry, so a piece added to one set keeps the two runs
                        // parallel only if it takes the same slot in the other.
                        output.accept(ModBlocks.APPLE_WOOD.get());
                        output.accept(ModBlocks.STRIPPED_APPLE_LOG.get());
                        output.accept(ModBlocks.STRIPPED_APPLE_WOOD.get());
                        output.accept(ModBlocks.APPLE_PLANKS.get());
                        output.accept(ModBlocks.APPLE_STAIRS.get());
                        output.accept(ModBlocks.APPLE_SLAB.get());
                        output.accept(ModBlocks.APPLE_FENCE.get());
                        output.accept(ModBlocks.APPLE_FENCE_GATE.get());
                        output.accept(ModBlocks.APPLE_DOOR.get());
                        output.accept(ModBlocks.APPLE_TRAPDOOR.get());
                        output.accept(ModBlocks.APPLE_PRESSURE_PLATE.get());
                        output.accept(ModBlocks.APPLE_BUTTON.get());
                        // Signs, hanging signs and boats come from ModItems rather than ModBlocks
                        // because they are item registrations here, not block holders; the tab can
                        // mix both sources since both are ItemLike.
                        output.accept(ModItems.APPLE_SIGN.get());
                        output.accept(ModItems.APPLE_HANGING_SIGN.get());
                        output.accept(ModItems.APPLE_BOAT.get());
                        output.accept(ModItems.APPLE_CHEST_BOAT.get());

                        // --- Aurelium Blocks and Wood Set ---
                        output.accept(ModBlocks.AURELIUM_STONE.get());
                        // Four Aurelium terrain and portal-frame blocks come before a 17-entry
                        // wood run that matches the apple run above, giving 21 entries in this
                        // section.
                        output.accept(ModBlocks.AURELIUM_DIRT.get());
                        output.accept(ModBlocks.AURELIUM_GRASS_BLOCK.get());
                        output.accept(ModBlocks.AURELIUM_PORTAL_FRAME.get());
                        output.accept(ModBlocks.AURELIUM_LOG.get());
                        output.accept(ModBlocks.AURELIUM_WOOD.get());
                        output.accept(ModBlocks.STRIPPED_AURELIUM_LOG.get());
                        output.accept(ModBlocks.STRIPPED_AURELIUM_WOOD.get());
                        output.accept(ModBlocks.AURELIUM_PLANKS.get());
                        output.accept(ModBlocks.AURELIUM_STAIRS.get());
                        output.accept(ModBlocks.AURELIUM_SLAB.get());
                        output.accept(ModBlocks.AURELIUM_FENCE.get());
                        output.accept(ModBlocks.AURELIUM_FENCE_GATE.get());
                        output.accept(ModBlocks.AURELIUM_DOOR.get());
                        output.accept(ModBlocks.AURELIUM_TRAPDOOR.get());
                        output.accept(ModBlocks.AURELIUM_PRESSURE_PLATE.get());
                        output.accept(ModBlocks.AURELIUM_BUTTON.get());
                        output.accept(ModItems.AURELIUM_SIGN.get());
                        output.accept(ModItems.AURELIUM_HANGING_SIGN.get());
                        output.accept(ModItems.AURELIUM_BOAT.get());
                        output.accept(ModItems.AURELIUM_CHEST_BOAT.get());
                    })
                    .build());

    // 2. Raw Materials Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MATERIALS_TAB =
            CREATIVE_MODE_TABS.register("materials", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rpgmythos.materials"))
                    // Icon: Ingot
                    .icon(() -> new ItemStack(ModItems.MITHRIL_INGOT.get()))
                    .displayItems((parameters, output) -> {
                        // --- Ores, Ingots , Materials---
                        output.accept(ModItems.MITHRIL_INGOT.get());
                        // The ingot used for the tab icon is still accepted as an entry above,
                        // because the icon stack is only drawn on the tab button and adds nothing
                        // to the tab's contents.
                        output.accept(ModItems.RAW_MITHRIL.get());
                        output.accept(ModItems.RAW_ADAMANTITE.get());
                        output.accept(ModItems.ADAMANTITE_INGOT.get());
                        output.accept(ModItems.BEDROCK_SHARD.get());
                        output.accept(ModItems.BEDROCK_LUMP.get());
                        output.accept(ModItems.EMBER_ROOT_CINDERS.get());
                        output.accept(ModItems.MANTICORE_LEATHER.get());
                        output.accept(ModItems.MANTICORE_STINGER.get());
                        output.accept(ModItems.INFERNAL_SHARD.get());
                        output.accept(ModItems.INFERNAL_STONE.get());
                        output.accept(ModItems.SINEW.get());
                        output.accept(ModItems.SINEW_FIBER.get());
                        output.accept(ModItems.SEABUG_SCALE.get());
                        output.accept(ModItems.SEABUG_SCALE_PLATE.get());
                    })
                    .build());

    // 3. Armour Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARMOUR_TAB =
            CREATIVE_MODE_TABS.register("armour", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rpgmythos.armour"))
                    .icon(() -> new ItemStack(ModItems.MITHRIL_HELMET.get()))
                    .displayItems((parameters, output) -> {
                        // --- Bedrock Armour Set ---
                        output.accept(ModItems.BEDROCK_HELMET.get());
                        // Each armour set is listed head to feet in four entries, so the six sets
                        // give 24 entries; the mithril helmet used as this tab's icon appears in
                        // its set like any other piece.
                        output.accept(ModItems.BEDROCK_CHESTPLATE.get());
                        output.accept(ModItems.BEDROCK_LEGGINGS.get());
                        output.accept(ModItems.BEDROCK_BOOTS.get());

                        // --- Mithril Armour Set ---
                        output.accept(ModItems.MITHRIL_HELMET.get());
                        output.accept(ModItems.MITHRIL_CHESTPLATE.get());
                        output.accept(ModItems.MITHRIL_LEGGINGS.get());
                        output.accept(ModItems.MITHRIL_BOOTS.get());

                        // --- Adamantite Armour Set ---
                        output.accept(ModItems.ADAMANTITE_HELMET.get());
                        // The adamantite set mirrors the mithril one in count and order, and so do
                        // the infernal, manticore and seascale sets below.
                        output.accept(ModItems.ADAMANTITE_CHESTPLATE.get());
                        output.accept(ModItems.ADAMANTITE_LEGGINGS.get());
                        output.accept(ModItems.ADAMANTITE_BOOTS.get());

                        // --- Infernal Armour Set ---
                        output.accept(ModItems.INFERNAL_HELMET.get());
                        output.accept(ModItems.INFERNAL_CHESTPLATE.get());
                        output.accept(ModItems.INFERNAL_LEGGINGS.get());
                        output.accept(ModItems.INFERNAL_BOOTS.get());

                        // --- Manticore Leather Set ---
                        output.accept(ModItems.MANTICORE_LEATHER_CAP.get());
                        output.accept(ModItems.MANTICORE_LEATHER_TUNIC.get());
                        output.accept(ModItems.MANTICORE_LEATHER_PANTS.get());
                        output.accept(ModItems.MANTICORE_LEATHER_BOOTS.get());

                        // --- Seascale Armour Set ---
                        output.accept(ModItems.SEASCALE_HELMET.get());
                        output.accept(ModItems.SEASCALE_CHESTPLATE.get());
                        output.accept(ModItems.SEASCALE_LEGGINGS.get());
                        output.accept(ModItems.SEASCALE_BOOTS.get());
                    })
                    .build());

    // 4. Weapons Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> WEAPONS_TAB =
            CREATIVE_MODE_TABS.register("weapons", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rpgmythos.weapons"))
                    .icon(() -> new ItemStack(ModItems.MITHRIL_SWORD.get()))
                    .displayItems((parameters, output) -> {
                        // --- Bedrock Weapons ---
                        output.accept(ModItems.BEDROCK_SWORD.get());
                        // Axes are listed here with the weapons, so the tool sets in the tools tab
                        // carry no axes.
                        output.accept(ModItems.BEDROCK_AXE.get());

                        // --- Mithril Weapons ---
                        output.accept(ModItems.MITHRIL_SWORD.get());
                        output.accept(ModItems.MITHRIL_AXE.get());
                        output.accept(ModItems.MITHRIL_BOW.get());

                        // --- Adamantite Weapons ---
                        output.accept(ModItems.ADAMANTITE_SWORD.get());
                        output.accept(ModItems.ADAMANTITE_AXE.get());
                        // The shield, like the mithril bow above, sits with the weapons of its
                        // material, so a material's group here is not limited to melee items.
                        output.accept(ModItems.ADAMANTITE_SHIELD.get());

                        // --- Manticore Weapons ---
                        output.accept(ModItems.MANTICORE_SABRE.get());

                        // --- Godsword ---
                        output.accept(ModItems.GODSWORD.get());
                    })
                    .build());

    // 5. Tools Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TOOLS_TAB =
            CREATIVE_MODE_TABS.register("tools", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rpgmythos.tools"))
                    .icon(() -> new ItemStack(ModItems.MITHRIL_PICKAXE.get()))
                    .displayItems((parameters, output) -> {
                        // --- Bedrock Tools ---
                        output.accept(ModItems.BEDROCK_PICKAXE.get());
                        // Each tool material contributes the same three entries in pickaxe,
                        // shovel, hoe order, nine in all.
                        output.accept(ModItems.BEDROCK_SHOVEL.get());
                        output.accept(ModItems.BEDROCK_HOE.get());

                        // --- Mithril Tools ---
                        output.accept(ModItems.MITHRIL_PICKAXE.get());
                        output.accept(ModItems.MITHRIL_SHOVEL.get());
                        output.accept(ModItems.MITHRIL_HOE.get());

                        // --- Adamantite Tools ---
                        output.accept(ModItems.ADAMANTITE_PICKAXE.get());
                        // Adamantite closes the run after bedrock and mithril, the same material
                        // order used in the armour and weapons tabs.
                        output.accept(ModItems.ADAMANTITE_SHOVEL.get());
                        output.accept(ModItems.ADAMANTITE_HOE.get());
                    })
                    .build());

    // 6. Utility
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> UTILITY_TAB =
            CREATIVE_MODE_TABS.register("utility", () -> CreativeModeTab.builder()
                    .title(Component.literal("RpgMythos Utility"))
                    .icon(() -> new ItemStack(ModItems.SMALL_RUCKSACK.get()))
                    .displayItems((parameters, output) -> {
                        // This tab's title above is a literal Component, unlike the translatable
                        // keys of the other six, so it shows the same text in every language and
                        // needs no lang entry.
                        output.accept(ModItems.SMALL_RUCKSACK.get());
                        output.accept(ModItems.RIFTREND_TESSERACT.get());
                    })
                    .build());

    // 7. Nature & Herbs Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> NATURE_TAB =
            CREATIVE_MODE_TABS.register("nature", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rpgmythos.herbs"))
                    .icon(() -> new ItemStack(ModItems.MENTAYS_LEAF.get()))
                    .displayItems((parameters, output) -> {
                        // --- Harvested Herbs ---
                        output.accept(ModItems.MENTAYS_LEAF.get());
                        // The title key for this tab ends in herbs while its registry name is
                        // nature, so the lang file must use itemGroup.rpgmythos.herbs for this
                        // tab's label.
                        output.accept(ModItems.NOXWORT_WEED.get());
                        output.accept(ModItems.CELANO_SPRIG.get());
                        output.accept(ModItems.DULLMERROW.get());
                        output.accept(ModItems.IGNISPUR.get());

                        // --- Seeds ---
                        output.accept(ModItems.MENTAYS_SEEDS.get());
                        // Seeds follow the herbs in the same order, so each herb and its seed sit
                        // at matching positions in the two runs.
                        output.accept(ModItems.NOXWORT_SEEDS.get());
                        output.accept(ModItems.CELANO_SEEDS.get());
                        output.accept(ModItems.DULLMERROW_SEEDS.get());
                        output.accept(ModItems.IGNISPUR_SEEDS.get());

                        // --- Sapling blockitem ---
                        output.accept(ModBlocks.APPLE_SAPLING.get());
                        // Saplings and leaves come from ModBlocks and are paired per tree, apple
                        // before Aurelium.
                        output.accept(ModBlocks.APPLE_LEAVES.get());
                        output.accept(ModBlocks.AURELIUM_SAPLING.get());
                        output.accept(ModBlocks.AURELIUM_LEAVES.get());
                    })
                    .build());

    /**
     * Must run once with the mod event bus during mod setup; the DeferredRegister then registers
     * all seven tabs when the registry event fires, and calling get() on any holder above before
     * then fails.
     */
    public static void register(IEventBus eventBus) {
        // Attaching the register to the bus is what schedules the tab registrations; the static
        // fields above only record them.
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
