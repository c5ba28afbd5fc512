// Stand-in for the Fabric Loader. As a java agent (option: server or client) it boots Mixin 0.8.7 for that side and
// weaves every class under net/minecraft/ with the mixin configs of fabric.mod.json; as the main class it calls that side's entrypoints of fabric.mod.json,
// then ends ("client") or runs a console over a stand-in server ("server WORLD_DIR").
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

public final class Launcher {
    private static final Map<?, ?> MOD = new Gson().fromJson(
            new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json")), Map.class);

    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.valueOf(args.toUpperCase()));
        ((List<?>) MOD.get("mixins")).forEach(config -> Mixins.addConfiguration((String) config));
        Service service = (Service) MixinService.getService();
        service.phase.accept(Phase.DEFAULT);
        IMixinTransformer transformer = service.factory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader l, String name, Class<?> c, ProtectionDomain d, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable e) {
                    e.printStackTrace(); // the JVM drops a transformer's throw without a word
                    return null;
                }
            }
        });
    }

    /** Sets the side and calls its entrypoints, as fabric.mod.json lists them. */
    public static void start(EnvType side) throws ReflectiveOperationException {
        FabricLoader.getInstance().environmentType = side;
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
        Scanner in = new Scanner(System.in);
        for (boolean running = true; running && in.hasNextLine(); ) {
            try {
                running = command(server, in.nextLine().trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("usage: join|leave|open|show NAME | put NAME SLOT ITEM COUNT | cover | tick N | stop");
            }
        }
    }

    /** Runs one console command and prints what it did; false after stop. */
    private static boolean command(MinecraftServer server, String[] w) {
        class_3222 p = w.length > 1 ? server.method_3760().method_14602(MinecraftServer.offlineId(w[1])) : null;
        class_2338 pos = MinecraftServer.ENDER_CHEST;
        String said = String.join(" ", w) + ": done";
        switch (w[0] + w.length) {
            case "join2" -> server.connect(w[1]);
            case "leave2" -> server.disconnect(p);
            case "cover1" -> server.level.states.put(pos.method_10084(), new class_2680(true));
            case "put5" -> p.menu.container.method_5447(Integer.parseInt(w[2]), new class_1799(w[3], Integer.parseInt(w[4])));
            case "tick2" -> { for (int t = Integer.parseInt(w[1]); t > 0; t--) server.tick(); }
            case "stop1" -> server.stop();
            case "open2" -> {
                class_1707 before = p.menu;
                new class_2336().method_55766(server.level.method_8320(pos), server.level, pos, p, new class_3965());
                said = p.menu == before ? "nothing opened" : "opened " + p.menuTitle.key() + ": " + p.menu.rows + " rows, "
                        + p.menu.container.method_5439() + " slots";
            }
            case "show2" -> {
                said = w[1] + "'s ender chest:";
                for (int slot = 0; slot < p.method_7274().method_5439(); slot++) {
                    class_1799 stack = p.method_7274().method_5438(slot);
                    if (!stack.method_7960()) said += " " + slot + "=" + stack.count() + " " + stack.item();
                }
                said += "; stats " + p.stats;
            }
            default -> throw new IllegalArgumentException();
        }
        System.out.println(said);
        return !w[0].equals("stop");
    }

    /** The Mixin service: classes' bytes come from the system class loader. */
    public static final class Service extends MixinServiceAbstract implements IClassBytecodeProvider {
        private IConsumer<Phase> phase;
        private IMixinTransformerFactory factory;

        public void wire(Phase initial, IConsumer<Phase> phaseConsumer) {
            super.wire(initial, phase = phaseConsumer);
        }

        public void offer(IMixinInternal internal) {
            super.offer(internal);
            if (internal instanceof IMixinTransformerFactory transformerFactory) factory = transformerFactory;
        }

        /** Mixin's INFO would go to stdout: only WARN and above are printed, on stderr. */
        protected ILogger createLogger(String name) {
            return new LoggerAdapterConsole(name) {
                public void log(Level level, String message, Object... params) {
                    if (level.compareTo(Level.WARN) <= 0) super.log(level, message, params);
                }
            };
        }

        public String getName() { return "Launcher"; }
        public boolean isValid() { return true; }
        public IClassProvider getClassProvider() { return null; } // Mixin asks for no class here
        public IClassBytecodeProvider getBytecodeProvider() { return this; }
        public ITransformerProvider getTransformerProvider() { return null; }
        public IClassTracker getClassTracker() { return null; }
        public IMixinAuditTrail getAuditTrail() { return null; }
        public Collection<String> getPlatformAgents() { return List.of(); }
        public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
        public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }

        public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException {
            return getClassNode(name, transform, 0);
        }

        public ClassNode getClassNode(String name, boolean transform, int flags) throws ClassNotFoundException, IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            }
        }
    }

    /** Mixin's global properties, kept in a map. */
    @SuppressWarnings("unchecked")
    public static final class Properties implements IGlobalPropertyService {
        private final Map<IPropertyKey, Object> values = new HashMap<>();

        private record Key(String name) implements IPropertyKey {}

        public IPropertyKey resolveKey(String name) { return new Key(name); }
        public <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }
        public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }
        public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(key, defaultValue); }

        public String getPropertyString(IPropertyKey key, String defaultValue) {
            return Objects.toString(values.get(key), defaultValue);
        }
    }
}
