// Stand-in: DataFixerUpper's DynamicOps, reduced to plain values (Integer, String, List, Map) to a format and back.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T create(Object plain);
    Object read(T value);
}
