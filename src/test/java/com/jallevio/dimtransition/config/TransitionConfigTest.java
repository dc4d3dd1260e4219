/*
 * Checks that TransitionConfig.load falls back to defaults when the file is missing, is not a JSON
 * object, or has wrongly typed keys, and that it writes what it returns back to
 * config/dimtransition.json. It also checks that out-of-range values are clamped both on load and
 * on save. Each test gets a fresh temporary game directory, so no file carries over from one test
 * to the next.
 */
package com.jallevio.dimtransition.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TransitionConfigTest {
    @TempDir Path gameDir;
    Path file;

    @BeforeEach
    void pointConfigDirAtTempGameDir() throws Exception {
        // The config folder is created here so that a test can write the file before its first
        // load.
        FabricLoader.getInstance().gameDir = gameDir;
        file = gameDir.resolve("config/dimtransition.json");
        Files.createDirectories(file.getParent());
    }

    /**
     * Reads back what the last load or save wrote, so a test checks the file as well as the
     * returned object.
     */
    JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void noFileOrNotAnObjectGivesDefaultsAndWritesThem() throws Exception {
        assertEquals(1200L, TransitionConfig.load().pullAwayDurationMs);
        assertEquals(1200L, saved().get("pullAwayDurationMs").getAsLong());
        // An array is valid JSON but not an object, so its maxDistance of 10 is ignored and the
        // default 32 is both returned and written.
        Files.writeString(file, "[{\"maxDistance\": 10}]");
        assertEquals(32.0, TransitionConfig.load().maxDistance);
        assertEquals(32.0, saved().get("maxDistance").getAsDouble());
    }

    @Test
    void missingAndWrongTypedKeysKeepTheirDefaults() throws Exception {
        // "far" is a string where a number belongs, so maxDistance keeps its default, while the
        // valid 900 is taken and the absent pullInDurationMs stays at 1200.
        Files.writeString(file, "{\"maxDistance\": \"far\", \"holdDurationMs\": 900}");
        TransitionConfig c = TransitionConfig.load();
        assertEquals(32.0, c.maxDistance);
        assertEquals(900L, c.holdDurationMs);
        assertEquals(1200L, c.pullInDurationMs);
    }

    @Test
    void outOfRangeValuesComeBackAndAreWrittenClamped() throws Exception {
        // 100 is above the allowed top, so it comes back as 64; then saving with 0 keyframes shows
        // that save clamps the object itself to 1, not only the file.
        Files.writeString(file, "{\"maxDistance\": 100}");
        TransitionConfig c = TransitionConfig.load();
        assertEquals(64.0, c.maxDistance);
        assertEquals(64.0, saved().get("maxDistance").getAsDouble());
        c.pullAwayKeyframes = 0;
        TransitionConfig.save(c);
        assertEquals(1, c.pullAwayKeyframes);
        assertEquals(1, saved().get("pullAwayKeyframes").getAsInt());
    }
}
