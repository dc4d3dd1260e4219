/*
 * Drives the TransitionManager singleton tick by tick through onEndClientTick, with the default
 * TransitionConfig and a settable client, player and level. Each test starts from IDLE in the
 * Overworld. A test then changes the portal state, the dimension, the position or the config, and
 * checks the phase and camera. Tick counts follow from 50 ms ticks: the 1200 ms default pull-away
 * needs the starting tick plus 24 more before HOLD.
 */
package com.jallevio.dimtransition.transition;

import static com.jallevio.dimtransition.transition.TransitionState.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jallevio.dimtransition.config.TransitionConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TransitionManagerTest {
    /**
     * The manager is a shared singleton, so init in the set-up is what clears state left by an
     * earlier test.
     */
    final TransitionManager mgr = TransitionManager.INSTANCE;
    final TransitionConfig cfg = new TransitionConfig();
    final Minecraft mc = new Minecraft();
    final LocalPlayer player = new LocalPlayer();

    @BeforeEach
    void standInOverworld() {
        mgr.init(cfg);
        mc.player = player;
        // This first tick records the Overworld as the last dimension, so any later travel counts
        // as a dimension change.
        travel(Level.OVERWORLD);
    }

    void tick(int n) {
        for (; n > 0; n--) mgr.onEndClientTick(mc);
    }

    void travel(ResourceKey<Level> dimension) {
        mc.level = new ClientLevel(dimension);
        tick(1);
    }

    /** Rising intensity: standing in a nether portal. */
    void portal(boolean in) {
        // The manager takes only a rising intensity to mean standing in a portal, so equal values
        // mean outside.
        player.oPortalEffectIntensity = 0.2F;
        player.portalEffectIntensity = in ? 0.3F : 0.2F;
    }

    /** The pull-in, started this tick, ends exactly on the eyes. */
    void assertBackOnEyes() {
        // After 23 ticks, 1150 of the 1200 ms pull-in have passed. The test expects the last
        // keyframe step to have finished easing by then and to be resting on the eyes. The 24th
        // tick reaches 1200 ms and ends the pull-in.
        tick(23);
        assertEquals(PULL_IN, mgr.getState());
        assertEquals(0.0, mgr.computeCameraPos(0F).distanceTo(player.getEyePosition(0F)), 1e-9);
        tick(1);
        assertEquals(IDLE, mgr.getState());
    }

    @Test
    void startsOnlyWhereAllowedAndEndsAtOnceWhenDisabled() {
        cfg.enabled = false;
        portal(true);
        tick(1);
        cfg.enabled = true;
        player.gameMode = "creative";
        tick(1);
        player.gameMode = "spectator";
        tick(1);
        player.gameMode = "survival";
        cfg.animateCustomDimensions = false;
        // On each travel the dimension change is handled ahead of the portal check. While
        // animateCustomDimensions is off, both the arrival at the custom dimension and the leaving
        // of it are refused.
        travel(new ResourceKey<>("mymod:sky"));
        portal(false);
        travel(Level.OVERWORLD);
        cfg.reactivePullAwayMs = 0;
        // A reactive pull-away of 0 ms refuses the Overworld-to-End swap, while 700 ms lets the
        // next swap start one.
        travel(Level.END);
        assertFalse(mgr.isActive());
        cfg.reactivePullAwayMs = 700;
        travel(Level.OVERWORLD);
        assertEquals(PULL_AWAY, mgr.getState());
        cfg.enabled = false;
        tick(1);
        assertFalse(mgr.isActive());
    }

    @Test
    void swapCutsToTheWideShotAndHoldWaitsForTheChunkAtMostTheMax() {
        portal(true);
        tick(25);
        assertEquals(HOLD, mgr.getState());
        ClientLevel nether = new ClientLevel(Level.NETHER);
        nether.chunkTicks = 1000;
        mc.level = nether;
        // The chunk stays unloaded, so the first swap tick re-anchors the wide shot over the new
        // position: x becomes 100 because yaw 0 adds no x offset.
        player.pos = new Vec3(100, 64, 0);
        tick(1);
        assertEquals(100.0, mgr.computeCameraPos(0F).x, 1e-9);
        // The chunk never loads, so HOLD ends only when holdDurationMs plus holdChunkWaitMaxMs is
        // reached; under the defaults that happens on the 56th tick.
        tick(55);
        assertEquals(HOLD, mgr.getState());
        tick(1);
        assertBackOnEyes();
    }

    @Test
    void withoutSwapPullsBackInWhereThePlayerStands() {
        portal(true);
        tick(25);
        portal(false);
        // With no swap, the 96th hold tick reaches holdDurationMs plus portalSwapWaitMaxMs, and
        // the pull-in heads back to where the player still stands.
        tick(95);
        assertEquals(HOLD, mgr.getState());
        tick(1);
        assertBackOnEyes();
    }

    @Test
    void abortsOutsideThePortalOnceMovedTooFarAndHidGuiComesBack() {
        mc.options.hideGui = false;
        portal(true);
        tick(2);
        player.pos = player.pos.add(4, 0, 0);
        // Still in the portal, a 4-block move does not abort, and the HUD is already hidden.
        tick(1);
        assertTrue(mc.options.hideGui);
        portal(false);
        // A limit of 0 turns the move check off, so the same 4 blocks outside the portal keep it
        // running; with a limit of 3 they end it and restore hideGui.
        cfg.moveAbortBlocks = 0;
        tick(1);
        assertTrue(mgr.isActive());
        cfg.moveAbortBlocks = 3;
        tick(1);
        assertFalse(mgr.isActive());
        assertFalse(mc.options.hideGui);
    }

    @Test
    void curveNamesMatchUnderATurkishLocale() {
        Locale before = Locale.getDefault();
        // Under Turkish rules a lowercase i changes case to a dotted capital, so a lookup that
        // changes case with the default locale would miss "linear".
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            assertEquals(0.5, Easing.apply("linear", 0.5, Easing.Type.EASE_OUT_QUINT));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Solid blocks on the line from the eyes to the wide shot, between two distances. */
    double wideShotDistanceWithWall(double from, double to) {
        Vec3 eyes = player.getEyePosition(0F);
        // Travel first gives a fresh level; init then clears any pull-away that the travel tick
        // started, since the portal flag stays set from the previous call.
        travel(Level.OVERWORLD);
        for (double d = from; d <= to; d += 0.05) {
            // With yaw 0 and the default distance 32 and height 22, the wide shot lies along (0,
            // 22, -32), so these blocks sit on the camera's path.
            Vec3 at = eyes.add(new Vec3(0, 22, -32).normalize().scale(d));
            mc.level.solidBlocks.add(BlockPos.containing(at.x, at.y, at.z));
        }
        mgr.init(cfg);
        portal(true);
        tick(25);
        return mgr.computeCameraPos(0F).distanceTo(eyes);
    }

    @Test
    void collisionPassesNearBlocksAndThinWallsButStopsBeforeThickOnes() {
        cfg.wideShotMicroDrift = false;
        double full = Math.hypot(32, 22);
        // Under the defaults, a wall from 1 to 2 blocks lies inside the near-pass radius, and a
        // 1.5-block wall at 10 is thin enough to pass. Both leave the full hypot(32, 22) ≈ 38.8.
        assertEquals(full, wideShotDistanceWithWall(1, 2), 1e-6);
        assertEquals(full, wideShotDistanceWithWall(10, 11.5), 1e-6);
        // A 5-block wall is thick, so the camera stops 0.5 short of where solid blocks begin.
        // Whole-block rounding can start the wall before 10, hence the 7 to 10 range.
        double stopped = wideShotDistanceWithWall(10, 15);
        assertTrue(stopped > 7 && stopped < 10, "stopped at " + stopped);
    }
}
