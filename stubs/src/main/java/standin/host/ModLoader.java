// Stand-in for the mod loaders (Fabric Loader, NeoForge FML): finds the mod on the class path and starts it.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import standin.agent.MixinAgent;

public final class ModLoader {
    private static final ClassLoader LOADER = ModLoader.class.getClassLoader();
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    private static String loader = "none";
    private static boolean common;
    private static boolean client;
    private static IEventBus modBus;

    private ModLoader() {}

    /**
     * Starts the mod for "fabric", "neoforge" or "none" (nothing). Repeated calls only add what is missing
     * (the client part); a JVM runs one loader.
     */
    public static synchronized void load(String name, boolean onClient) {
        if (name.equals("none")) {
            return;
        }
        if (!loader.equals("none") && !loader.equals(name)) {
            throw new IllegalStateException("Already loaded with " + loader + ", cannot load " + name);
        }
        if (!name.equals("fabric") && !name.equals("neoforge")) {
            throw new IllegalArgumentException("Unknown loader: " + name);
        }
        loader = name;
        if (MixinAgent.side == null) {
            System.err.println("[ModLoader] warning: no Mixin agent (-javaagent:target/headmate-1.0.0-agent.jar), mixins are not applied");
        }
        try {
            if (name.equals("fabric")) {
                loadFabric(onClient);
            } else {
                loadNeoForge(onClient);
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mod with " + name, e);
        }
    }

    /** The loader that started the mod: "fabric", "neoforge" or "none". */
    public static synchronized String loader() {
        return loader;
    }

    /** The NeoForge mod bus (the stand-in network layer posts RegisterConfigurationTasksEvent on it), or null. */
    public static synchronized IEventBus modBus() {
        return modBus;
    }

    /** The custom payload ids this end announces at login: the ones it can receive (all of them on NeoForge). */
    public static synchronized Set<ResourceLocation> channels(boolean onClient) {
        Set<ResourceLocation> ids = new HashSet<>();
        if (loader.equals("fabric")) {
            ids.addAll(onClient ? ClientConfigurationNetworking.getGlobalReceivers() : ServerConfigurationNetworking.getGlobalReceivers());
            ids.addAll(onClient ? ClientPlayNetworking.getGlobalReceivers() : ServerPlayNetworking.getGlobalReceivers());
        } else if (loader.equals("neoforge")) {
            ids.addAll(NetworkRegistry.ids());
        }
        return ids;
    }

    private static void loadFabric(boolean onClient) throws IOException, ReflectiveOperationException {
        List<JsonObject> mods = new ArrayList<>();
        // No dependency, version or environment checks are made, unlike Fabric Loader; every
        // fabric.mod.json on the class path is started.
        for (URL url : Collections.list(LOADER.getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        boolean started = !common || (onClient && !client);
        if (!common) {
            common = true;
            for (JsonObject mod : mods) {
                for (String entry : entrypoints(mod, "main")) {
                    ((ModInitializer) construct(entry)).onInitialize();
                }
            }
        }
        if (onClient && !client) {
            client = true;
            for (JsonObject mod : mods) {
                for (String entry : entrypoints(mod, "client")) {
                    ((ClientModInitializer) construct(entry)).onInitializeClient();
                }
            }
        }
        if (started) {
            System.err.println("[ModLoader] fabric: started " + mods.size() + " mod(s)" + (client ? " with client entrypoints" : ""));
        }
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        List<String> classes = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
                // An object entry's adapter is ignored and its value is always taken as a Java
                // class name, unlike Fabric Loader, which uses the named language adapter.
                classes.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
            }
        }
        return classes;
    }

    private static Object construct(String className) throws ReflectiveOperationException {
        // Only a no-argument constructor is used; Fabric Loader's default adapter also accepts
        // Class::method and Class::field references, which fail here as class names.
        return Class.forName(className, true, LOADER).getDeclaredConstructor().newInstance();
    }

    private record ModClass(String modId, String className, Set<Dist> dists) {}

    private static void loadNeoForge(boolean onClient) throws IOException, ReflectiveOperationException, URISyntaxException {
        boolean first = modBus == null;
        if (!first && (client || !onClient)) {
            return;
        }
        if (first) {
            // The bus logs through log4j-api; without log4j-core that API would complain on first use.
            if (System.getProperty("log4j2.loggerContextFactory") == null) {
                System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            }
            modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        }
        Dist dist = onClient ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        List<ModClass> mods = new ArrayList<>();
        for (URL url : Collections.list(LOADER.getResources("META-INF/neoforge.mods.toml"))) {
            Set<String> ids = modIds(url);
            for (ModClass mod : modClasses(url)) {
                // A later client call adds only the client-only classes.
                boolean wanted = first ? mod.dists().contains(dist) : !mod.dists().contains(Dist.DEDICATED_SERVER);
                if (ids.contains(mod.modId()) && wanted) {
                    mods.add(mod);
                }
            }
        }
        // Classes for both dists first, then the dist-specific ones.
        mods.sort(Comparator.comparingInt((ModClass m) -> -m.dists().size()).thenComparing(ModClass::className));
        client |= onClient;
        for (ModClass mod : mods) {
            constructMod(mod.className(), dist);
        }
        if (first) {
            // Only this mod-bus event is posted; lifecycle events such as FMLCommonSetupEvent that
            // NeoForge fires are never sent.
            modBus.post(new RegisterPayloadHandlersEvent());
        }
        System.err.println("[ModLoader] neoforge: constructed " + mods.size() + " @Mod class(es) for " + dist);
    }

    private static void constructMod(String className, Dist dist) throws ReflectiveOperationException {
        Class<?> type = Class.forName(className, true, LOADER);
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            Object[] args = new Object[params.length];
            boolean fits = true;
            for (int i = 0; i < params.length; i++) {
                if (params[i] == IEventBus.class) {
                    args[i] = modBus;
                } else if (params[i] == Dist.class) {
                    args[i] = dist;
                } else {
                    // ModContainer parameters, which NeoForge's FML also injects, make a
                    // constructor unusable here.
                    fits = false;
                }
            }
            if (fits) {
                c.setAccessible(true);
                c.newInstance(args);
                return;
            }
        }
        throw new NoSuchMethodException(className + " has no constructor taking only IEventBus / Dist");
    }

