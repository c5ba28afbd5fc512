// Stand-in: Minecraft's RegistryOps.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public class class_6903<T> extends DynamicOps<T> {
    /**
     * Adds no registries.
     */
    public class_6903(DynamicOps<T> ops) { super(ops.create, ops.read); }
}
