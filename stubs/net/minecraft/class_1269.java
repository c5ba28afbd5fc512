// Stand-in: Minecraft's InteractionResult.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_5812 = new class_1269(), PASS = new class_1269();
}
