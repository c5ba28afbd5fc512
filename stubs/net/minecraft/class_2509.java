// Stand-in: Minecraft's NbtOps.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    public class_2520 create(Object plain) { return new class_2520.Value(plain); }
    public Object read(class_2520 tag) { return ((class_2520.Value) tag).plain(); }
}
