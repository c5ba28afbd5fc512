// Stand-in: Minecraft's ServerPlayer.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, GameProfile profile) { super(profile); this.server = server; }
    /**
     * Server's one level, not the player's.
     */
    public class_3218 method_51469() { return server.level; }
    public class_7225.class_7874 method_56673() { return server.registries; }
}
