// Stand-in: DataFixerUpper's Codec (a value to plain values and back) and DataResult (empty on an error).
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

public record Codec<A>(Function<A, Object> encoder, Function<Object, A> decoder) {
    /**
     * Holds no error message, unlike DataFixerUpper's DataResult, whose errors carry one.
     */
    public record DataResult<R>(Optional<R> result) {}

    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return attempt(() -> ops.create.apply(encoder.apply(value))); }
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return attempt(() -> decoder.apply(ops.read.apply(input))); }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> list.stream().map(encoder).toList(), plain -> ((List<?>) plain).stream().map(decoder).toList());
    }

    private static <R> DataResult<R> attempt(Supplier<R> work) {
        try {
            return new DataResult<>(Optional.of(work.get()));
        } catch (RuntimeException e) {
            return new DataResult<>(Optional.empty());
        }
    }
}
