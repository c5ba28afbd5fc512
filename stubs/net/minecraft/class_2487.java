// Stand-in: Minecraft's CompoundTag.
package net.minecraft;

import java.util.*;

public class class_2487 extends HashMap<String, class_2520> implements class_2520 {
    public void method_10569(String key, int value) { put(key, new Value(value)); }
    public void method_10566(String key, class_2520 tag) { put(key, tag); }
    public boolean method_10545(String key) { return containsKey(key); }
    public class_2520 method_10580(String key) { return get(key); }

    /**
     * Only Integer values count; Minecraft also reads other numeric tags.
     */
    public Optional<Integer> method_10550(String key) {
        return get(key) instanceof Value tag && tag.plain() instanceof Integer value ? Optional.of(value) : Optional.empty();
    }
}
