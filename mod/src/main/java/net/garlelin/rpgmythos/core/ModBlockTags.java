/*
 * Declares block tag keys in the rpgmythos namespace. Tag data files supply the member blocks.
 */
package net.garlelin.rpgmythos.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class ModBlockTags {
    /**
     * A tag with no data file matches no block.
     */
    public static final TagKey<Block> SUPPORTS_EMBER_ROOT = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath("rpgmythos", "supports_ember_root")
    );

    public static final TagKey<Block> AURELIA_PORTAL_FRAME = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath("rpgmythos", "aurelia_portal_frame")
    );
}
