// Stand-in for Minecraft's ServerPlayer (stubs/, not the real class): an offline-mode player whose
// chat messages are printed to the console as "[NAME] #RRGGBB text".
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final String name;

    public ServerPlayer(MinecraftServer server, String name) {
        super(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("player")), server.overworld());
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public String getScoreboardName() {
        return name;
    }

    /**
     * Prints to the console here; Minecraft sends it to the player's client.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[" + name + "] " + message.getStyle().getColor() + " " + message.getString());
    }

    public void m_213846_(Component message) {
        sendSystemMessage(message);
    }
}
