/*
 * Builds the Cloth Config settings screen for the transitions, with the entries grouped into four
 * categories. It edits a single TransitionConfig object: the manager's current one, or a freshly
 * loaded one when the manager has none. Each entry starts from that object's current value, and
 * its save consumer writes the user's choice back into the same object. The saving runnable then
 * passes that object to TransitionConfig.save. Easing choices are stored as enum names and read
 * back through parseEasing, so a bad stored name falls back to a default instead of failing.
 */
package com.jallevio.dimtransition.compat;

import com.jallevio.dimtransition.config.TransitionConfig;
import com.jallevio.dimtransition.transition.Easing;
import com.jallevio.dimtransition.transition.TransitionManager;

import java.util.Locale;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Builds the Cloth Config settings screen.
 */
public final class ClothScreenFactory {

    /**
     * Only static methods; never instantiated.
     */
    private ClothScreenFactory() {}

    /**
     * Creates a new screen on every call, with parent as the screen to return to; nothing in the
     * config changes until the user saves.
     */
    public static Screen build(Screen parent) {
        TransitionConfig c = TransitionManager.INSTANCE.getConfig();
        // When the manager returns null, the screen edits a freshly loaded config, and that
        // object, not the manager's, is the one that gets saved.
        if (c == null) c = TransitionConfig.load();
        // A separate final local is needed because c may be reassigned above, and the lambdas
        // below can only capture effectively final locals.
        final TransitionConfig cfg = c;

        // The saving runnable captures cfg, so it persists whatever values the entries' save
        // consumers have written into that same object.
        ConfigBuilder b = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.literal("DimTransition"))
                .setSavingRunnable(() -> TransitionConfig.save(cfg));
        ConfigEntryBuilder eb = b.entryBuilder();

        // ---------------- General ----------------
        ConfigCategory general = b.getOrCreateCategory(Component.literal("General"));
        // setDefaultValue only sets what the entry's reset button restores; the value shown at
        // first is the current field in cfg.
        general.addEntry(eb.startBooleanToggle(Component.literal("Enabled"), cfg.enabled)
                .setDefaultValue(true)
                .setSaveConsumer(v -> cfg.enabled = v)
                .setTooltip(Component.literal("Disable entirely without uninstalling"))
                .build());
        general.addEntry(eb.startBooleanToggle(Component.literal("Disable in Creative"), cfg.disableInCreative)
                .setDefaultValue(true)
                .setSaveConsumer(v -> cfg.disableInCreative = v)
                .setTooltip(Component.literal("Instant teleport + flying break the cinematic"))
                .build());
        general.addEntry(eb.startBooleanToggle(Component.literal("Disable in Spectator"), cfg.disableInSpectator)
                .setDefaultValue(true)
                .setSaveConsumer(v -> cfg.disableInSpectator = v)
                .build());
        // The field refuses values outside 0 to 16, so a value typed outside that range cannot be
        // saved.
        general.addEntry(eb.startDoubleField(Component.literal("Abort when moved (blocks)"), cfg.moveAbortBlocks)
                .setDefaultValue(3.0)
                .setMin(0.0).setMax(16.0)
                .setSaveConsumer(v -> cfg.moveAbortBlocks = v)
                .setTooltip(Component.literal("0 = off. Pre-swap & outside portal only"))
                .build());
        general.addEntry(eb.startBooleanToggle(Component.literal("Animate End Gateway"), cfg.animateEndGateway)
                .setDefaultValue(true)
                .setSaveConsumer(v -> cfg.animateEndGateway = v)
                .setTooltip(Component.literal("Same-dimension long jumps from gateways"))
                .build());
        general.addEntry(eb.startBooleanToggle(Component.literal("Animate custom dimensions"), cfg.animateCustomDimensions)
                .setDefaultValue(true)
                .setSaveConsumer(v -> cfg.animateCustomDimensions = v)
                .setTooltip(Component.literal("Off = modded-dimension trips stay vanilla"))
                .build());

