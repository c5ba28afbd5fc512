// Stand-in: Minecraft's PlayerEnderChestContainer, built with 27 slots.
package net.minecraft;

public class class_1730 extends class_1277 {
    public class_2611 activeChest;

    public class_1730() { super(27); }
    public void method_7661(class_2611 chest) { activeChest = chest; }
}
