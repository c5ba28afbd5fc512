// Stand-in: Minecraft's PiglinAi, printing what it did.
package net.minecraft;

public final class class_4838 {
    public static void method_24733(class_3218 level, class_1657 player, boolean seen) { System.out.println("piglins near " + player.method_7334().name() + " angered"); }
}
