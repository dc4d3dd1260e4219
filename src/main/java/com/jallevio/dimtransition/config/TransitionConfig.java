/*
 * Holds the client's transition settings as public fields, loads them from a JSON file in the
 * Fabric config directory, and writes them back. load starts from the field defaults and overlays
 * each value found in the file, key by key. It then clamps the numeric fields to fixed ranges and
 * always rewrites the file, so missing keys are filled in and out-of-range values are stored
 * corrected. save applies the same clamp-then-write order to changes made in memory. Read and
 * write failures are swallowed, so callers always get a usable object.
 */
package com.jallevio.dimtransition.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Client-side transition tuning, stored as JSON in the Fabric config directory.
 */
public class TransitionConfig {
    /**
     * Pretty printing keeps the rewritten file readable; Gson skips static fields by default, so
     * only the instance settings below become JSON keys.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "dimtransition.json";

    /**
     * Each public instance field is written by Gson as a JSON key of the same name and read back
     * under that key in readPerField. A new setting needs a field here, a read there and, if
     * numeric, a range in clamp.
     */
    public boolean enabled = true;
    public long pullAwayDurationMs = 1200L;
    public long holdDurationMs = 800L;
    public long pullInDurationMs = 1200L;
    public long reactivePullAwayMs = 700L;
    public boolean animateEndGateway = true;
    public long holdChunkWaitMaxMs = 2000L;

    public long portalSwapWaitMaxMs = 4000L;

    public int pullAwayKeyframes = 4;
    public int pullInKeyframes = 4;
    public long keyframeHoldMs = 100L;

    public double maxDistance = 32.0;
    public double maxHeight = 22.0;
    public double maxPitchDownDeg = 35.0;
    public boolean wideShotMicroDrift = true;

    public boolean hideHudDuringTransition = true;
    public boolean fadeOverlayAtHold = true;
    public double fadeOverlayMaxAlpha = 0.40;
    public double fovBoostDeg = 10.0;
    public boolean cameraCollisionCheck = true;
    public double cameraThinWallPassBlocks = 3.0;
    public double cameraNearPassBlocks = 3.5;
    public String pullAwayEasing = "EASE_IN_OUT_CUBIC";
    public String pullInEasing = "EASE_OUT_QUINT";
    public boolean soundCuesEnabled = false;

    public boolean disableInCreative = true;
    public boolean disableInSpectator = true;
    public double moveAbortBlocks = 3.0;
    public boolean animateCustomDimensions = true;

    /**
     * Forces each numeric setting into a fixed inclusive range, while booleans and the two easing
     * strings pass through unchanged; Easing.apply later falls back on unknown easing names. For
     * example, a pullAwayKeyframes of 0 becomes 1 and a fadeOverlayMaxAlpha of 1.5 becomes 1.0.
     */
    public void clamp() {
        pullAwayDurationMs    = clampLong(pullAwayDurationMs,    300, 5000);
        holdDurationMs        = clampLong(holdDurationMs,        200, 3000);
        pullInDurationMs      = clampLong(pullInDurationMs,      300, 5000);
        reactivePullAwayMs    = clampLong(reactivePullAwayMs,    0,   1500);
        holdChunkWaitMaxMs    = clampLong(holdChunkWaitMaxMs,    0,   10000);
        portalSwapWaitMaxMs   = clampLong(portalSwapWaitMaxMs,   0,   15000);
        pullAwayKeyframes     = clampInt(pullAwayKeyframes,      1,   8);
        pullInKeyframes       = clampInt(pullInKeyframes,        1,   8);
        keyframeHoldMs        = clampLong(keyframeHoldMs,        0,   500);

        maxDistance           = clampDouble(maxDistance,         8.0, 64.0);
        maxHeight             = clampDouble(maxHeight,           4.0, 48.0);
        maxPitchDownDeg       = clampDouble(maxPitchDownDeg,     0.0, 80.0);

        fadeOverlayMaxAlpha   = clampDouble(fadeOverlayMaxAlpha, 0.0, 1.0);
        fovBoostDeg           = clampDouble(fovBoostDeg,         0.0, 30.0);
        cameraThinWallPassBlocks = clampDouble(cameraThinWallPassBlocks, 0.0, 8.0);
        cameraNearPassBlocks  = clampDouble(cameraNearPassBlocks, 0.0, 8.0);

        moveAbortBlocks       = clampDouble(moveAbortBlocks,     0.0, 16.0);
    }

