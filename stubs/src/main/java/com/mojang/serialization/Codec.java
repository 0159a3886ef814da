// Stand-in for Mojang serialization's Codec (rpgmythos stubs): encodes values to plain data (numbers, strings, string-keyed maps) and back.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public interface Codec<A> {

    Codec<Integer> INT = of(value -> value, data -> ((Number) data).intValue());
    Codec<Long> LONG = of(value -> value, data -> ((Number) data).longValue());
    Codec<Double> DOUBLE = of(value -> value, data -> ((Number) data).doubleValue());
    Codec<String> STRING = of(value -> value, data -> (String) data);

    Object encode(A value);

    /**
     * Decoding in this stub returns the value directly and throws on bad data, such as a
     * ClassCastException for the wrong type, where DFU returns a DataResult error.
     */
    A decode(Object data);

    private static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }
            @Override public A decode(Object data) { return decoder.apply(data); }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, null, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, defaultValue, true);
    }

    private MapCodec<A> field(String name, A defaultValue, boolean optional) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> into) {
                if (!optional || !Objects.equals(value, defaultValue)) into.put(name, codec.encode(value));
            }

            @Override
            public A decode(Map<String, Object> from) {
                if (!from.containsKey(name)) {
                    if (optional) return defaultValue;
                    // DFU reports a missing required field as an error result; this stub throws
                    // instead.
                    throw new IllegalArgumentException("No key " + name + " in " + from);
                }
                return codec.decode(from.get(name));
            }
        };
    }

    @SuppressWarnings("unchecked")
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((key, value) -> out.put((String) keyCodec.encode(key), valueCodec.encode(value)));
            return out;
        }, data -> {
            Map<K, V> out = new LinkedHashMap<>();
            ((Map<String, Object>) data).forEach((key, value) -> out.put(keyCodec.decode(key), valueCodec.decode(value)));
            return out;
        });
    }
}
