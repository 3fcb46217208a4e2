/*
 * Drives the mod end to end through NeoForgeServer. Each test writes a TOML config into a
 * temporary game folder, starts a server on target/classes and plays comma-separated console
 * lines. It then checks the captured console output and the per-player JSON data file under the
 * world folder. Attribute checks read the status line printed after every console line, mostly the
 * last one. Data checks read the entry keyed by a name's offline-player UUID. Tests that restart
 * build a second server on the same folder, so stored data and config carry over.
 */
package com.midalio.fortitudemod;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.neoforged.neoforge.server.NeoForgeServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// Plays console lines on the stand-in NeoForge server, which loads this mod from target/classes.
class FortitudeModTest {
    /**
     * Expected starts of the regular and elite gain lines: the player name in brackets, the text
     * colour as #RRGGBB, then the message.
     */
    private static final String GAIN = "[Steve] #00FF00 You’ve gained valuable insight";
    private static final String ELITE_GAIN = "[Steve] #6600CC You’ve gained profound wisdom";
    /**
     * Logs Steve in and kills five different regular mob types, which under default settings gives
     * one point of armor (see the first test).
     */
    private static final String FIVE_KILLS = "login Steve,kill Steve zombie,kill Steve skeleton,kill Steve creeper,kill Steve spider,kill Steve witch";

    @TempDir
    Path game;

