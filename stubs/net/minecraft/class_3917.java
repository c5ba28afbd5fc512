// Stand-in: Minecraft's MenuType.
package net.minecraft;

public final class class_3917 {
    public static final class_3917 field_17327 = new class_3917();
}
