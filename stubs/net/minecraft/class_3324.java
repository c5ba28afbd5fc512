// Stand-in: Minecraft's PlayerList.
package net.minecraft;

import java.util.*;

public class class_3324 {
    public final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public class_3222 method_14602(UUID id) { return players.get(id); }
    public List<class_3222> method_14571() { return new ArrayList<>(players.values()); }
}
