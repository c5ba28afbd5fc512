// Stand-in: Minecraft's EnderChestBlock.
package net.minecraft;

public class class_2336 {
    /**
     * Does nothing here; Minecraft's can open the ender chest menu.
     */
    public class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.PASS; }
}
