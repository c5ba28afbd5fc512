// Stand-in: Minecraft's Stats; field_15424 is the stat for opening an ender chest.
package net.minecraft;

public final class class_3468 {
    public static final String field_15424 = "open_enderchest";
}
