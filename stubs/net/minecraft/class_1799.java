// Stand-in: Minecraft's ItemStack.
package net.minecraft;

public record class_1799(String item, int count) {
    public static final class_1799 EMPTY = new class_1799("air", 0);

    /**
     * Only count matters here; Minecraft also treats air as empty.
     */
    public boolean method_7960() { return count <= 0; }
}
