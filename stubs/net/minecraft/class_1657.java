// Stand-in: Minecraft's Player.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.*;

public class class_1657 {
    public final Map<String, Integer> stats = new HashMap<>();
    public class_1707 menu;
    public class_2561 menuTitle;
    private final GameProfile profile;
    private final class_1730 enderChest = new class_1730();

    public class_1657(GameProfile profile) { this.profile = profile; }
    public class_1730 method_7274() { return enderChest; }
    public void method_7281(String stat) { stats.merge(stat, 1, Integer::sum); }
    public UUID method_5667() { return profile.id(); }
    public GameProfile method_7334() { return profile; }
    /**
     * Uses a fixed sync id and a new inventory; Minecraft uses its counter and the player's own
     * inventory.
     */
    public void method_17355(class_747 menu) { this.menu = menu.factory().create(1, new class_1661(), this); menuTitle = menu.title(); }
}
