// Stand-in: DataFixerUpper's DataResult; result() is empty on error.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Supplier;

public record DataResult<R>(Optional<R> result) {
    static <R> DataResult<R> of(Supplier<R> work) {
        try {
            return new DataResult<>(Optional.of(work.get()));
        } catch (RuntimeException e) {
            return new DataResult<>(Optional.empty());
        }
    }
}
