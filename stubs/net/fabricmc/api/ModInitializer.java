package net.fabricmc.api;

/**
 * Stand-in for Fabric's main entrypoint: made and initialised once by the loader.
 */
public interface ModInitializer {
    void onInitialize();
}