    /**
     * The config must be on disk before the server is built, because a new server reads it;
     * loadConfig rereads it on a running one. An empty string leaves every setting at its default.
     */
    private NeoForgeServer start(String config) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/fortitudemod-common.toml"), config);
        return new NeoForgeServer(Path.of("target/classes"), game);
    }

    /**
     * Captures what handle prints by swapping System.out; the finally block restores the real
     * console even if a line throws. Lines are split on commas, so a single console line can never
     * contain one.
     */
    private static String run(NeoForgeServer server, String lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, UTF_8));
        try {
            for (String line : lines.split(",")) {
                server.handle(line);
            }
        } finally {
            System.setOut(console);
        }
        return out.toString(UTF_8);
    }

    private Path dataFile() {
        return game.resolve("world/serverconfig/fortitude/player_unique_mob_kills.json");
    }

    private JsonObject data(String name) throws Exception {
        // Players are looked up in the data file under this name-based UUID, so the same name maps
        // to the same entry across restarts.
        String uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)).toString();
        return JsonParser.parseString(Files.readString(dataFile())).getAsJsonObject().getAsJsonObject(uuid);
    }

    /**
     * The status line comes after any chat messages for that console line, so the last line holds
     * the attributes after the final event.
     */
    private static String last(String output) {
        String[] lines = output.strip().split("\n");
        return lines[lines.length - 1];
    }

    @Test
    void killsAreRecordedOncePerTypeAndRewarded() throws Exception {
        NeoForgeServer server = start("");
        String output = run(server, FIVE_KILLS + ",kill Steve zombie");
        // Counts matches: split with limit -1 keeps trailing empty pieces, so "a insight b" gives
        // 2 pieces and a count of 1. Five new types give one gain message, and the repeated zombie
        // adds none.
        assertEquals(1, output.split("insight", -1).length - 1, output);
        assertTrue(last(output).startsWith("Steve: armor=1.0 max_health=20.0"), output);

        // The wither counts as elite by default: it prints the elite message first and raises max
        // health from 20 to 24, while armor stays at 1.
        output = run(server, "kill Steve wither");
        assertTrue(output.startsWith(ELITE_GAIN), output);
        assertTrue(last(output).startsWith("Steve: armor=1.0 max_health=24.0"), output);
        JsonObject steve = data("Steve");
        // The repeated zombie is not stored twice, so five types give a killCount of 5.
        assertEquals(5, steve.getAsJsonArray("uniqueMobs").size());
        assertEquals(5, steve.get("killCount").getAsInt());
        assertEquals("[\"minecraft:wither\"]", steve.get("uniqueElites").toString());
        assertEquals(1, steve.get("eliteKillCount").getAsInt());
    }

    @Test
    void restartReappliesStoredBonusesOnLogin() throws Exception {
        run(start(""), FIVE_KILLS + ",kill Steve ender_dragon");
        // The first server is just dropped, so the kills must already be in the data file; login
        // on the new server rebuilds armor 1 and health 24 from it.
        String output = run(new NeoForgeServer(Path.of("target/classes"), game), "login Steve");
        assertEquals("Steve: armor=1.0 max_health=24.0 armor_toughness=0.0 movement_speed=0.1 attack_speed=4.0 luck=0.0", output.strip());
    }

    @Test
    void respawnReappliesBonusesSilently() throws Exception {
        NeoForgeServer server = start("");
        run(server, FIVE_KILLS + ",kill Steve warden");
        // The output starts with the status line, so respawning reapplies the bonuses without
        // printing any chat message.
        String output = run(server, "respawn Steve");
        assertTrue(output.startsWith("Steve: armor=1.0 max_health=24.0"), output);
    }

    @Test
    void unknownOrMalformedEliteNamesAreSkipped() throws Exception {
        // The invalid uppercase id and the unregistered one are dropped without stopping the load;
        // the warden still counts as elite. One pig kill is not enough for armor.
        NeoForgeServer server = start("[eliteMobSettings.eliteMobs]\neliteMobs = [\"othermod:ghost\", \"Minecraft:Wither\", \"minecraft:warden\"]\n");
        String output = run(server, "login Steve,kill Steve pig,kill Steve warden");
        assertEquals(1, output.split("profound", -1).length - 1, output);
        assertTrue(last(output).startsWith("Steve: armor=0.0 max_health=24.0"), output);
    }

    @Test
    void loginReconcilesStoredListsWithConfigAndRegistry() throws Exception {
        Files.createDirectories(dataFile().getParent());
        // Steve's stored lists disagree with the new config: zombie is now elite, the ghost is
        // unregistered and the wither is no longer elite. Alex's entry has no elite fields at all.
        Files.writeString(dataFile(), "{\"5627dd98-e6be-3c21-b8a8-e92344183641\": {\"uniqueMobs\": [\"minecraft:zombie\", \"othermod:ghost\", \"minecraft:pig\"],"
                + " \"killCount\": 9, \"uniqueElites\": [\"minecraft:wither\"], \"eliteKillCount\": 0},"
                + " \"" + UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(UTF_8)) + "\": {\"uniqueMobs\": [\"minecraft:zombie\"], \"killCount\": 1}}");
        NeoForgeServer server = start("[eliteMobSettings.eliteMobs]\neliteMobs = [\"minecraft:zombie\"]\n");
        // Health 24 comes from zombie, now Steve's one elite kill.
        assertTrue(run(server, "login Steve").contains("max_health=24.0"));
        JsonObject steve = data("Steve");
        // The ghost is dropped and the wither moves to the regular list, so killCount is recounted
        // from 9 to 2.
        assertEquals("[\"minecraft:pig\",\"minecraft:wither\"]", steve.get("uniqueMobs").toString());
        assertEquals("[\"minecraft:zombie\"]", steve.get("uniqueElites").toString());
        assertEquals(2, steve.get("killCount").getAsInt());
        assertEquals(1, steve.get("eliteKillCount").getAsInt());

        // An entry without elite fields is reconciled too: Alex's stored zombie moves into a new
        // uniqueElites list.
        run(server, "login Alex");
        assertEquals("[\"minecraft:zombie\"]", data("Alex").get("uniqueElites").toString());
        assertEquals(1, data("Alex").get("eliteKillCount").getAsInt());
    }

    @Test
    void loginChangesNothingWhenUpdateOnLoginIsOff() throws Exception {
        // With updateOnLogin off, login neither reapplies the stored armor nor moves zombie to the
        // elite list; the data file stays byte for byte the same.
        run(start(""), FIVE_KILLS);
        Files.writeString(game.resolve("config/fortitudemod-common.toml"), "[generalSettings.updateOnLogin]\nupdateOnLogin = false\n"
                + "[eliteMobSettings.eliteMobs]\neliteMobs = [\"minecraft:zombie\"]\n");
        String before = Files.readString(dataFile());
        String output = run(new NeoForgeServer(Path.of("target/classes"), game), "login Steve");
        assertTrue(output.startsWith("Steve: armor=0.0 max_health=20.0"), output);
        assertEquals(before, Files.readString(dataFile()));
    }

    @ParameterizedTest
    @CsvSource({"linear, 2.0", "logarithmic, 3.0", "root, 3.0", "exponential, 100.0", "incremental, 1.0"})
    void eachCalculationMethodTurnsTenKillsIntoItsReward(String method, String armor) throws Exception {
        // Ten distinct regular kills under each method; the expected armor is the whole reward
        // that method gives with default gaps.
        NeoForgeServer server = start("[regularMobSettings.calculationMethod]\ncalculationMethod = \"" + method + "\"\n");
        String output = run(server, FIVE_KILLS + ",kill Steve pig,kill Steve cow,kill Steve sheep,kill Steve chicken,kill Steve wolf");
        assertTrue(last(output).startsWith("Steve: armor=" + armor + " "), output);
    }

    @Test
    void logarithmicMethodGivesNothingForNoKills() throws Exception {
        NeoForgeServer server = start("[regularMobSettings.calculationMethod]\ncalculationMethod = \"logarithmic\"\n");
        // With no kills yet, logarithmic still gives armor 0.0 on login. After one elite and two
        // regular kills, armor reaches 1.0.
        assertTrue(run(server, "login Steve").startsWith("Steve: armor=0.0 "));
        String output = run(server, "kill Steve wither,kill Steve zombie,kill Steve pig");
        assertTrue(output.contains(ELITE_GAIN) && output.contains(GAIN), output);
        assertTrue(last(output).startsWith("Steve: armor=1.0 max_health=24.0"), output);
    }

    @Test
    void integerGapsOffGiveDecimalBonusWithoutGainMessage() throws Exception {
        NeoForgeServer server = start("[regularMobSettings.regularIntegerGaps]\nregularIntegerGaps = false\n"
                + "[regularMobSettings.calculationMethod]\ncalculationMethod = \"root\"\n");
        // With integer gaps off, no whole step is crossed, so no chat line is printed for Steve at
        // all.
        String output = run(server, "login Steve,kill Steve zombie,kill Steve pig");
        assertFalse(output.contains("[Steve]"), output);
        // The unrounded bonus equals Math.sqrt(2) for the two distinct kills, zombie and pig.
        assertTrue(last(output).startsWith("Steve: armor=1.4142135623730951 "), output);
    }

    @Test
    void luckRewardRaisesLuck() throws Exception {
        // Only the reward type changes: the same five kills raise luck, the last attribute
        // printed, instead of armor.
        String output = run(start("[regularMobSettings.regularMobReward]\nrewardType = \"luck\"\n"), FIVE_KILLS);
        assertTrue(output.contains(GAIN), output);
        assertTrue(last(output).startsWith("Steve: armor=0.0 ") && last(output).endsWith(" luck=1.0"), output);
    }

    @Test
    void lowerBonusAfterConfigChangeIsReportedAsLoss() throws Exception {
        NeoForgeServer server = start("");
        run(server, FIVE_KILLS);
        // A larger gap reloaded into the running server drops the bonus to 0. The next kill, even
        // of a type already recorded, recomputes it and reports a loss in red.
        Files.writeString(game.resolve("config/fortitudemod-common.toml"), "[regularMobSettings.linear]\nlinearGaps = 10.0\n");
        server.loadConfig();
        String output = run(server, "kill Steve zombie");
        assertTrue(output.startsWith("[Steve] #FF0000 You've lost armor"), output);
        assertTrue(last(output).startsWith("Steve: armor=0.0 "), output);
    }

    @Test
    void emptyDataFileLoadsAsNoData() throws Exception {
        Files.createDirectories(dataFile().getParent());
        // An empty data file is read as holding no players, so the first kill starts Steve's count
        // at 1.
        Files.writeString(dataFile(), "");
        run(start(""), "login Steve,kill Steve zombie");
        assertEquals(1, data("Steve").get("killCount").getAsInt());
    }
}
