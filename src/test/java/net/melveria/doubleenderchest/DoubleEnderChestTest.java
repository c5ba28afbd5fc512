package net.melveria.doubleenderchest;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.nio.file.*;
import java.util.List;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.Launcher;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Through the stand-in loader's entrypoint call, the woven game classes and the stand-in server. */
class DoubleEnderChestTest {
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    final class_1799 diamond = new class_1799("diamond", 5), stone = new class_1799("stone", 2);
    final class_2338 chest = MinecraftServer.ENDER_CHEST;
    @TempDir
    Path world;
    MinecraftServer server;

    @BeforeAll
    static void startServerSide() throws Exception {
        System.setOut(new PrintStream(OUT, true));
        System.setErr(System.out);
        Launcher.start(EnvType.SERVER);
    }

    /** A new server on the world folder, started. */
    MinecraftServer run() {
        (server = new MinecraftServer(world)).start();
        return server;
    }

    boolean saved(String name) {
        return Files.exists(file(name));
    }

    Path file(String name) {
        return world.resolve("data/doubleenderchest/" + MinecraftServer.offlineId(name) + ".dat");
    }

    void ticks(int count) {
        while (count-- > 0) server.tick();
    }

    class_1269 use(class_1657 player, class_1937 level) {
        return new class_2336().method_55766(level.method_8320(chest), level, chest, player, new class_3965());
    }

    @Test
    void serverStartLogsTheModLoaded() {
        assertTrue(OUT.toString().contains("54 slots (6 rows), server-side only."));
    }

    @Test
    void clientStartLogsAndNeverSchedulesABackup() throws Exception {
        Launcher.start(EnvType.CLIENT);
        run().connect("alice").method_7274().method_5447(0, diamond);
        ticks(20);
        FabricLoader.getInstance().environmentType = EnvType.SERVER;
        assertFalse(saved("alice"));
        assertTrue(OUT.toString().contains("client loaded (54 slots)"));
        server.stop();
    }

    @Test
    void usingTheEnderChestOpensASixRowMenuOverTheOwnChest() {
        class_3222 alice = run().connect("alice");
        assertSame(class_1269.field_5812, use(alice, server.level));
        assertSame(alice.method_7274(), alice.menu.container);
        assertEquals(6, alice.menu.rows);
        assertEquals("container.enderchest", alice.menuTitle.key());
        assertSame(server.level.method_8321(chest), alice.method_7274().activeChest);
        assertEquals(1, alice.stats.get(class_3468.field_15424));
        assertTrue(OUT.toString().contains("piglins near alice angered"));
        server.stop();
    }

    @Test
    void theGamesOwnHandlerRunsOrASolidBlockAboveOpensNothing() {
        class_3222 alice = run().connect("alice");
        class_1937 notServerLevel = new class_1937();
        notServerLevel.blockEntities.put(chest, new class_2611());
        assertSame(class_1269.PASS, use(new class_1657(new GameProfile(alice.method_5667(), "alice")), server.level));
        assertSame(class_1269.PASS, use(alice, new class_3218(server)));
        assertSame(class_1269.PASS, use(alice, notServerLevel));
        server.level.states.put(chest.method_10084(), new class_2680(true));
        assertSame(class_1269.field_5812, use(alice, server.level));
        assertNull(alice.menu);
        server.stop();
    }

    @Test
    void everyEnderChestHoldsFiftyFourSlots() {
        assertEquals(54, new class_1730().method_5439());
    }

    @Test
    void aChangeIsBackedUpOnTheTwentiethTickAfterTheLast() {
        class_1730 items = run().connect("alice").method_7274();
        items.method_5447(53, stone);
        ticks(10);
        items.method_5447(0, diamond);
        ticks(19);
        assertFalse(saved("alice"));
        ticks(1);
        assertTrue(saved("alice"));
        server.stop();
    }

    @Test
    void changesBeforeStartOfStrangersAndOfPlayersGoneAreNotSaved() {
        server = new MinecraftServer(world);
        server.connect("early").method_7274().method_5447(0, stone);
        server.start();
        class_3222 stranger = new class_3222(server, new GameProfile(MinecraftServer.offlineId("stranger"), "stranger"));
        server.method_3760().players.put(stranger.method_5667(), stranger);
        stranger.method_7274().method_5447(0, stone);
        server.connect("gone").method_7274().method_5447(0, stone);
        server.method_3760().players.remove(MinecraftServer.offlineId("gone"));
        ticks(20);
        assertFalse(saved("early") || saved("stranger") || saved("gone"));
        server.stop();
    }

    @Test
    void disconnectAndShutdownSaveAtOnceAndDropWhatIsPending() throws IOException {
        class_3222 alice = run().connect("alice");
        alice.method_7274().method_5447(0, diamond);
        server.connect("bob").method_7274().method_5447(0, diamond);
        server.disconnect(alice);
        assertTrue(saved("alice") && !saved("bob"));
        server.stop();
        assertTrue(saved("bob"));
        Files.delete(file("alice"));
        Files.delete(file("bob"));
        ticks(20);
        assertFalse(saved("alice") || saved("bob"));
    }

    @Test
    void joinRestoresAnEmptyChestFromItsBackup() {
        class_1730 items = run().connect("alice").method_7274();
        items.method_5447(0, diamond);
        items.method_5447(53, stone);
        server.stop();
        items = run().connect("alice").method_7274();
        assertEquals(List.of(diamond, stone), List.of(items.method_5438(0), items.method_5438(53)));
        assertTrue(OUT.toString().contains("Restored Ender Chest backup for alice"));
        server.stop();
    }

    void backup(String name, int version, class_2520 items) throws IOException {
        class_2487 tag = new class_2487();
        tag.method_10569("FormatVersion", version);
        if (items != null) tag.method_10566("EnderItems", items);
        Files.createDirectories(file(name).getParent());
        class_2507.method_30614(tag, file(name));
    }

    class_2520 list(class_11343... entries) {
        return class_11343.field_60354.listOf().encodeStart(class_2509.field_11560, List.of(entries)).result().get();
    }

    @Test
    void restoreLeavesFullChestsAndBadFilesAloneAndSkipsInvalidSlots() throws IOException {
        class_3222 alice = run().connect("alice");
        alice.method_7274().method_5447(0, diamond);
        server.disconnect(alice);
        alice.method_7274().method_5447(0, stone);
        server.connect("alice");
        assertEquals(stone, alice.method_7274().method_5438(0));

        backup("version2", 2, list(new class_11343(0, diamond)));
        backup("noItems", 1, null);
        backup("badItems", 1, new class_2520.Value("x"));
        Files.writeString(file("text"), "not a backup\n");
        backup("slots", 1, list(new class_11343(60, stone), new class_11343(1, diamond)));
        for (String name : List.of("version2", "noItems", "badItems", "text")) {
            class_1730 items = server.connect(name).method_7274();
            for (int slot = 0; slot < 54; slot++) assertTrue(items.method_5438(slot).method_7960(), name);
        }
        assertEquals(diamond, server.connect("slots").method_7274().method_5438(1));
        assertTrue(OUT.toString().contains("Unsupported Ender Chest backup format version 2"));
        assertTrue(OUT.toString().contains("Failed to read Ender Chest backup"));
        server.stop();
    }
}
