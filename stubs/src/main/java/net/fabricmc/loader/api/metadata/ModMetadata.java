// Stand-in for Fabric Loader's ModMetadata: what the mod reads of a fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {
    Version getVersion();
}
