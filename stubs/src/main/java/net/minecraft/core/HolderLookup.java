// Stand-in for Minecraft's HolderLookup (rpgmythos stubs): looks up tags while data-driven values are built.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface HolderLookup {

    interface Provider {

        /** The tag's member set; its members come from the tag's data file. */
        default <T> HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
            return new HolderSet.Named<>(tag);
        }
    }
}
