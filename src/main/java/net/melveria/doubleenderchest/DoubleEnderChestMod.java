/*
 * Server-side initializer that wires EnderChestBackupStorage into server events. Joins register
 * the player and may restore a backup, ticks drive delayed saves, and disconnects and shutdown
 * save at once. The running MinecraftServer is kept in a static field, set once the server has
 * started and cleared after it stops, so the container mixin can reach it without a server
 * reference.
 */
package net.melveria.doubleenderchest;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.melveria.doubleenderchest.storage.EnderChestBackupStorage;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DoubleEnderChestMod implements DedicatedServerModInitializer {
    public static final String MOD_ID = "doubleenderchest";
    public static final int ENDER_CHEST_SLOTS = 54;
    public static final int ENDER_CHEST_ROWS = 6;

    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static EnderChestBackupStorage backupStorage;
    /**
     * Null before SERVER_STARTED and after SERVER_STOPPED; callers of getServer must handle that,
     * as the container mixin does.
     */
    private static MinecraftServer server;

    @Override
    public void onInitializeServer() {
        backupStorage = new EnderChestBackupStorage();

        ServerLifecycleEvents.SERVER_STARTED.register(activeServer -> server = activeServer);
        ServerLifecycleEvents.SERVER_STOPPED.register(activeServer -> server = null);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, activeServer) ->
                backupStorage.onPlayerJoin(handler.field_14140));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, activeServer) -> {
            // Saving before unregisterPlayer matters: unregistering drops any pending countdown,
            // so a change from the last 20 ticks would otherwise never be written.
            backupStorage.saveNow(handler.field_14140);
            backupStorage.unregisterPlayer(handler.field_14140);
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(activeServer -> flushAll(activeServer));
        ServerTickEvents.END_SERVER_TICK.register(activeServer -> backupStorage.tick(activeServer));

        LOGGER.info("Double Ender Chest loaded — {} slots ({} rows), server-side only.",
                ENDER_CHEST_SLOTS, ENDER_CHEST_ROWS);
    }

    public static EnderChestBackupStorage getBackupStorage() {
        return backupStorage;
    }

    public static MinecraftServer getServer() {
        return server;
    }

    private static void flushAll(MinecraftServer server) {
        server.method_3760().method_14571().forEach(backupStorage::saveNow);
        // Each saveNow already drops its own entry; clearing also removes entries for players not
        // in that list, so no countdown outlives shutdown.
        backupStorage.clearPendingSaves();
    }
}
