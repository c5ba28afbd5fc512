// Stand-in: Minecraft's MinecraftServer, with one ender chest; it fires Fabric API's events.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.*;

public class MinecraftServer {
    public static final class_2338 ENDER_CHEST = new class_2338(0, 64, 0);
    public final class_3218 level = new class_3218(this);
    public final class_7225.class_7874 registries = new class_7225.class_7874() {};
    private final class_3324 playerList = new class_3324();
    private final Map<String, class_3222> known = new HashMap<>();
    private final Path worldDir;

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; level.blockEntities.put(ENDER_CHEST, new class_2611()); }
    public static UUID offlineId(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
    public class_3324 method_3760() { return playerList; }
    public Path method_27050(class_5218 resource) { return worldDir.resolve(resource.path()).normalize(); }
    public void start() { ServerLifecycleEvents.SERVER_STARTED.forEach(l -> l.accept(this)); }
    public void tick() { ServerTickEvents.END_SERVER_TICK.forEach(l -> l.accept(this)); }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.forEach(l -> l.accept(this));
        ServerLifecycleEvents.SERVER_STOPPED.forEach(l -> l.accept(this));
    }

    public class_3222 connect(String name) {
        // A player object, ender chest included, is kept per name across reconnects here, whereas
        // Minecraft builds a new ServerPlayer at each login.
        class_3222 player = known.computeIfAbsent(name, n -> new class_3222(this, new GameProfile(offlineId(n), n)));
        playerList.put(player.method_5667(), player);
        ServerPlayConnectionEvents.JOIN.forEach(l -> l.onPlayReady(new class_3244(player), null, this));
        return player;
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.forEach(l -> l.accept(new class_3244(player), this));
        playerList.remove(player.method_5667());
    }
}
