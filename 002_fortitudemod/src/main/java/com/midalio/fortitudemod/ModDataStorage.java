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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "fortitudemod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModDataStorage {

    // Pretty-printing Gson used to read and write the data file.
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    // Data file path.
    private static final String DATA_FILE = "serverconfig/fortitude/player_unique_mob_kills.json";
    /**
     * Maps each player UUID string to an object with uniqueMobs, uniqueElites, killCount and
     * eliteKillCount. It is written to disk after every change.
     */
    private static JsonObject playerDataMap = new JsonObject();
    //Accessible Server if needed by other classes.
    public static MinecraftServer server;

    // Listener for server starting event, load stored data
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Other classes use this reference to look up players and to save, so this must run before
        // any kill or login is handled.
        server = event.getServer();
        loadData(server);
    }

    // Load data from the file or create an empty data object if it doesn't exist
    public static void loadData(MinecraftServer server) {
        // The path is resolved under the world folder given by f_78182_, so each world has its own
        // data.
        File file = new File(server.m_129843_(LevelResource.f_78182_).toFile(), DATA_FILE);
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                // If the file parses as JSON null, for example because it is empty, it holds no
                // data yet.
                playerDataMap = gson.fromJson(reader, JsonObject.class);
                if (playerDataMap == null) {
                    playerDataMap = new JsonObject();
                }
            } catch (IOException e) {
                e.printStackTrace();
                playerDataMap = new JsonObject();
            }
        } else {
            playerDataMap = new JsonObject();
        }
    }

    // Save data to the file
    public static void saveData(MinecraftServer server) {
        // Creates the parent folders the first time, because FileWriter cannot create them.
        File directory = new File(server.m_129843_(LevelResource.f_78182_).toFile(), "/serverconfig/fortitude/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(server.m_129843_(LevelResource.f_78182_).toFile(), DATA_FILE);
        // The whole map is rewritten on each save. A failed write is only logged, and memory keeps
        // the data until the next save.
        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(playerDataMap, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void tryAddUniqueKill(UUID playerUUID, EntityType<?> mobType) {
        // The same object is put back into the map at the end, so a first kill creates the
        // player's entry.
        JsonObject playerData = playerDataMap.has(playerUUID.toString()) ? playerDataMap.getAsJsonObject(playerUUID.toString()) : new JsonObject();

        // Each kill counts as either elite or regular, based on the current config, never both.
        if (isElite(mobType)) {
            // Handle elite mobs
            JsonArray uniqueElites = playerData.has("uniqueElites") ? playerData.getAsJsonArray("uniqueElites") : new JsonArray();
            if (isUniqueElite(playerUUID, mobType)) {
                // The list and the count are updated together, so killCount stays equal to the
                // list size unless the file is edited by hand.
                uniqueElites.add(EntityType.m_20613_(mobType).toString());
                playerData.add("uniqueElites", uniqueElites);

                int currentKillCount = playerData.has("eliteKillCount") ? playerData.get("eliteKillCount").getAsInt() : 0;
                playerData.addProperty("eliteKillCount", currentKillCount + 1);
            }
        } else {
            // Handle regular mobs
            JsonArray uniqueMobs = playerData.has("uniqueMobs") ? playerData.getAsJsonArray("uniqueMobs") : new JsonArray();
            // Duplicate check by registry name. A second kill of a known type changes nothing, but
            // the data is still saved.
            if (isUniqueMob(playerUUID, mobType)) {
                uniqueMobs.add(EntityType.m_20613_(mobType).toString());
                playerData.add("uniqueMobs", uniqueMobs);

                int currentKillCount = playerData.has("killCount") ? playerData.get("killCount").getAsInt() : 0;
                playerData.addProperty("killCount", currentKillCount + 1);
            }
        }

        // Saves on every kill, including repeats.
        playerDataMap.add(playerUUID.toString(), playerData);
        saveData(server);
    }

    /**
     * True means the type is not yet in this player's regular list. It returns true for unknown
     * players.
     */
    public static boolean isUniqueMob(UUID playerUUID, EntityType<?> mobType) {
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
        if (playerData != null && playerData.has("uniqueMobs")) {
            JsonArray uniqueMobs = playerData.getAsJsonArray("uniqueMobs");
            for (JsonElement mob : uniqueMobs) {
                if (mob.getAsString().equals(EntityType.m_20613_(mobType).toString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks only the elite list. A type in the regular list still counts as new here.
     */
    public static boolean isUniqueElite(UUID playerUUID, EntityType<?> mobType) {
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
        if (playerData != null && playerData.has("uniqueElites")) {
            JsonArray uniqueElites = playerData.getAsJsonArray("uniqueElites");
            for (JsonElement mob : uniqueElites) {
                if (mob.getAsString().equals(EntityType.m_20613_(mobType).toString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares resolved entity types, so names the registry does not know never match.
     */
    public static boolean isElite(EntityType<?> mobType) {
        return Config.getEliteMobsFromConfig().contains(mobType);

    }

    /**
     * Compares raw config strings. A config entry written differently from the stored registry
     * name does not match.
     */
    public static boolean isElite(String mobType) {
        return Config.ELITE_MOBS.get().contains(mobType);

    }

    /**
     * Returns the stored counter, not the list size. UpdateKillCount realigns the two.
     */
    public static int getUniqueRegularKillCount(UUID playerUUID) {
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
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

    public static List<String> getUniqueMobsKilled(UUID playerUUID) {
        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());
        List<String> uniqueMobs = new ArrayList<>();
        if (playerData != null && playerData.has("uniqueMobs")) {
            JsonArray mobs = playerData.getAsJsonArray("uniqueMobs");
            for (JsonElement mob : mobs) {
                uniqueMobs.add(mob.getAsString());
            }
        }
        return uniqueMobs;
    }

    //Re-sort a player's unique mobs and recount them, in case the elite list in the config changed.
    public static void UpdateKillCount(UUID playerUUID){


        JsonObject playerData = playerDataMap.getAsJsonObject(playerUUID.toString());


        if(playerData != null){

            // Both lists must be stored in playerData, or an entry moved into a missing one is lost.
            ensureFieldsExist(playerData);
            JsonArray uniqueMobs = playerData.has("uniqueMobs") ? playerData.getAsJsonArray("uniqueMobs") : new JsonArray();
            JsonArray uniqueElites = playerData.has("uniqueElites") ? playerData.getAsJsonArray("uniqueElites") : new JsonArray();

            //Ensure that entries that are not real mobs are removed
            purifyField(uniqueMobs);
            // Unregistered names are removed before sorting, so they count toward neither total.
            purifyField(uniqueElites);

            // Moves are collected first and applied after each loop, so no array is changed while
            // it is being iterated.
            JsonArray tempEliteContainer = new JsonArray();
            JsonArray tempRegularContainer = new JsonArray();

           //Check if any of the elite mobs should be regular mobs
            for(JsonElement eliteMob : uniqueElites){
                    // Elite entries no longer in ELITE_MOBS go back to the regular list. They are
                    // not dropped, so those kills still count.
                    if(!isElite(eliteMob.getAsString())){
                        tempEliteContainer.add(eliteMob);
                    }
            }
            //Move mobs away from elite list if they no long are on the list.
            for(JsonElement eliteMob : tempEliteContainer){
                uniqueElites.remove(eliteMob);
                uniqueMobs.add(eliteMob);
            }
            //Check if any of the regular mobs should be elite mobs
            for(JsonElement mob : uniqueMobs){
                // This runs after the elite-to-regular move, so an entry that just moved down is
                // checked again against the current config.
                if(isElite(mob.getAsString())){
                    tempRegularContainer.add(mob);
                }
            }
            //Move mobs to the elite list if they are now in there.
            for(JsonElement mob : tempRegularContainer){
                uniqueMobs.remove(mob);
                uniqueElites.add(mob);
            }


            // Set the kill count to the total number of unique mobs
            playerData.addProperty("killCount", uniqueMobs.size());

            // Set the elite kill count to the total number of unique elites
            playerData.addProperty("eliteKillCount", uniqueElites.size());

            // Add the updated player data back to the main data object
            playerDataMap.add(playerUUID.toString(), playerData);

        }
        // Saves even when the player has no entry.
        saveData(server);

    }

    // Ensure the required fields exist in the player's data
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

    //Ensure there aren't imaginary mobs on restore.
    //Removes entries whose entity type is not registered.
    public static void purifyField(JsonArray mobArray){

        // Entries are collected first and removed afterwards, so the loop never changes the array
        // it is iterating.
        JsonArray tempContainer = new JsonArray();

        for(JsonElement mob : mobArray){
            // Each entry has to be a valid "namespace:path" string to build the location.
            ResourceLocation resourceLocation = new ResourceLocation(mob.getAsString());

            if(!ForgeRegistries.ENTITY_TYPES.containsKey(resourceLocation)){
                tempContainer.add(mob);
            }

        }

        for(JsonElement mob : tempContainer){
            // Removes one matching element per pass, so duplicate unknown entries are each removed
            // in turn.
            mobArray.remove(mob);
        }

    }

}
