// Stand-in: Minecraft's SimpleContainer; set and clear call method_5431 (setChanged).
package net.minecraft;

import java.util.Arrays;

public class class_1277 {
    private final class_1799[] items;

    public class_1277(int size) { Arrays.fill(items = new class_1799[size], class_1799.EMPTY); }
    public int method_5439() { return items.length; }
    public class_1799 method_5438(int slot) { return items[slot]; }
    public void method_5447(int slot, class_1799 stack) { items[slot] = stack; method_5431(); }
    public void method_5448() { Arrays.fill(items, class_1799.EMPTY); method_5431(); }
    /**
     * Empty here; SimpleContainer's notifies its listeners.
     */
    public void method_5431() {}
}