    /** The modId of each [[mods]] table. */
    private static Set<String> modIds(URL toml) throws IOException {
        Set<String> ids = new HashSet<>();
        // A line-by-line regex rather than a TOML parser as FML uses: only modId = "..." on its
        // own line inside a [[mods]] table is found, so literal strings or inline tables are
        // missed.
        Pattern modId = Pattern.compile("^modId\\s*=\\s*\"([^\"]+)\"");
        boolean inMods = false;
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String t = line.trim();
                if (t.startsWith("[")) {
                    inMods = t.equals("[[mods]]");
                }
                Matcher m = modId.matcher(t);
                if (inMods && m.find()) {
                    ids.add(m.group(1));
                }
            }
        }
        return ids;
    }

    /** Every @Mod class under the root (directory or jar) holding this toml, read with ASM: no class is loaded. */
    private static List<ModClass> modClasses(URL toml) throws IOException, URISyntaxException {
        if (toml.getProtocol().equals("jar")) {
            Path jar = Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
            try (FileSystem fs = FileSystems.newFileSystem(jar)) {
                return scan(fs.getPath("/"));
            }
        }
        return scan(Path.of(toml.toURI()).getParent().getParent());
    }

    private static List<ModClass> scan(Path root) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        List<ModClass> found = new ArrayList<>();
        for (Path file : files) {
            String[] names = new String[2];
            Set<Dist> dists = EnumSet.noneOf(Dist.class);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public void visit(int version, int access, String name, String sig, String sup, String[] itf) {
                    names[1] = name.replace('/', '.');
                }

                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    return !desc.equals(MOD_ANNOTATION) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            names[0] = (String) value;
                        }

                        @Override
                        public AnnotationVisitor visitArray(String key) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String k, String enumDesc, String value) {
                                    dists.add(Dist.valueOf(value));
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            if (names[0] != null) {
                found.add(new ModClass(names[0], names[1], dists.isEmpty() ? EnumSet.allOf(Dist.class) : dists));
            }
        }
        return found;
    }
}
