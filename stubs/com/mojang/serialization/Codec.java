// Stand-in: DataFixerUpper's Codec. It turns a value into plain values and back (a throw is an error); the ops give
// those a format.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

public record Codec<A>(Function<A, Object> encoder, Function<Object, A> decoder) {
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return DataResult.of(() -> ops.create(encoder.apply(value))); }
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return DataResult.of(() -> decoder.apply(ops.read(input))); }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> list.stream().map(encoder).toList(), plain -> ((List<?>) plain).stream().map(decoder).toList());
    }
}
