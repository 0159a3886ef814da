// Stand-in for Mojang serialization's RecordCodecBuilder (rpgmythos stubs): a codec built from a record's fields.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {

    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec.codec();
    }

    public static final class Instance<O> {
        /**
         * The stub can group only two fields, while DFU's group accepts one to sixteen.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            return new P2<>(first, second);
        }
    }

    public static final class P2<O, F1, F2> {
        private final RecordCodecBuilder<O, F1> first;
        private final RecordCodecBuilder<O, F2> second;

        P2(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            this.first = first;
            this.second = second;
        }

        /**
         * The instance argument is ignored here, whereas in DFU it supplies the applicative that
         * combines the fields.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                @Override
                public void encode(O value, Map<String, Object> into) {
                    first.codec.encode(first.getter.apply(value), into);
                    second.codec.encode(second.getter.apply(value), into);
                }

                @Override
                public O decode(Map<String, Object> from) {
                    return constructor.apply(first.codec.decode(from), second.codec.decode(from));
                }
            });
        }
    }
}
