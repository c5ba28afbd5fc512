// Stand-in: Fabric Loader's FabricLoader.
package net.fabricmc.loader.api;

import net.fabricmc.api.EnvType;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /**
     * Writable here; in Fabric Loader it never changes.
     */
    public EnvType environmentType;

    public static FabricLoader getInstance() { return INSTANCE; }
    public EnvType getEnvironmentType() { return environmentType; }
}