        // ---------------- Timing ----------------
        ConfigCategory timing = b.getOrCreateCategory(Component.literal("Timing & Keyframes"));
        // Each timing field is limited by its setMin and setMax; for example, 200 typed into
        // Pull-away is below its minimum of 300 and cannot be saved, while the reactive pull-away,
        // keyframe hold and both wait fields allow 0.
        timing.addEntry(eb.startLongField(Component.literal("Pull-away (ms)"), cfg.pullAwayDurationMs)
                .setDefaultValue(1200L).setMin(300L).setMax(5000L)
                .setSaveConsumer(v -> cfg.pullAwayDurationMs = v).build());
        timing.addEntry(eb.startLongField(Component.literal("Hold (ms)"), cfg.holdDurationMs)
                .setDefaultValue(800L).setMin(200L).setMax(3000L)
                .setSaveConsumer(v -> cfg.holdDurationMs = v).build());
        timing.addEntry(eb.startLongField(Component.literal("Pull-in (ms)"), cfg.pullInDurationMs)
                .setDefaultValue(1200L).setMin(300L).setMax(5000L)
                .setSaveConsumer(v -> cfg.pullInDurationMs = v).build());
        timing.addEntry(eb.startLongField(Component.literal("Reactive pull-away (ms)"), cfg.reactivePullAwayMs)
                .setDefaultValue(700L).setMin(0L).setMax(1500L)
                .setSaveConsumer(v -> cfg.reactivePullAwayMs = v)
                .setTooltip(Component.literal("Post-swap theater for End/gateway. 0 = skip"))
                .build());
        timing.addEntry(eb.startLongField(Component.literal("Hold per keyframe (ms)"), cfg.keyframeHoldMs)
                .setDefaultValue(100L).setMin(0L).setMax(500L)
                .setSaveConsumer(v -> cfg.keyframeHoldMs = v)
                .setTooltip(Component.literal("80-120 feels stepwise"))
                .build());
        // The slider's own bounds, 1 and 8 inclusive, limit the keyframe count, so this screen can
        // never store zero keyframes.
        timing.addEntry(eb.startIntSlider(Component.literal("Pull-away keyframes"), cfg.pullAwayKeyframes, 1, 8)
                .setDefaultValue(4).setSaveConsumer(v -> cfg.pullAwayKeyframes = v).build());
        timing.addEntry(eb.startIntSlider(Component.literal("Pull-in keyframes"), cfg.pullInKeyframes, 1, 8)
                .setDefaultValue(4).setSaveConsumer(v -> cfg.pullInKeyframes = v).build());
        timing.addEntry(eb.startLongField(Component.literal("Max chunk wait (ms)"), cfg.holdChunkWaitMaxMs)
                .setDefaultValue(2000L).setMin(0L).setMax(10000L)
                .setSaveConsumer(v -> cfg.holdChunkWaitMaxMs = v)
                .setTooltip(Component.literal("Extends HOLD on first visit"))
                .build());
        timing.addEntry(eb.startLongField(Component.literal("Max teleport wait (ms)"), cfg.portalSwapWaitMaxMs)
                .setDefaultValue(4000L).setMin(0L).setMax(15000L)
                .setSaveConsumer(v -> cfg.portalSwapWaitMaxMs = v)
                .setTooltip(Component.literal("Syncs with survival portal delay"))
                .build());

