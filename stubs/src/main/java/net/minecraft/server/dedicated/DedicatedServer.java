// Stand-in for Minecraft's dedicated server (stubs/, not the real class): a console that owns a
// MinecraftServer on <game dir>/world and plays console lines as game events. The loader that
// fires those events on a mod extends it (ForgeServer, NeoForgeServer).
package net.minecraft.server.dedicated;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Unlike the game's DedicatedServer, which is itself a MinecraftServer, this class is abstract and
 * only holds one; subclasses turn console lines into mod events.
 */
public abstract class DedicatedServer {
    private static final List<Holder<Attribute>> SHOWN = List.of(Attributes.ARMOR, Attributes.MAX_HEALTH,
            Attributes.ARMOR_TOUGHNESS, Attributes.MOVEMENT_SPEED, Attributes.ATTACK_SPEED, Attributes.LUCK);

    protected final MinecraftServer server;

    protected DedicatedServer(Path gameDir) {
        // The world folder is fixed to <game dir>/world; the game takes its name from level-name
        // in server.properties, which defaults to world.
        this.server = new MinecraftServer(gameDir.resolve("world"));
    }

    protected abstract void playerLoggedIn(ServerPlayer player);

    protected abstract void livingDeath(LivingEntity victim, DamageSource source);

    protected abstract void playerRespawned(ServerPlayer player);

    /** Reads console lines until the input ends. */
    public void run(InputStream input) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            handle(line);
        }
    }

    /**
     * Plays one console line: "login NAME", "kill NAME ENTITY" or "respawn NAME", then prints the
     * player's attributes. A line it cannot play is refused with one line.
     */
    public void handle(String line) {
        if (line.isBlank()) {
            return;
        }
        String[] words = line.trim().split("\\s+");
        if (!List.of("login", "kill", "respawn").contains(words[0]) || words.length != (words[0].equals("kill") ? 3 : 2)) {
            System.out.println("Usage: login NAME | kill NAME ENTITY | respawn NAME");
            return;
        }
        ServerPlayer player = server.getPlayerList().getPlayerByName(words[1]);
        if (words[0].equals("login")) {
            player = new ServerPlayer(server, words[1]);
            server.getPlayerList().placeNewPlayer(player);
            playerLoggedIn(player);
        } else if (player == null) {
            System.out.println("No player named " + words[1] + " is logged in");
            return;
        } else if (words[0].equals("respawn")) {
            player = server.getPlayerList().respawn(player);
            playerRespawned(player);
        } else {
            EntityType<?> type = entityType(words[2]);
            if (type == null) {
                System.out.println("Unknown entity: " + words[2]);
                return;
            }
            livingDeath(new LivingEntity(type, server.overworld()), new DamageSource(player));
        }
        ServerPlayer shown = player;
        // Printing every attribute after each console line has no counterpart in the game's
        // server.
        System.out.println(player.getScoreboardName() + ": " + SHOWN.stream()
                .map(a -> a.value().getDescriptionId() + "=" + shown.getAttribute(a).getValue())
                .collect(Collectors.joining(" ")));
    }

    private static EntityType<?> entityType(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        return key != null && BuiltInRegistries.ENTITY_TYPE.containsKey(key) ? BuiltInRegistries.ENTITY_TYPE.get(key) : null;
    }

    /** The mod's id, as its metadata file (META-INF/mods.toml or neoforge.mods.toml) gives it. */
    protected static String readModId(Path modRoot, String metadataFile) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(modRoot.resolve(metadataFile))) {
            List<Config> mods = TomlFormat.instance().createParser().parse(reader).get("mods");
            return mods.get(0).get("modId");
        }
    }

    /** The folder or jar that holds the mod's classes, as a folder. */
    protected static Path modRoot(Path mod) throws IOException {
        return Files.isDirectory(mod) ? mod : FileSystems.newFileSystem(mod).getPath("/");
    }

    /** Every class in the mod, loaded but not yet initialised. */
    protected static List<Class<?>> modClasses(Path mod, Path modRoot) throws IOException {
        ClassLoader loader = new URLClassLoader(new URL[] {mod.toUri().toURL()}, DedicatedServer.class.getClassLoader());
        try (Stream<Path> files = Files.walk(modRoot)) {
            return files.map(file -> modRoot.relativize(file).toString())
                    .filter(name -> name.endsWith(".class") && !name.contains("-"))
                    .map(name -> name.substring(0, name.length() - ".class".length())
                            .replace(modRoot.getFileSystem().getSeparator(), "."))
                    .map(name -> {
                        try {
                            return Class.forName(name, false, loader);
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    })
                    .collect(Collectors.toList());
        }
    }
}
