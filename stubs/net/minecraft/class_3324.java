// Stand-in: Minecraft's PlayerList, by UUID.
package net.minecraft;

import java.util.*;

public class class_3324 extends LinkedHashMap<UUID, class_3222> {
    public class_3222 method_14602(UUID id) { return get(id); }
    /**
     * Copy; Minecraft's is live.
     */
    public List<class_3222> method_14571() { return new ArrayList<>(values()); }
}
