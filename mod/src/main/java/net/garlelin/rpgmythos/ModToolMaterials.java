package net.garlelin.rpgmythos;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ToolMaterial;

/**
 * Custom ToolMaterials. Each one's repair items come from a dedicated item tag
 * in the rpgmythos namespace.
 */
public final class ModToolMaterials {
    /**
     * The class only holds constants. Each material lists its arguments in this order: blocks it
     * cannot drop from, durability, mining speed, attack damage bonus, enchantability, and repair
     * tag. All four share 3.0 bonus and 15 enchantability. Mining speed is what the tool items
     * copy into getToolEfficiency. For example, a Bedrock hoe reports 9.0.
     */
    private ModToolMaterials() {}

    /** Bedrock — netherite mining tier, very high durability. */
    public static final ToolMaterial BEDROCK = new ToolMaterial(
            BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            9999,
            9.0f,
            3.0f,
            15,
            TagKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("rpgmythos", "bedrock_tool_materials"))
    );

    /** Mithril — diamond mining tier. */
    public static final ToolMaterial MITHRIL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
            2500,
            6.5f,
            3.0f,
            15,
            TagKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("rpgmythos", "mithril_tool_materials"))
    );

    /** Adamantite — netherite mining tier. */
    public static final ToolMaterial ADAMANTITE = new ToolMaterial(
            BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            3250,
            7.0f,
            3.0f,
            15,
            TagKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("rpgmythos", "adamantite_tool_materials"))
    );

    /** Manticore Sabre — diamond mining tier and durability. */
    public static final ToolMaterial MANTICORE_SABRE = new ToolMaterial(
            BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
            1561,
            6.0f,
            3.0f,
            15,
            TagKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("rpgmythos", "manticore_sabre_repair_materials"))
    );
}
