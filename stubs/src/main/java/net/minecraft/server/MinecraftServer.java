// Stand-in for Minecraft's MinecraftServer (stubs/, not the real class): a world folder, its level
// and the players online.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldPath;
    private final Level overworld = new Level(false);
    private final PlayerList playerList = new PlayerList(this);

    /**
     * Takes only the world folder; the game's server constructor takes thread, storage and more.
     */
    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.getId()).normalize();
    }

    public Path m_129843_(LevelResource resource) {
        return getWorldPath(resource);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Level overworld() {
        return overworld;
    }
}
