// Stand-in: Minecraft's ItemStackWithSlot.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Map;

public record class_11343(int comp_4211, class_1799 comp_4212) {
    /**
     * Saves only Slot, id and count; Minecraft also saves components.
     */
    public static final Codec<class_11343> field_60354 = new Codec<>(
            entry -> Map.of("Slot", entry.comp_4211, "id", entry.comp_4212.item(), "count", entry.comp_4212.count()),
            plain -> new class_11343((Integer) ((Map<?, ?>) plain).get("Slot"),
                    new class_1799((String) ((Map<?, ?>) plain).get("id"), (Integer) ((Map<?, ?>) plain).get("count"))));

    public boolean method_71368(int size) { return comp_4211 >= 0 && comp_4211 < size; }
}
