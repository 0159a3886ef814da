// Stand-in for Minecraft's HolderSet (rpgmythos stubs): a set of registry entries; a Named one is a tag's members.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {

    boolean contains(Holder<T> holder);

    /** The members of one tag, as its data file lists them. */
    class Named<T> implements HolderSet<T> {

        private final TagKey<T> key;

        public Named(TagKey<T> key) {
            this.key = key;
        }

        public TagKey<T> key() {
            return key;
        }

        @Override
        public boolean contains(Holder<T> holder) {
            return holder.is(key);
        }
    }
}
