// Stand-in: Minecraft's ChestMenu; it refuses a container smaller than rows x 9.
package net.minecraft;

public class class_1707 {
    public final class_1277 container;
    public final int rows;

    public class_1707(class_3917 type, int syncId, class_1661 inventory, class_1277 container, int rows) {
        if (container.method_5439() < rows * 9) throw new IllegalArgumentException("too small");
        this.container = container;
        this.rows = rows;
    }
}
