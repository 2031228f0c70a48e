// Stand-in for Fabric Loader's launcher (Knot): reads fabric.mod.json, applies the mixin configs through
// sponge-mixin, builds the game class loader, runs the client entrypoints, and starts the stand-in game.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class StandInLauncher {
    private static Path runDir = Path.of(System.getProperty("hills.run", "run"));
    private static List<JsonObject> mods;
    private static ClassLoader game;

    private StandInLauncher() {}

    public static Path runDir() { return runDir; }

    static ClassLoader gameLoader() { return game; }

    /** Every fabric.mod.json on the classpath. */
    public static synchronized List<JsonObject> mods() {
        if (mods == null) {
            List<JsonObject> list = new ArrayList<>();
            try {
                // Each fabric.mod.json is parsed as plain JSON in class path order and nothing
                // more; Fabric Loader also validates the metadata and resolves dependencies
                // between mods.
                for (URL url : Collections.list(StandInLauncher.class.getClassLoader().getResources("fabric.mod.json"))) {
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        list.add(JsonParser.parseReader(r).getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read fabric.mod.json", e);
            }
            mods = list;
        }
        return mods;
    }

    /** Starts Mixin with every mod's mixin configs and returns the game class loader. Once per JVM. */
    public static synchronized ClassLoader boot(Path dir) throws IOException {
        if (game != null) return game;
        runDir = dir;
        Files.createDirectories(dir);
        MixinBootstrap.init();
        for (JsonObject mod : mods()) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        // Without this move to DEFAULT Mixin applies nothing and says nothing.
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        game = new GameClassLoader(service.createTransformer(), StandInLauncher.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(game);
        return game;
    }

    /** Creates each mod's "client" entrypoints through the game class loader and calls onInitializeClient. */
    public static void initClientEntrypoints() throws ReflectiveOperationException {
        ClassLoader loader = game != null ? game : StandInLauncher.class.getClassLoader();
        // Only "client" entrypoints run here; Fabric Loader runs each mod's "main" entrypoints
        // before them.
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            // Each entry is read as a bare class name; Fabric also accepts an object with
            // "adapter" and "value", which getAsString here cannot read.
            for (JsonElement e : entrypoints.getAsJsonArray("client")) {
                Class<?> c = Class.forName(e.getAsString(), true, loader);
                ((ClientModInitializer) c.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** Args: [worldJson] [runDir]; runDir defaults to -Dhills.run, else ./run. */
    public static void main(String[] args) throws Throwable {
        ClassLoader loader = boot(args.length > 1 ? Path.of(args[1]) : runDir);
        Method start;
        try {
            start = Class.forName("net.minecraft.class_310", true, loader).getMethod("standInMain", String[].class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new IllegalStateException("stand-in game missing: need net.minecraft.class_310"
                    + " with public static void standInMain(String[] args)", e);
        }
        try {
            start.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
