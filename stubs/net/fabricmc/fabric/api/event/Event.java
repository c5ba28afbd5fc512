// Stand-in: Fabric API's Event, the list of its listeners.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;

public final class Event<T> extends ArrayList<T> {
    public void register(T listener) { add(listener); }
}
