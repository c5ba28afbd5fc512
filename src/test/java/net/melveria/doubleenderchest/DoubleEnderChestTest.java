package net.melveria.doubleenderchest;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.Launcher;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Through the stand-in loader's entrypoint call and console, the woven game classes and the stand-in server. */
class DoubleEnderChestTest {
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    @TempDir
    Path world;
    MinecraftServer server;

    @BeforeAll
    static void startServerSide() throws Exception {
        System.setOut(new PrintStream(OUT, true));
        System.setErr(System.out);
        Launcher.start(EnvType.SERVER);
    }

    /** Runs console commands on this test's server, which the first call starts; gives what the last one said. */
    String run(String... commands) {
        if (server == null) (server = new MinecraftServer(world)).start();
        String said = "";
        for (String command : commands) said = Launcher.command(server, command);
        return said;
    }

    Path file(String name) {
        return world.resolve("data/doubleenderchest/" + MinecraftServer.offlineId(name) + ".dat");
    }

    @AfterEach
    void stop() {
        run("stop");
    }

    @Test
    void serverStartLogsTheModLoaded() {
        assertTrue(OUT.toString().contains("54 slots (6 rows), server-side only."));
    }

    @Test
    void clientStartLogsAndSchedulesNoBackup() throws Exception {
        Launcher.start(EnvType.CLIENT);
        run("join alice", "open alice", "put alice 0 stone 2", "tick 20");
        FabricLoader.getInstance().environmentType = EnvType.SERVER;
        assertFalse(Files.exists(file("alice")));
        assertTrue(OUT.toString().contains("client loaded (54 slots)"));
    }

    @Test
    void usingTheEnderChestOpensASixRowMenuOverTheOwnChest() {
        assertEquals("opened container.enderchest, 6 rows, 54 slots", run("join alice", "open alice"));
        assertEquals("alice: 53=2 stone, stats {open_enderchest=1}", run("put alice 53 stone 2", "show alice"));
        assertTrue(OUT.toString().contains("piglins near alice angered"));
        assertSame(server.level.method_8321(MinecraftServer.ENDER_CHEST), server.method_3760().method_14571().get(0).method_7274().activeChest);
    }

    @Test
    void theGamesOwnHandlerRunsOrASolidBlockAboveOpensNothing() {
        run("join alice", "cover");
        class_3222 alice = server.method_3760().method_14571().get(0);
        class_2338 pos = MinecraftServer.ENDER_CHEST;
        class_1937 notServerLevel = new class_1937();
        notServerLevel.blockEntities.put(pos, new class_2611());
        for (class_1937 level : new class_1937[] {new class_3218(server), notServerLevel, server.level}) {
            for (class_1657 player : new class_1657[] {new class_1657(alice.method_7334()), alice}) {
                class_1269 result = new class_2336().method_55766(level.method_8320(pos), level, pos, player, new class_3965());
                assertEquals(level == server.level && player == alice, result == class_1269.field_5812);
            }
        }
        assertNull(alice.menu);
    }

    @Test
    void everyEnderChestHoldsFiftyFourSlots() {
        assertEquals(54, new class_1730().method_5439());
    }

    @Test
    void aChangeIsBackedUpOnTheTwentiethTickAfterTheLast() {
        run("join alice", "open alice", "put alice 53 stone 2", "tick 10", "put alice 0 stone 2", "tick 19");
        assertFalse(Files.exists(file("alice")));
        run("tick 1");
        assertTrue(Files.exists(file("alice")));
    }

    @Test
    void disconnectAndShutdownSaveAtOnceAndDropWhatIsPending() throws IOException {
        run("join alice", "join bob", "open bob", "put bob 0 stone 2", "open alice", "put alice 0 stone 2", "leave alice");
        assertTrue(Files.exists(file("alice")) && !Files.exists(file("bob")));
        run("stop");
        Files.delete(file("alice"));
        Files.delete(file("bob"));
        run("tick 20");
        assertFalse(Files.exists(file("alice")) || Files.exists(file("bob")));
    }

    @Test
    void joinRestoresAnEmptyChestFromItsBackupAndNeverAFullOne() throws IOException {
        run("join alice", "open alice", "put alice 53 stone 2", "leave alice", "join bob", "open bob", "put bob 1 gold 4", "stop");
        server = null;
        Files.copy(file("alice"), file("bob"), StandardCopyOption.REPLACE_EXISTING);
        assertEquals("alice: 53=2 stone, stats {}", run("join alice", "show alice"));
        assertTrue(OUT.toString().contains("Restored Ender Chest backup for alice"));
    }
}
