// Stand-in: Minecraft's NbtOps.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public final class class_2509 {
    /**
     * Wraps any value untyped.
     */
    public static final DynamicOps<class_2520> field_11560 = new DynamicOps<>(class_2520.Value::new, tag -> ((class_2520.Value) tag).plain());
}
