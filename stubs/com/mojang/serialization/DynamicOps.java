// Stand-in: DataFixerUpper's DynamicOps, to and from plain values.
package com.mojang.serialization;

import java.util.function.Function;

public class DynamicOps<T> {
    public final Function<Object, T> create;
    public final Function<T, Object> read;

    public DynamicOps(Function<Object, T> create, Function<T, Object> read) { this.create = create; this.read = read; }
}
