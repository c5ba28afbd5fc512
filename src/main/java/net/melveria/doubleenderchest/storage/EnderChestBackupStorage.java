/*
 * Keeps an on-disk copy of each player's method_7274 container and restores it at join when that
 * container has every slot empty. containerOwners maps a container back to its player's UUID so
 * change notifications can be routed, and pendingSaves holds per-UUID countdowns that tick()
 * drains. Changes only schedule a save; the file is written when a countdown reaches zero, on
 * disconnect, at shutdown, or right after a restore. Each file holds FORMAT_VERSION under
 * VERSION_KEY and a codec-encoded list of slot and stack entries under ITEMS_KEY.
 */
package net.melveria.doubleenderchest.storage;

import com.mojang.serialization.Codec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.melveria.doubleenderchest.DoubleEnderChestMod;
import net.minecraft.class_11343;
import net.minecraft.class_1730;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_6903;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EnderChestBackupStorage {
    public static final int FORMAT_VERSION = 1;

    private static final String ROOT = DoubleEnderChestMod.MOD_ID;
    private static final String VERSION_KEY = "FormatVersion";
    private static final String ITEMS_KEY = "EnderItems";
    private static final Codec<List<class_11343>> ITEM_LIST_CODEC = class_11343.field_60354.listOf();

    /**
     * Every scheduleSave resets the countdown to this value, so a burst of changes leads to one
     * write 20 ticks after the last of them.
     */
    private static final int SAVE_DELAY_TICKS = 20;
    private static final Logger LOGGER = LoggerFactory.getLogger(DoubleEnderChestMod.MOD_ID);

    private final Map<UUID, Integer> pendingSaves = new ConcurrentHashMap<>();
    /**
     * Lets the container mixin, which only sees the container, find the owning player; entries
     * live from join until disconnect.
     */
    private final Map<class_1730, UUID> containerOwners = new ConcurrentHashMap<>();

    public void registerPlayer(class_3222 player) {
        containerOwners.put(player.method_7274(), player.method_5667());
    }

    public void unregisterPlayer(class_3222 player) {
        containerOwners.remove(player.method_7274());
        pendingSaves.remove(player.method_5667());
    }

    public void onPlayerJoin(class_3222 player) {
        registerPlayer(player);
        recoverIfNeeded(player);
    }

    public void scheduleSave(class_3222 player) {
        pendingSaves.put(player.method_5667(), SAVE_DELAY_TICKS);
    }

    public void scheduleSaveFromContainer(class_1730 container, MinecraftServer server) {
        UUID owner = containerOwners.get(container);
        if (owner == null) {
            return;
        }

        class_3222 player = server.method_3760().method_14602(owner);
        if (player != null) {
            scheduleSave(player);
        }
    }

    public void tick(MinecraftServer server) {
        if (pendingSaves.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, Integer>> iterator = pendingSaves.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            // Example: scheduled at 20, the value drops to 19 on the first tick and reaches 0 on
            // the twentieth, when the entry is removed and saved.
            int remaining = entry.getValue() - 1;
            if (remaining > 0) {
                entry.setValue(remaining);
                continue;
            }

            // Removed before the lookup, so a UUID whose player is no longer listed is dropped
            // without a save rather than retried.
            iterator.remove();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player != null) {
                saveNow(player);
            }
        }
    }

    public void saveNow(class_3222 player) {
        pendingSaves.remove(player.method_5667());
        Path file = getPlayerFile(player);

        try {
            Files.createDirectories(file.getParent());
            class_2487 tag = encode(player.method_56673(), player.method_7274());
            // Write failures are only logged; the countdown is already gone, so no retry happens
            // until a later change schedules one.
            class_2507.method_30614(tag, file);
        } catch (IOException e) {
            LOGGER.error("Failed to save Ender Chest backup for {}", player.method_5667(), e);
        }
    }

    public void clearPendingSaves() {
        pendingSaves.clear();
    }

    private void recoverIfNeeded(class_3222 player) {
        class_1730 container = player.method_7274();
        // Only an all-empty container is restored into, so items the player already holds are
        // never replaced.
        if (!isInventoryEmpty(container)) {
            return;
        }

        Path file = getPlayerFile(player);
        if (!Files.isRegularFile(file)) {
            return;
        }

        try {
            class_2487 tag = class_2507.method_30613(file, class_2505.method_53898());
            if (decode(player.method_56673(), tag, container)) {
                LOGGER.info("Restored Ender Chest backup for {}", player.method_7334().name());
                // Rewrites the file from the restored container at once, which also drops entries
                // decode skipped.
                saveNow(player);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to read Ender Chest backup for {}", player.method_5667(), e);
        }
    }

    private Path getPlayerFile(class_3222 player) {
        // One file per player UUID: data/doubleenderchest/<uuid>.dat under the directory from
        // method_27050(field_24188).
        return player.method_51469().method_8503()
                .method_27050(class_5218.field_24188)
                .resolve("data")
                .resolve(ROOT)
                .resolve(player.method_5667() + ".dat");
    }

    private static boolean isInventoryEmpty(class_1730 container) {
        for (int slot = 0; slot < container.method_5439(); slot++) {
            if (!container.method_5438(slot).method_7960()) {
                return false;
            }
        }
        return true;
    }

    private static class_2487 encode(class_7225.class_7874 registries, class_1730 container) {
        class_2487 root = new class_2487();
        root.method_10569(VERSION_KEY, FORMAT_VERSION);

        class_6903<class_2520> ops = registries.method_57093(class_2509.field_11560);
        List<class_11343> items = new ArrayList<>();
        for (int slot = 0; slot < container.method_5439(); slot++) {
            class_1799 stack = container.method_5438(slot);
            // Only non-empty stacks are stored, each with its slot index; items in slots 0 and 53
            // encode as two entries carrying 0 and 53.
            if (!stack.method_7960()) {
                items.add(new class_11343(slot, stack));
            }
        }

        // If encoding fails, ITEMS_KEY is left out but the file is still written; decode later
        // rejects it.
        ITEM_LIST_CODEC.encodeStart(ops, items)
                .result()
                .ifPresent(encoded -> root.method_10566(ITEMS_KEY, encoded));
        return root;
    }

    private static boolean decode(class_7225.class_7874 registries, class_2487 root, class_1730 container) {
        // A missing version reads as 0, which never matches FORMAT_VERSION, so such files are
        // rejected with the container untouched.
        int version = root.method_10550(VERSION_KEY).orElse(0);
        if (version != FORMAT_VERSION) {
            LOGGER.warn("Unsupported Ender Chest backup format version {} (expected {})", version, FORMAT_VERSION);
            return false;
        }

        if (!root.method_10545(ITEMS_KEY)) {
            return false;
        }

        class_6903<class_2520> ops = registries.method_57093(class_2509.field_11560);
        // A parse failure becomes an empty list, which returns false before the container is
        // changed.
        List<class_11343> items = ITEM_LIST_CODEC.parse(ops, root.method_10580(ITEMS_KEY)).result().orElse(List.of());
        if (items.isEmpty()) {
            return false;
        }

        // From here the container is modified; entries failing method_71368 against method_5439
        // are skipped, and the result is true only if some slot ends up non-empty.
        container.method_5448();
        for (class_11343 entry : items) {
            if (entry.method_71368(container.method_5439())) {
                container.method_5447(entry.comp_4211(), entry.comp_4212());
            }
        }

        return !isInventoryEmpty(container);
    }
}
