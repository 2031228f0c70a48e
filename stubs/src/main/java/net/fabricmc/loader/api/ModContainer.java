// Stand-in for Fabric Loader's ModContainer: one mod read from a fabric.mod.json.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();
}
