// Stand-in for Mojang serialization's MapCodec (rpgmythos stubs): encodes a value as fields of a string-keyed map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {

    public abstract void encode(A value, Map<String, Object> into);

    public abstract A decode(Map<String, Object> from);

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override public void encode(A ignored, Map<String, Object> into) {}
            @Override public A decode(Map<String, Object> from) { return value.get(); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                Map<String, Object> map = new LinkedHashMap<>();
                self.encode(value, map);
                return map;
            }

            @Override
            public A decode(Object data) {
                // Anything but a map throws ClassCastException here; Mojang's codec returns an
                // error DataResult instead.
                return self.decode((Map<String, Object>) data);
            }
        };
    }
}
