// Stand-in: Minecraft's Tag.
package net.minecraft;

import java.io.Serializable;

public interface class_2520 extends Serializable {
    record Value(Object plain) implements class_2520 {}
}
