// Stand-in: DataFixerUpper's DataResult; result() is empty on error.
package com.mojang.serialization;

import java.util.Optional;

public record DataResult<R>(Optional<R> result) {}
