// Stand-in: Minecraft's CompoundTag.
package net.minecraft;

import java.util.*;

public class class_2487 implements class_2520 {
    public final Map<String, class_2520> tags = new HashMap<>();

    public void method_10569(String key, int value) { tags.put(key, new Value(value)); }
    public void method_10566(String key, class_2520 tag) { tags.put(key, tag); }
    public boolean method_10545(String key) { return tags.containsKey(key); }
    public class_2520 method_10580(String key) { return tags.get(key); }

    public Optional<Integer> method_10550(String key) {
        return tags.get(key) instanceof Value tag && tag.plain() instanceof Integer value ? Optional.of(value) : Optional.empty();
    }
}
