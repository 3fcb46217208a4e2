// Stand-in for Forge's server launcher (stubs/, not the real class): loads one mod as Forge does
// and runs the console. Usage: ForgeServer <mod classes folder or jar> <game dir>
package net.minecraftforge.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ForgeServer extends DedicatedServer {
    /** Each bus's listeners: static @SubscribeEvent methods, called for events of their parameter's type. */
    private final Map<Mod.EventBusSubscriber.Bus, List<Method>> buses = new EnumMap<>(Mod.EventBusSubscriber.Bus.class);
    private final Path configFile;

    public static void main(String[] args) throws Exception {
        new ForgeServer(Path.of(args[0]), Path.of(args[1])).run(System.in);
    }

    /** Loads the mod: its @Mod class, its subscribers and its COMMON config; then the server starts. */
    public ForgeServer(Path mod, Path gameDir) throws Exception {
        super(gameDir);
        Path modRoot = modRoot(mod);
        String modId = readModId(modRoot, "META-INF/mods.toml");
        List<Class<?>> classes = modClasses(mod, modRoot);
        for (Class<?> type : classes) {
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) {
                type.getConstructor().newInstance();
            }
        }
        for (Mod.EventBusSubscriber.Bus bus : Mod.EventBusSubscriber.Bus.values()) {
            buses.put(bus, new ArrayList<>());
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                // Listener order follows getDeclaredMethods, which is unspecified; Forge orders by
                // priority.
                for (Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        method.setAccessible(true);
                        buses.get(subscriber.bus()).add(method);
                    }
                }
            }
        }
        configFile = gameDir.resolve("config").resolve(modId + "-common.toml");
        loadConfig();
        post(new ServerStartingEvent(server));
    }

    /** Reads the COMMON config file again, as Forge does when the file changes. */
    public void loadConfig() {
        // Nothing is posted after loading; Forge fires ModConfigEvent on the mod bus.
        ModLoadingContext.get().getConfig(ModConfig.Type.COMMON).load(configFile);
    }

    @Override
    protected void playerLoggedIn(ServerPlayer player) {
        post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    protected void livingDeath(LivingEntity victim, DamageSource source) {
        post(new LivingDeathEvent(victim, source));
    }

    @Override
    protected void playerRespawned(ServerPlayer player) {
        post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    /** Game events go on the FORGE bus. */
    private void post(Object event) {
        // MOD-bus listeners never receive events in this stub.
        for (Method listener : buses.get(Mod.EventBusSubscriber.Bus.FORGE)) {
            if (listener.getParameterCount() == 1 && listener.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.invoke(null, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Listener " + listener + " failed", e.getCause());
                }
            }
        }
    }
}
