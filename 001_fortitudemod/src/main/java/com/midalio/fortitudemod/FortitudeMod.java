package com.midalio.fortitudemod;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

// The class the loader starts. The event subscribers register themselves through their annotations.
@Mod("fortitudemod")
public class FortitudeMod {

    /**
     * Registers Config.SPEC as a COMMON config, read from fortitudemod-common.toml in the config
     * folder.
     */
    public FortitudeMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
