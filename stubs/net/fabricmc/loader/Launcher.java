// Stand-in for the Fabric Loader: java agent weaving net/minecraft/ with Mixin; main class with a server console.
package net.fabricmc.loader;

import com.google.gson.Gson;
import java.io.*;
import java.lang.instrument.*;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.*;
import net.fabricmc.api.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

/** Also the Mixin service and its global properties. */
@SuppressWarnings("unchecked")
public final class Launcher extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService, ClassFileTransformer {
    private static final Map<?, ?> MOD = new Gson().fromJson(
            new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json")), Map.class);
    private final Map<IPropertyKey, Object> properties = new HashMap<>();
    private IConsumer<Phase> phase;
    private IMixinTransformer transformer;

    private record Key(String name) implements IPropertyKey {}

    /** The agent's option: server or client. */
    public static void premain(String side, Instrumentation instrumentation) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.valueOf(side.toUpperCase()));
        ((List<?>) MOD.get("mixins")).forEach(config -> Mixins.addConfiguration((String) config));
        Launcher service = (Launcher) MixinService.getService();
        service.phase.accept(Phase.DEFAULT);
        service.transformer = service.getInternal(IMixinTransformerFactory.class).createTransformer();
        instrumentation.addTransformer(service);
    }

    public byte[] transform(ClassLoader loader, String name, Class<?> c, ProtectionDomain domain, byte[] bytes) {
        // Only classes under net/minecraft/ are handed to Mixin; Fabric Loader can apply mixins to
        // other classes too.
        if (name == null || !name.startsWith("net/minecraft/")) return null;
        try {
            return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
        } catch (Throwable e) {
            e.printStackTrace(); // the JVM would hide it
            return null;
        }
    }

    /** Calls the side's entrypoints, as fabric.mod.json lists them. */
    public static void start(EnvType side) throws ReflectiveOperationException {
        // Set on every call, so it can change mid-run; in Fabric Loader the environment is fixed
        // at launch.
        FabricLoader.getInstance().environmentType = side;
        // Reads only the side's own list; Fabric Loader also runs the main entrypoints on both
        // sides, before these.
        for (Object name : (List<?>) ((Map<?, ?>) MOD.get("entrypoints")).get(side.name().toLowerCase())) {
            Object entrypoint = Class.forName((String) name).getConstructor().newInstance();
            if (side == EnvType.SERVER) ((DedicatedServerModInitializer) entrypoint).onInitializeServer();
            else ((ClientModInitializer) entrypoint).onInitializeClient();
        }
    }

    public static void main(String[] args) throws Exception {
        start(EnvType.valueOf(args[0].toUpperCase()));
        if (args[0].equals("client")) return;
        MinecraftServer server = new MinecraftServer(Path.of(args[1]));
        server.start();
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            try {
                String said = command(server, in.nextLine());
                System.out.println(said);
                if (said.equals("stopped")) return;
            } catch (RuntimeException e) {
                System.out.println("usage: join|leave|open|show NAME | put NAME SLOT ITEM COUNT | cover | tick N | stop");
            }
        }
    }

    /** Runs a console command; gives what it did. */
    public static String command(MinecraftServer server, String line) {
        String[] w = line.trim().split("\\s+");
        class_3222 p = w.length > 1 ? server.method_3760().method_14602(MinecraftServer.offlineId(w[1])) : null;
        class_2338 pos = MinecraftServer.ENDER_CHEST;
        switch (w[0] + w.length) {
            case "join2" -> server.connect(w[1]);
            case "leave2" -> server.disconnect(p);
            case "cover1" -> server.level.put(pos.method_10084(), new class_2680(true));
            case "put5" -> p.menu.container.method_5447(Integer.parseInt(w[2]), new class_1799(w[3], Integer.parseInt(w[4])));
            case "tick2" -> { for (int t = Integer.parseInt(w[1]); t > 0; t--) server.tick(); }
            case "stop1" -> { server.stop(); return "stopped"; }
            case "open2" -> {
                class_1707 before = p.menu;
                new class_2336().method_55766(server.level.method_8320(pos), server.level, pos, p, new class_3965());
                return p.menu == before ? "nothing opened" : "opened " + p.menuTitle.key() + ", " + p.menu.rows + " rows, "
                        + p.menu.container.method_5439() + " slots" + (p.method_7274().activeChest == null ? "" : ", chest linked");
            }
            case "show2" -> {
                String items = "";
                for (int slot = 0; slot < p.method_7274().method_5439(); slot++) {
                    class_1799 stack = p.method_7274().method_5438(slot);
                    if (!stack.method_7960()) items += " " + slot + "=" + stack.count() + " " + stack.item();
                }
                return w[1] + ":" + items + ", stats " + p.stats;
            }
            default -> throw new IllegalArgumentException();
        }
        return line.trim() + ": done";
    }

    public void wire(Phase initial, IConsumer<Phase> phaseConsumer) { super.wire(initial, phase = phaseConsumer); }

    /** Mixin prints INFO on stdout: only WARN and above, on stderr. */
    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name) {
            public void log(Level level, String message, Object... params) {
                if (level.compareTo(Level.WARN) <= 0) super.log(level, message, params);
            }
        };
    }

    public String getName() { return "Launcher"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return null; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean run) throws IOException { return getClassNode(name, run, 0); }

    public ClassNode getClassNode(String name, boolean run, int flags) throws IOException {
        ClassNode node = new ClassNode();
        // Reads the class straight from the system class path and ignores the run flag, so the
        // node never carries other transformations.
        new ClassReader(name).accept(node, flags);
        return node;
    }

    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public <T> T getProperty(IPropertyKey key) { return (T) properties.get(key); }
    public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
    public <T> T getProperty(IPropertyKey key, T fallback) { return (T) properties.getOrDefault(key, fallback); }
    public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(properties.get(key), fallback); }
}
