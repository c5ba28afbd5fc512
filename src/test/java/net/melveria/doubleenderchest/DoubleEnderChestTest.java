/*
 * Drives the mod through console commands on a stub server, checking replies, captured output and
 * backup files. startServerSide runs the server entrypoints once for the whole class. Each test
 * then gets a new world folder, a server built on its first command, and a stop afterwards.
 * Backups are looked for at data/doubleenderchest/<offline UUID>.dat inside that folder.
 */
package net.melveria.doubleenderchest;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.Launcher;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Through the stand-in loader's entrypoint call and console. */
class DoubleEnderChestTest {
    /**
     * Never cleared, so a contains check also matches text printed by earlier tests.
     */
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    @TempDir
    Path world;
    MinecraftServer server;

    @BeforeAll
    static void startServerSide() throws Exception {
        System.setOut(new PrintStream(OUT, true));
        // stderr goes to the same buffer, so warnings printed there are checked too.
        System.setErr(System.out);
        // Listeners these entrypoints register on the static events stay in place for every server
        // the tests create.
        Launcher.start(EnvType.SERVER);
    }

    /** Runs console commands on this test's server; gives what the last one said. */
    String run(String... commands) {
        // Made and started on first use, so stop() makes one even for a test that ran no command.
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
        // Reset before asserting, so a failing assertion cannot leave later tests on the client
        // side.
        FabricLoader.getInstance().environmentType = EnvType.SERVER;
        assertFalse(Files.exists(file("alice")));
        assertTrue(OUT.toString().contains("client loaded (54 slots)"));
    }

    @Test
    void usingTheEnderChestOpensASixRowMenuUnlessASolidBlockIsAbove() {
        assertEquals("opened container.enderchest, 6 rows, 54 slots, chest linked", run("join alice", "open alice"));
        assertEquals("alice:, stats {open_enderchest=1}", run("show alice"));
        assertTrue(OUT.toString().contains("piglins near alice angered"));
        assertEquals("nothing opened", run("cover", "open alice"));
    }

    @Test
    void theEnderChestHoldsFiftyFourSlots() {
        // Slot 53 is the last of 0 to 53, beyond the end of a 27-slot container.
        assertEquals("alice: 53=2 stone, stats {open_enderchest=1}", run("join alice", "open alice", "put alice 53 stone 2", "show alice"));
    }

    @Test
    void aChangeIsBackedUpOnTheTwentiethTickAfterTheLast() {
        // Changes come at ticks 0 and 10, then 19 more ticks pass: 29 after the first change but
        // only 19 after the last, so there is no file yet.
        run("join alice", "open alice", "put alice 53 stone 2", "tick 10", "put alice 0 stone 2", "tick 19");
        assertFalse(Files.exists(file("alice")));
        run("tick 1");
        assertTrue(Files.exists(file("alice")));
    }

    @Test
    void disconnectAndShutdownSaveAtOnceAndDropWhatIsPending() throws IOException {
        run("join alice", "join bob", "open bob", "put bob 0 stone 2", "open alice", "put alice 0 stone 2", "leave alice");
        assertFalse(Files.exists(file("bob")));
        // Files.delete throws on a missing file, so this asserts that leaving saved alice; the
        // delete after stop does the same for bob.
        Files.delete(file("alice"));
        run("stop");
        Files.delete(file("bob"));
        // Twenty more ticks write neither file again, so the pending backups were dropped.
        run("tick 20");
        assertFalse(Files.exists(file("alice")) || Files.exists(file("bob")));
    }

    @Test
    void joinRestoresAnEmptyChestFromItsBackupAndNeverAFullOne() throws IOException {
        run("join alice", "open alice", "put alice 53 stone 2", "join bob", "open bob", "put bob 1 gold 4", "leave bob", "stop");
        Files.copy(file("alice"), file("bob"), StandardCopyOption.REPLACE_EXISTING);
        // This server kept bob's player object with its full chest, so the copied backup is not
        // applied.
        assertEquals("bob: 1=4 gold, stats {open_enderchest=1}", run("join bob", "show bob"));
        // A new server remembers no players, so alice rejoins with an empty chest, which her
        // backup refills.
        server = null;
        assertEquals("alice: 53=2 stone, stats {}", run("join alice", "show alice"));
        assertTrue(OUT.toString().contains("Restored Ender Chest backup for alice"));
    }

    @Test
    void joinLeavesTheChestEmptyWhenTheBackupCannotBeRead() throws IOException {
        Files.createDirectories(file("bob").getParent());
        Files.writeString(file("bob"), "not a backup");
        assertEquals("bob:, stats {}", run("join bob", "show bob"));
        assertTrue(OUT.toString().contains("Failed to read Ender Chest backup"));
    }
}
