// Stand-in for NeoForge's ModConfig (stubs/, not the real class): only the kinds of config file.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
