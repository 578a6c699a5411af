// Stand-in for the loaders' Mixin bootstrap (Fabric Loader's Knot / NeoForge's FML): a java agent that
// starts Mixin with the mod's config and hands every loaded class to Mixin's transformer.
package standin.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/asm/", "standin/agent/",
            "java/", "javax/", "jdk/", "sun/", "com/sun/"};

    /** The side Mixin was started for ("client" or "server"), or null when no agent ran. */
    public static volatile String side;

    private MixinAgent() {}

    public static void premain(String arg, Instrumentation inst) throws Exception {
        // The side comes only from the agent argument: "server" in any case, trimmed, selects the
        // server, and anything else, including no argument, selects the client, where a loader
        // knows its side from how it was launched.
        boolean server = "server".equalsIgnoreCase(arg == null ? "" : arg.trim());
        MixinBootstrap.init();
        List<String> configs = mixinConfigs();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment()
                .setSide(server ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (name == null || loader == null || redefined != null || skipped(name)) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    if (out == bytes || out == null) {
                        return null;
                    }
                    System.err.println("[MixinAgent] mixins applied to " + dotted);
                    return out;
                } catch (Throwable t) {
                    // As a real loader does, a mixin that cannot apply (or a mixin class loaded directly) ends the game.
                    System.err.println("[MixinAgent] failed to transform " + name + "; stopping");
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
        side = server ? "server" : "client";
        System.err.println("[MixinAgent] Mixin started for the " + side + " with " + configs);
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The Mixin configs named by every fabric.mod.json on the class path ("mixins": names or {"config": name}). */
    static List<String> mixinConfigs() throws Exception {
        // Configs are read only from fabric.mod.json files, also when standing in for NeoForge,
        // whose mods name their Mixin configs in neoforge.mods.toml.
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("mixins")) {
                    for (JsonElement e : json.getAsJsonArray("mixins")) {
                        configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                    }
                }
            }
        }
        return configs;
    }
}