    /**
     * Reads the file if it exists, then clamps and saves in every case, so the first call creates
     * the file with defaults and later calls normalise it.
     */
    public static TransitionConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        TransitionConfig cfg = new TransitionConfig();
        if (Files.exists(path)) {
            try (Reader r = Files.newBufferedReader(path)) {
                // getAsJsonObject throws if the top-level JSON is not an object, and that ends up
                // in the catch the same way a syntax or I/O error does.
                JsonObject j = JsonParser.parseReader(r).getAsJsonObject();
                cfg.readPerField(j);
            } catch (Exception ignored) {
                // Starts over from defaults rather than keeping fields read before the failure;
                // the save below then overwrites the unreadable file with those defaults.
                cfg = new TransitionConfig();
            }
        }
        cfg.clamp();
        saveQuietly(path, cfg);
        return cfg;
    }

    private void readPerField(JsonObject j) {
        // Per-field reads with defaults so older/newer config files keep working.
        enabled = getBool(j, "enabled", enabled);
        pullAwayDurationMs = getLong(j, "pullAwayDurationMs", pullAwayDurationMs);
        holdDurationMs = getLong(j, "holdDurationMs", holdDurationMs);
        pullInDurationMs = getLong(j, "pullInDurationMs", pullInDurationMs);
        reactivePullAwayMs = getLong(j, "reactivePullAwayMs", reactivePullAwayMs);
        animateEndGateway = getBool(j, "animateEndGateway", animateEndGateway);
        holdChunkWaitMaxMs = getLong(j, "holdChunkWaitMaxMs", holdChunkWaitMaxMs);
        portalSwapWaitMaxMs = getLong(j, "portalSwapWaitMaxMs", portalSwapWaitMaxMs);
        pullAwayKeyframes = getInt(j, "pullAwayKeyframes", pullAwayKeyframes);
        pullInKeyframes = getInt(j, "pullInKeyframes", pullInKeyframes);
        keyframeHoldMs = getLong(j, "keyframeHoldMs", keyframeHoldMs);
        maxDistance = getDouble(j, "maxDistance", maxDistance);
        maxHeight = getDouble(j, "maxHeight", maxHeight);
        maxPitchDownDeg = getDouble(j, "maxPitchDownDeg", maxPitchDownDeg);
        wideShotMicroDrift = getBool(j, "wideShotMicroDrift", wideShotMicroDrift);
        hideHudDuringTransition = getBool(j, "hideHudDuringTransition", hideHudDuringTransition);
        fadeOverlayAtHold = getBool(j, "fadeOverlayAtHold", fadeOverlayAtHold);
        fadeOverlayMaxAlpha = getDouble(j, "fadeOverlayMaxAlpha", fadeOverlayMaxAlpha);
        fovBoostDeg = getDouble(j, "fovBoostDeg", fovBoostDeg);
        cameraCollisionCheck = getBool(j, "cameraCollisionCheck", cameraCollisionCheck);
        cameraThinWallPassBlocks = getDouble(j, "cameraThinWallPassBlocks", cameraThinWallPassBlocks);
        cameraNearPassBlocks = getDouble(j, "cameraNearPassBlocks", cameraNearPassBlocks);
        pullAwayEasing = getString(j, "pullAwayEasing", pullAwayEasing);
        pullInEasing = getString(j, "pullInEasing", pullInEasing);
        soundCuesEnabled = getBool(j, "soundCuesEnabled", soundCuesEnabled);
        disableInCreative = getBool(j, "disableInCreative", disableInCreative);
        disableInSpectator = getBool(j, "disableInSpectator", disableInSpectator);
        moveAbortBlocks = getDouble(j, "moveAbortBlocks", moveAbortBlocks);
        animateCustomDimensions = getBool(j, "animateCustomDimensions", animateCustomDimensions);
    }

    /**
     * Creates the config directory if needed and writes the whole object; any failure is dropped,
     * so the in-memory config stays in use even if nothing reaches disk.
     */
    private static void saveQuietly(Path path, TransitionConfig cfg) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(cfg, w);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Clamps before writing, so values changed in memory are stored within the same ranges that
     * load enforces.
     */
    public static void save(TransitionConfig cfg) {
        cfg.clamp();
        saveQuietly(FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME), cfg);
    }

    /**
     * These getters return def both when the key is missing and when its value can't be converted,
     * such as a JSON null, an object, or a non-numeric string for a number. Gson's getAs methods
     * throw in those cases and the catch turns that into the default.
     */
    private static boolean getBool(JsonObject j, String k, boolean def) {
        try { return j.has(k) ? j.get(k).getAsBoolean() : def; } catch (Exception e) { return def; }
    }
    private static long getLong(JsonObject j, String k, long def) {
        try { return j.has(k) ? j.get(k).getAsLong() : def; } catch (Exception e) { return def; }
    }
    private static int getInt(JsonObject j, String k, int def) {
        try { return j.has(k) ? j.get(k).getAsInt() : def; } catch (Exception e) { return def; }
    }
    private static double getDouble(JsonObject j, String k, double def) {
        try { return j.has(k) ? j.get(k).getAsDouble() : def; } catch (Exception e) { return def; }
    }
    private static String getString(JsonObject j, String k, String def) {
        try { return j.has(k) ? j.get(k).getAsString() : def; } catch (Exception e) { return def; }
    }

    /**
     * Raises v to min, then lowers it to max: clampLong(9000, 300, 5000) gives 5000, and
     * clampLong(100, 300, 5000) gives 300.
     */
    private static long clampLong(long v, long min, long max) { return Math.min(max, Math.max(min, v)); }
    private static int clampInt(int v, int min, int max) { return Math.min(max, Math.max(min, v)); }
    private static double clampDouble(double v, double min, double max) { return Math.min(max, Math.max(min, v)); }
}
