// Stand-in: Minecraft's NbtIo, in a format of its own: the tag in Java serialization.
package net.minecraft;

import java.io.*;
import java.nio.file.*;

public final class class_2507 {
    public static void method_30614(class_2487 tag, Path file) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) { out.writeObject(tag); }
    }

    public static class_2487 method_30613(Path file, class_2505 accounter) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) { return (class_2487) in.readObject(); }
        catch (ClassNotFoundException | ClassCastException e) { throw new IOException(e); }
    }
}
