// Stand-in for NeoForge's AttachmentType (rpgmythos stubs): a kind of data attached to a holder, its default and codec.
package net.neoforged.neoforge.attachment;

import java.util.function.Predicate;
import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

public final class AttachmentType<T> {

    private final Supplier<T> defaultValueSupplier;
    private final MapCodec<T> codec;
    private final Predicate<? super T> shouldSerialize;

    private AttachmentType(Builder<T> builder) {
        this.defaultValueSupplier = builder.defaultValueSupplier;
        this.codec = builder.codec;
        this.shouldSerialize = builder.shouldSerialize;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier);
    }

    public T createDefault() {
        return defaultValueSupplier.get();
    }

    /** The codec, or null when the attachment is not saved. */
    public MapCodec<T> codec() {
        return codec;
    }

    public boolean shouldSerialize(T value) {
        return codec != null && shouldSerialize.test(value);
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValueSupplier;
        private MapCodec<T> codec;
        private Predicate<? super T> shouldSerialize = value -> true;

        private Builder(Supplier<T> defaultValueSupplier) {
            this.defaultValueSupplier = defaultValueSupplier;
        }

        /**
         * Calling serialize again here silently replaces the codec, and a null codec is accepted,
         * leaving the attachment unsaved; NeoForge's builder rejects a null serializer and throws
         * IllegalStateException once one is already set.
         */
        public Builder<T> serialize(MapCodec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> serialize(MapCodec<T> codec, Predicate<? super T> shouldSerialize) {
            this.codec = codec;
            this.shouldSerialize = shouldSerialize;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
