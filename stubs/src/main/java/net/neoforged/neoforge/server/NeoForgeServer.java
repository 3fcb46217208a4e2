// Stand-in for NeoForge's server launcher (stubs/, not the real class): loads one mod as NeoForge
// does, on NeoForged's own event bus, and runs the console.
// Usage: NeoForgeServer <mod classes folder or jar> <game dir>
package net.neoforged.neoforge.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public class NeoForgeServer extends DedicatedServer {
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container = new ModContainer();
    private final Path configFile;

    public static void main(String[] args) throws Exception {
        new NeoForgeServer(Path.of(args[0]), Path.of(args[1])).run(System.in);
    }

    /** Loads the mod: its @Mod class, its subscribers and its COMMON config; then the server starts. */
    public NeoForgeServer(Path mod, Path gameDir) throws Exception {
        super(gameDir);
        Path modRoot = modRoot(mod);
        String modId = readModId(modRoot, "META-INF/neoforge.mods.toml");
        List<Class<?>> classes = modClasses(mod, modRoot);
        for (Class<?> type : classes) {
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) {
                // Only a constructor taking just ModContainer works here; NeoForge also accepts
                // IEventBus and Dist parameters.
                type.getConstructor(ModContainer.class).newInstance(container);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(type);
            }
        }
        configFile = gameDir.resolve("config").resolve(modId + "-common.toml");
        loadConfig();
        gameBus.post(new ServerStartingEvent(server));
    }

    /** Reads the COMMON config file again, as NeoForge does when the file changes, and tells the mod. */
    public void loadConfig() {
        container.getConfig(ModConfig.Type.COMMON).load(configFile);
        // Posts a plain ModConfigEvent; NeoForge posts ModConfigEvent.Loading or Reloading.
        modBus.post(new ModConfigEvent());
    }

    @Override
    protected void playerLoggedIn(ServerPlayer player) {
        gameBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    protected void livingDeath(LivingEntity victim, DamageSource source) {
        gameBus.post(new LivingDeathEvent(victim, source));
    }

    @Override
    protected void playerRespawned(ServerPlayer player) {
        gameBus.post(new PlayerEvent.PlayerRespawnEvent(player));
    }
}
