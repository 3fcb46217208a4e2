// Stand-in for Minecraft's PlayerList (stubs/, not the real class): the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer m_11259_(UUID uuid) {
        return getPlayer(uuid);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getScoreboardName().equals(name)).findFirst().orElse(null);
    }

    /** Replaces the player by a fresh one with the same name and UUID, its attributes at base. */
    public ServerPlayer respawn(ServerPlayer player) {
        ServerPlayer fresh = new ServerPlayer(server, player.getScoreboardName());
        players.set(players.indexOf(player), fresh);
        return fresh;
    }
}
