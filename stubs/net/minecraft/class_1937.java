// Stand-in: Minecraft's Level: block states by position, and block entities.
package net.minecraft;

import java.util.*;

public class class_1937 extends HashMap<class_2338, class_2680> {
    public final Map<class_2338, Object> blockEntities = new HashMap<>();

    public class_2680 method_8320(class_2338 pos) { return getOrDefault(pos, new class_2680(false)); }
    public Object method_8321(class_2338 pos) { return blockEntities.get(pos); }
}
