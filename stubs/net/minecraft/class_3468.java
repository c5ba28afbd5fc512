// Stand-in: Minecraft's Stats.
package net.minecraft;

public final class class_3468 {
    public static final String field_15424 = "open_enderchest";
}
