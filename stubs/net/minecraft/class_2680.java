// Stand-in: Minecraft's BlockState.
package net.minecraft;

public record class_2680(boolean solid) {
    /**
     * Ignores level and pos.
     */
    public boolean method_26212(class_1937 level, class_2338 pos) { return solid; }
}
