/*
 * Keeps each player's unique kills in one JSON object keyed by UUID string. Each record holds the
 * regular mob keys and their count, and the elite mob keys and their count. onServerStarting
 * stores the server and loads the file. tryAddUniqueKill must run only after that, because it
 * saves through the stored server. Each recorded kill rewrites the whole file, and UpdateKillCount
 * rebuilds a record to fit the current elite config and registry. The counts read here are what
 * ArmorGiver turns into bonuses.
 */
package com.midalio.fortitudemod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber(modid = "fortitudemod")
public class ModDataStorage {

    /**
     * Pretty printing keeps the saved file readable and easy to edit by hand.
     */
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is resolved against the world root, not the game directory.
     */
    private static final String DATA_FILE = "serverconfig/fortitude/player_unique_mob_kills.json";
    /**
     * Maps each UUID string to one player record. loadData replaces the whole object.
     */
    private static JsonObject playerDataMap = new JsonObject();

    public static MinecraftServer server;

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // The server is stored before loading, because every later save resolves its path through
        // it.
        server = event.getServer();
        loadData(server);
    }

    public static void loadData(MinecraftServer server) {
        File file = new File(server.getWorldPath(LevelResource.ROOT).toFile(), DATA_FILE);
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                // Parsing an empty file gives null, which is why the check below is needed.
                playerDataMap = gson.fromJson(reader, JsonObject.class);
                // An empty file parses to null
                if (playerDataMap == null) {
                    playerDataMap = new JsonObject();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure the error is printed and the map starts empty, so the stored
                // kills are not used this session.
                playerDataMap = new JsonObject();
            }
        } else {
            playerDataMap = new JsonObject();
        }
    }

    public static void saveData(MinecraftServer server) {
        File directory = new File(server.getWorldPath(LevelResource.ROOT).toFile(), "/serverconfig/fortitude/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(server.getWorldPath(LevelResource.ROOT).toFile(), DATA_FILE);
        // FileWriter truncates the file, so each save writes the whole map again. A write error is
        // only printed, which leaves the file behind the data in memory.
        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(playerDataMap, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void tryAddUniqueKill(UUID playerUUID, EntityType<?> mobType) {
        // A new record is created for a player seen for the first time and is put into the map
        // further down.
        JsonObject playerData = playerDataMap.has(playerUUID.toString()) ?
                playerDataMap.getAsJsonObject(playerUUID.toString()) : new JsonObject();

        if (isElite(mobType)) {
            JsonArray uniqueElites = playerData.has("uniqueElites") ?
                    playerData.getAsJsonArray("uniqueElites") : new JsonArray();

            // Checks uniqueness against the record stored in the map. A new player has no record
            // there, so the check passes.
            if (isUniqueElite(playerUUID, mobType)) {
                uniqueElites.add(EntityType.getKey(mobType).toString());
                playerData.add("uniqueElites", uniqueElites);
                // The count is incremented here; UpdateKillCount later resets it to the list size.
                int currentKillCount = playerData.has("eliteKillCount") ? playerData.get("eliteKillCount").getAsInt() : 0;
                playerData.addProperty("eliteKillCount", currentKillCount + 1);
            }
        } else {
            JsonArray uniqueMobs = playerData.has("uniqueMobs") ?
                    playerData.getAsJsonArray("uniqueMobs") : new JsonArray();

            if (isUniqueMob(playerUUID, mobType)) {
                uniqueMobs.add(EntityType.getKey(mobType).toString());
                playerData.add("uniqueMobs", uniqueMobs);
                int currentKillCount = playerData.has("killCount") ? playerData.get("killCount").getAsInt() : 0;
                playerData.addProperty("killCount", currentKillCount + 1);
            }
        }

        // Re-adding an existing record changes nothing, but a new record would be lost without
        // this step.
        playerDataMap.add(playerUUID.toString(), playerData);
        // The file is rewritten on every call, even for a duplicate kill that changed nothing.
        saveData(server);
    }

    public static boolean isUniqueMob(UUID playerUUID, EntityType<?> mobType) {
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
        if (playerData != null && playerData.has("uniqueMobs")) {
            JsonArray uniqueMobs = playerData.getAsJsonArray("uniqueMobs");
            for (JsonElement mob : uniqueMobs) {
                // Compares full registry keys such as "minecraft:zombie" as exact strings.
                if (mob.getAsString().equals(EntityType.getKey(mobType).toString())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isUniqueElite(UUID playerUUID, EntityType<?> mobType) {
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
        if (playerData != null && playerData.has("uniqueElites")) {
            JsonArray uniqueElites = playerData.getAsJsonArray("uniqueElites");
            for (JsonElement mob : uniqueElites) {
                if (mob.getAsString().equals(EntityType.getKey(mobType).toString())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isElite(EntityType<?> mobType) {
        // Compares against the entity types built from the config, whereas the String overload
        // below compares raw config entries.
        return Config.getEliteMobsFromConfig().contains(mobType);
    }

    public static boolean isElite(String mobType) {
        return Config.ELITE_MOBS.get().contains(mobType);
    }

    public static int getUniqueRegularKillCount(UUID playerUUID) {
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
        // A missing record or missing count reads as 0, so a new player gets no bonus.
        if (playerData != null && playerData.has("killCount")) {
            return playerData.get("killCount").getAsInt();
        }
        return 0;
    }

    public static int getUniqueEliteKillCount(UUID playerUUID) {
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
        if (playerData != null && playerData.has("eliteKillCount")) {
            return playerData.get("eliteKillCount").getAsInt();
        }
        return 0;
    }

    /**
     * Rebuilds one record to match the current config. It drops unregistered keys, moves entries
     * between the two lists as the elite config now says, and sets both counts to the list sizes.
     * For example, regular [zombie, othermod:ghost, pig] and elite [wither] with only zombie
     * listed as elite end as regular [pig, wither] and elite [zombie], with counts 2 and 1. A
     * missing record is left alone, but the file is still saved.
     */
    public static void UpdateKillCount(UUID playerUUID){
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
        if (playerData != null) {
            // Both lists must be stored in playerData, or an entry moved into a missing one is lost.
            ensureFieldsExist(playerData);
            // After ensureFieldsExist both lists are present, so these read the stored arrays and
            // changes to them reach the record.
            JsonArray uniqueMobs = playerData.has("uniqueMobs") ?
                    playerData.getAsJsonArray("uniqueMobs") : new JsonArray();
            JsonArray uniqueElites = playerData.has("uniqueElites") ?
                    playerData.getAsJsonArray("uniqueElites") : new JsonArray();

            // Cleaning runs before the moves, so unregistered keys are neither moved nor counted.
            purifyField(uniqueMobs);
            purifyField(uniqueElites);

            // Entries are collected first and moved afterwards, because removing from an array
            // while iterating over it can break the loop.
            JsonArray tempEliteContainer = new JsonArray();
            JsonArray tempRegularContainer = new JsonArray();

            // Move entries between the lists to match the current elite config
            for (JsonElement eliteMob :uniqueElites){
                if (!ModDataStorage.isElite(eliteMob.getAsString())){
                    tempEliteContainer.add(eliteMob);
                }
            }

            for (JsonElement eliteMob : tempEliteContainer) {
                uniqueElites.remove(eliteMob);
                uniqueMobs.add(eliteMob);
            }

            // This pass also sees the entries just moved in; they are not elite, so they stay
            // where they are.
            for(JsonElement mob : uniqueMobs){
                if (ModDataStorage.isElite(mob.getAsString())){
                    tempRegularContainer.add(mob);
                }
            }

            for (JsonElement mob: tempRegularContainer) {
                uniqueMobs.remove(mob);
                uniqueElites.add(mob);
            }

            // The counts are recomputed from the lists, so a stored count of 9 with two regular
            // entries becomes 2.
            playerData.addProperty("killCount", uniqueMobs.size());
            playerData.addProperty("eliteKillCount", uniqueElites.size());

            playerDataMap.add(playerUUID.toString(), playerData);
        }
        saveData(server);
    }

    /**
     * Adds only the fields that are missing and never overwrites an existing one.
     */
    public static void ensureFieldsExist(JsonObject playerData) {
        if (!playerData.has("uniqueMobs")) {
            playerData.add("uniqueMobs", new JsonArray());
        }
        if (!playerData.has("uniqueElites")) {
            playerData.add("uniqueElites", new JsonArray());
        }
        if (!playerData.has("killCount")) {
            playerData.addProperty("killCount", 0);
        }
        if (!playerData.has("eliteKillCount")) {
            playerData.addProperty("eliteKillCount", 0);
        }
    }

    // Removes entries that are no longer registered entity types
    public static void purifyField(JsonArray mobArray) {
        // Collects first and removes afterwards so that the array is not changed while it is being
        // iterated.
        JsonArray tempContainer = new JsonArray();
        for (JsonElement mob : mobArray) {
            ResourceLocation resourceLocation = ResourceLocation.parse(mob.getAsString());
            if (!BuiltInRegistries.ENTITY_TYPE.containsKey(resourceLocation)) {
                tempContainer.add(mob);
            }
        }

        for (JsonElement mob : tempContainer) {
            mobArray.remove(mob);
        }
    }
}
