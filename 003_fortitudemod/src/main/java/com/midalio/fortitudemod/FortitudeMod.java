package com.midalio.fortitudemod;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

// The class the loader starts. The event subscribers register themselves through their annotations.
@Mod("fortitudemod")
public class FortitudeMod {
    /**
     * The loader passes this mod's container, and the COMMON config is registered on it at
     * construction.
     */
    public FortitudeMod(ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
