/*
 * One client data run writes its output into a fresh temporary directory before the test. Then
 * written parses any generated JSON file from there. The test checks two brewing mix files by
 * their input, ingredient and output fields. It also checks that the generated cinders uses file
 * equals the copy shipped among the test's resources and holds the value 5.
 */
package net.garlelin.rpgmythos.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.garlelin.rpgmythos.TestGame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client data run writes what ModDataGen hands in: the brewing mixes and the cinders' fuel uses. */
class DataGenTest {

    private static Path output;

    @BeforeAll
    static void run() throws IOException {
        // A new temporary directory means only files from this run can be read.
        output = Files.createTempDirectory("generated-data");
        TestGame.data(output);
    }

    private static JsonElement written(String path) throws IOException {
        // try-with-resources closes the reader once the file is parsed.
        try (Reader reader = Files.newBufferedReader(output.resolve(path))) {
            return JsonParser.parseReader(reader);
        }
    }

    private static void assertMix(JsonObject mix, String input, String ingredient, String output) {
        assertEquals(input, mix.get("input").getAsString());
        assertEquals(ingredient, mix.get("ingredient").getAsString());
        assertEquals(output, mix.get("output").getAsString());
    }

    @Test
    void dataRunWritesAHerbsBaseMixItsBrokenPathAndTheCindersUses() throws IOException {
        // This mix turns water with a celano sprig into a celano sprig, and it is written under
        // the rpgmythos namespace.
        assertMix(written("data/rpgmythos/recipe/celano_sprig_from_water_and_celano_sprig.json").getAsJsonObject(),
                "minecraft:water", "rpgmythos:celano_sprig", "rpgmythos:celano_sprig");
        // The awkward mix from a celano sprig and a glistering melon slice is written under the
        // minecraft namespace.
        assertMix(written("data/minecraft/recipe/awkward_from_celano_sprig_and_glistering_melon_slice.json").getAsJsonObject(),
                "rpgmythos:celano_sprig", "minecraft:glistering_melon_slice", "minecraft:awkward");

        String uses = "data/rpgmythos/context_int_provider/ember_root_cinders_uses.json";
        try (Reader shipped = new InputStreamReader(getClass().getClassLoader().getResourceAsStream(uses), StandardCharsets.UTF_8)) {
            // Gson compares JsonElement values by content, so formatting differences between the
            // two files do not matter.
            assertEquals(JsonParser.parseReader(shipped), written(uses), "the shipped data file holds the same");
        }
        assertEquals(5, written(uses).getAsJsonObject().get("value").getAsInt());
    }
}
