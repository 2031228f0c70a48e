// Stand-in for Fabric Loader's FabricLoader: the run folder (game and config dir) and the mods read from fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.util.Optional;
import net.fabricmc.loader.impl.StandInLauncher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return StandInLauncher.runDir(); }

    public Path getConfigDir() { return StandInLauncher.runDir(); }

    public Optional<ModContainer> getModContainer(String id) {
        for (JsonObject mod : StandInLauncher.mods()) {
            if (id.equals(mod.get("id").getAsString())) {
                String version = mod.has("version") ? mod.get("version").getAsString() : "";
                // container -> metadata -> version -> its string
                return Optional.of(() -> () -> () -> version);
            }
        }
        return Optional.empty();
    }
}