        // ---------------- Camera ----------------
        ConfigCategory camera = b.getOrCreateCategory(Component.literal("Camera"));
        camera.addEntry(eb.startDoubleField(Component.literal("Max distance (blocks)"), cfg.maxDistance)
                .setDefaultValue(32.0).setMin(8.0).setMax(64.0)
                .setSaveConsumer(v -> cfg.maxDistance = v).build());
        camera.addEntry(eb.startDoubleField(Component.literal("Max height (blocks)"), cfg.maxHeight)
                .setDefaultValue(22.0).setMin(4.0).setMax(48.0)
                .setSaveConsumer(v -> cfg.maxHeight = v).build());
        camera.addEntry(eb.startDoubleField(Component.literal("Pitch down (°)"), cfg.maxPitchDownDeg)
                .setDefaultValue(35.0).setMin(0.0).setMax(80.0)
                .setSaveConsumer(v -> cfg.maxPitchDownDeg = v).build());
        camera.addEntry(eb.startDoubleField(Component.literal("FOV boost (°)"), cfg.fovBoostDeg)
                .setDefaultValue(10.0).setMin(0.0).setMax(30.0)
                .setSaveConsumer(v -> cfg.fovBoostDeg = v).build());
        // The starting selection comes from parseEasing, using the same constant as the reset
        // value as its fallback, so a missing or unknown stored name shows as EASE_IN_OUT_CUBIC.
        // Saving stores v.name(), such as "EASE_IN_OUT_CUBIC", which parseEasing reads back
        // exactly.
        camera.addEntry(eb.startEnumSelector(Component.literal("Pull-away easing"),
                        Easing.Type.class, parseEasing(cfg.pullAwayEasing, Easing.Type.EASE_IN_OUT_CUBIC))
                .setDefaultValue(Easing.Type.EASE_IN_OUT_CUBIC)
                .setSaveConsumer(v -> cfg.pullAwayEasing = v.name()).build());
        // Same round trip as the pull-away easing, but both the fallback and the reset value are
        // EASE_OUT_QUINT.
        camera.addEntry(eb.startEnumSelector(Component.literal("Pull-in easing"),
                        Easing.Type.class, parseEasing(cfg.pullInEasing, Easing.Type.EASE_OUT_QUINT))
                .setDefaultValue(Easing.Type.EASE_OUT_QUINT)
                .setSaveConsumer(v -> cfg.pullInEasing = v.name()).build());
        camera.addEntry(eb.startBooleanToggle(Component.literal("Wide-shot micro-drift"), cfg.wideShotMicroDrift)
                .setDefaultValue(true).setSaveConsumer(v -> cfg.wideShotMicroDrift = v).build());
        camera.addEntry(eb.startBooleanToggle(Component.literal("Camera collision check"), cfg.cameraCollisionCheck)
                .setDefaultValue(true).setSaveConsumer(v -> cfg.cameraCollisionCheck = v).build());
        camera.addEntry(eb.startDoubleField(Component.literal("Near pass radius (blocks)"), cfg.cameraNearPassBlocks)
                .setDefaultValue(3.5).setMin(0.0).setMax(8.0)
                .setSaveConsumer(v -> cfg.cameraNearPassBlocks = v)
                .setTooltip(Component.literal("Blocks near the eyes are always passed through"))
                .build());
        camera.addEntry(eb.startDoubleField(Component.literal("Thin-wall pass (blocks)"), cfg.cameraThinWallPassBlocks)
                .setDefaultValue(3.0).setMin(0.0).setMax(8.0)
                .setSaveConsumer(v -> cfg.cameraThinWallPassBlocks = v).build());

        // ---------------- Visual ----------------
        ConfigCategory visual = b.getOrCreateCategory(Component.literal("Visual & Audio"));
        visual.addEntry(eb.startBooleanToggle(Component.literal("Hide HUD"), cfg.hideHudDuringTransition)
                .setDefaultValue(true).setSaveConsumer(v -> cfg.hideHudDuringTransition = v).build());
        visual.addEntry(eb.startBooleanToggle(Component.literal("Fade at hold"), cfg.fadeOverlayAtHold)
                .setDefaultValue(true).setSaveConsumer(v -> cfg.fadeOverlayAtHold = v).build());
        // Limited to 0 through 1, so the stored alpha stays a fraction; the reset button restores
        // 0.4.
        visual.addEntry(eb.startDoubleField(Component.literal("Max fade alpha"), cfg.fadeOverlayMaxAlpha)
                .setDefaultValue(0.4).setMin(0.0).setMax(1.0)
                .setSaveConsumer(v -> cfg.fadeOverlayMaxAlpha = v).build());
        // Unlike the other toggles on this screen, its reset value is false.
        visual.addEntry(eb.startBooleanToggle(Component.literal("Sound cues"), cfg.soundCuesEnabled)
                .setDefaultValue(false).setSaveConsumer(v -> cfg.soundCuesEnabled = v).build());

        // Building only assembles the screen; cfg is changed later, when the user saves and the
        // save consumers run.
        return b.build();
    }

    /**
     * Turns a stored easing name into an enum constant, ignoring case and surrounding whitespace,
     * and returns fallback for null or unrecognized names.
     */
    private static Easing.Type parseEasing(String name, Easing.Type fallback) {
        // Locale.ROOT keeps the uppercasing the same under every user locale, which matters for
        // names containing 'i'. For example, " ease_out_quint " becomes "EASE_OUT_QUINT" and
        // matches, while "bounce" makes valueOf throw IllegalArgumentException, which is caught
        // and turned into the fallback.
        try { return name == null ? fallback : Easing.Type.valueOf(name.trim().toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException e) { return fallback; }
    }
}
