// Stand-in: Minecraft's RegistryOps, handing on to the ops it wraps.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public record class_6903<T>(DynamicOps<T> ops) implements DynamicOps<T> {
    public T create(Object plain) { return ops.create(plain); }
    public Object read(T value) { return ops.read(value); }
}
