package com.jallevio.dimtransition.transition;

import com.jallevio.dimtransition.config.TransitionConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Runs the transition: PULL_AWAY from the player's eyes to a wide shot, HOLD there while the
 * dimension changes, PULL_IN back to the player's eyes at the arrival point.
 */
public final class TransitionManager {

    public static final TransitionManager INSTANCE = new TransitionManager();

    private static final double TICK_MS = 50.0;
    /** A same-dimension move longer than this within one tick in the End is a gateway jump. */
    private static final double GATEWAY_JUMP_BLOCKS = 100.0;
    /** The wide shot's slow push towards the eyes while holding. */
    private static final double DRIFT_BLOCKS_PER_SECOND = 0.25;
    private static final double COLLISION_STEP = 0.05;
    /** How far in front of a thick wall the camera stops. */
    private static final double WALL_MARGIN = 0.5;

    private TransitionConfig config;
    private TransitionState state = TransitionState.IDLE;
    private int phaseTicks;
    /** reactive: the pull-away runs after the swap, from the arrival point, over reactivePullAwayMs. */
    private boolean reactive, swapped;
    private Boolean savedHideGui;

    private LocalPlayer player;
    private ResourceKey<Level> lastDimension;
    private Vec3 lastPos, startPos;
    /** The player's eyes and view the shot is built around, the wide shot, and the pull-in's start. */
    private Vec3 anchorEyes, wideShot, pullInFrom;
    private float anchorYaw, anchorPitch;
    /** The partial tick of the frame being drawn, which the FOV boost follows too. */
    private float lastPartialTick;

    private TransitionManager() {}

    public void init(TransitionConfig config) {
        this.config = config;
        end();
    }

    public TransitionConfig getConfig() { return config; }
    public TransitionState getState() { return state; }
    public boolean isActive() { return state != TransitionState.IDLE; }
    public boolean isTransitionActive() { return isActive(); }

    public void onEndClientTick(Minecraft client) {
        LocalPlayer p = client.player;
        if (p == null || client.level == null) return;
        player = p;
        ResourceKey<Level> dim = client.level.dimension();
        ResourceKey<Level> from = lastDimension;
        boolean dimensionChanged = from != null && !dim.equals(from);
        boolean gatewayJump = from != null && !dimensionChanged && dim.equals(Level.END)
                && p.position().distanceTo(lastPos) > GATEWAY_JUMP_BLOCKS;
        lastDimension = dim;
        lastPos = p.position();
        phaseTicks++;

        if (isActive() && !config.enabled) {
            end();
        } else if (dimensionChanged) {
            onSwap(client, from, dim);
        } else if (!isActive()) {
            if (gatewayJump && config.animateEndGateway) {
                startReactive(client);
            } else if (inPortal(p) && allowed(p) && (!isCustom(dim) || config.animateCustomDimensions)) {
                startPullAway(client);
            }
        } else {
            advance(client);
        }
        syncHud(client.options);
    }

    private void onSwap(Minecraft client, ResourceKey<Level> from, ResourceKey<Level> to) {
        boolean customAllowed = config.animateCustomDimensions || (!isCustom(from) && !isCustom(to));
        if (!isActive()) {
            if (customAllowed) startReactive(client);
            return;
        }
        if (!customAllowed) {
            end();
            return;
        }
        // Cut to the same wide shot around the arrival point.
        anchor(client);
        swapped = true;
        enter(TransitionState.HOLD);
    }

    private void advance(Minecraft client) {
        LocalPlayer p = client.player;
        double ms = phaseTicks * TICK_MS;
        if (!swapped && !inPortal(p) && config.moveAbortBlocks > 0
                && p.position().distanceTo(startPos) > config.moveAbortBlocks) {
            end();
            return;
        }
        switch (state) {
            case PULL_AWAY -> {
                if (ms >= pullAwayMs()) enter(TransitionState.HOLD);
            }
            case HOLD -> {
                boolean done = swapped
                        ? ms >= config.holdDurationMs && (client.level.hasChunkAt(p.blockPosition())
                                || ms >= config.holdDurationMs + config.holdChunkWaitMaxMs)
                        : ms >= config.holdDurationMs + config.portalSwapWaitMaxMs;
                if (!done) return;
                pullInFrom = holdPos(ms);
                enter(TransitionState.PULL_IN);
                playCue(p, false);
            }
            case PULL_IN -> {
                if (ms >= config.pullInDurationMs) end();
            }
        }
    }

    private void startReactive(Minecraft client) {
        if (config.reactivePullAwayMs <= 0 || !allowed(client.player)) return;
        startPullAway(client);
        reactive = swapped = true;
    }

    private void startPullAway(Minecraft client) {
        anchor(client);
        startPos = client.player.position();
        enter(TransitionState.PULL_AWAY);
        playCue(client.player, true);
    }

    private void anchor(Minecraft client) {
        anchorEyes = client.player.getEyePosition(1F);
        anchorYaw = client.player.getYRot();
        anchorPitch = client.player.getXRot();
        wideShot = computeWideShot(client.level, anchorEyes, anchorYaw);
    }

    private void enter(TransitionState next) {
        state = next;
        phaseTicks = 0;
    }

    private void end() {
        enter(TransitionState.IDLE);
        reactive = swapped = false;
    }

    private boolean allowed(LocalPlayer p) {
        return config.enabled
                && !(config.disableInCreative && p.isCreative())
                && !(config.disableInSpectator && p.isSpectator());
    }

    private static boolean inPortal(LocalPlayer p) { return p.portalEffectIntensity > p.oPortalEffectIntensity; }

    private static boolean isCustom(ResourceKey<Level> dim) {
        return !dim.equals(Level.OVERWORLD) && !dim.equals(Level.NETHER) && !dim.equals(Level.END);
    }

    private void playCue(LocalPlayer p, boolean pullAway) {
        if (!config.soundCuesEnabled) return;
        p.playSound(pullAway ? SoundEvents.PORTAL_TRIGGER : SoundEvents.PORTAL_TRAVEL, 1F, 1F);
    }

    /** Keeps the player's own hideGui while the HUD is hidden, and gives it back afterwards. */
    private void syncHud(Options options) {
        boolean hide = isActive() && config.hideHudDuringTransition;
        if (hide && savedHideGui == null) {
            savedHideGui = options.hideGui;
            options.hideGui = true;
        } else if (!hide && savedHideGui != null) {
            options.hideGui = savedHideGui;
            savedHideGui = null;
        }
    }

    /**
     * Backwards from where the player looks by maxDistance and up by maxHeight. With the
     * collision check, the camera stops in front of the first solid stretch past the near-pass
     * radius that is thicker than the thin-wall pass, or that the shot would end inside.
     */
    private Vec3 computeWideShot(ClientLevel level, Vec3 eyes, float yaw) {
        double r = Math.toRadians(yaw);
        Vec3 target = eyes.add(Math.sin(r) * config.maxDistance, config.maxHeight, -Math.cos(r) * config.maxDistance);
        if (!config.cameraCollisionCheck) return target;
        Vec3 dir = target.subtract(eyes);
        double length = dir.length();
        double wallStart = -1;
        for (double d = 0; d <= length; d += COLLISION_STEP) {
            Vec3 at = eyes.add(dir.scale(d / length));
            boolean solid = d > config.cameraNearPassBlocks
                    && level.getBlockState(BlockPos.containing(at.x, at.y, at.z)).isSolid();
            if (!solid) wallStart = -1;
            else if (wallStart < 0) wallStart = d;
            else if (d - wallStart > config.cameraThinWallPassBlocks) break;
        }
        if (wallStart < 0) return target;
        return eyes.add(dir.scale(Math.max(0, wallStart - WALL_MARGIN) / length));
    }

    private Vec3 holdPos(double ms) {
        if (!config.wideShotMicroDrift) return wideShot;
        double drift = Math.min(DRIFT_BLOCKS_PER_SECOND * ms / 1000.0, wideShot.distanceTo(anchorEyes));
        return wideShot.add(anchorEyes.subtract(wideShot).normalize().scale(drift));
    }

    private double pullAwayMs() { return reactive ? config.reactivePullAwayMs : config.pullAwayDurationMs; }

    /**
     * Fraction of the current pull done: the duration is split into equal keyframe steps, each
     * easing to its keyframe and then resting keyframeHoldMs there.
     */
    private double progress(float partialTick) {
        boolean away = state == TransitionState.PULL_AWAY;
        double duration = away ? pullAwayMs() : config.pullInDurationMs;
        int steps = away ? config.pullAwayKeyframes : config.pullInKeyframes;
        double ms = Math.min((phaseTicks + partialTick) * TICK_MS, duration);
        double step = duration / steps;
        int i = Math.min(steps - 1, (int) (ms / step));
        double move = step - config.keyframeHoldMs;
        double t = move <= 0 ? 1.0 : Math.min(1.0, (ms - i * step) / move);
        double eased = away
                ? Easing.apply(config.pullAwayEasing, t, Easing.Type.EASE_IN_OUT_CUBIC)
                : Easing.apply(config.pullInEasing, t, Easing.Type.EASE_OUT_QUINT);
        return (i + eased) / steps;
    }

    public Vec3 computeCameraPos(float partialTick) {
        lastPartialTick = partialTick;
        return switch (state) {
            case PULL_AWAY -> anchorEyes.lerp(wideShot, progress(partialTick));
            case HOLD -> holdPos((phaseTicks + partialTick) * TICK_MS);
            case PULL_IN -> pullInFrom.lerp(player.getEyePosition(partialTick), progress(partialTick));
            case IDLE -> player.getEyePosition(partialTick);
        };
    }

    /** {yaw, pitch}; the yaw is kept until the pull-in turns it to the player's. */
    public float[] computeCameraRot(float partialTick) {
        float wide = (float) config.maxPitchDownDeg;
        return switch (state) {
            case PULL_AWAY -> new float[] {anchorYaw, lerp(anchorPitch, wide, progress(partialTick))};
            case HOLD -> new float[] {anchorYaw, wide};
            case PULL_IN -> {
                double f = progress(partialTick);
                float turn = ((player.getYRot() - anchorYaw) % 360F + 540F) % 360F - 180F;
                yield new float[] {lerp(anchorYaw, anchorYaw + turn, f), lerp(wide, player.getXRot(), f)};
            }
            case IDLE -> new float[] {player.getYRot(), player.getXRot()};
        };
    }

    private static float lerp(float from, float to, double f) { return (float) (from + (to - from) * f); }

    public float getFovBoost() {
        if (!isActive()) return 0F;
        double f = state == TransitionState.HOLD ? 1.0 : progress(lastPartialTick);
        return (float) (config.fovBoostDeg * (state == TransitionState.PULL_IN ? 1.0 - f : f));
    }

    public void renderFade(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (state != TransitionState.HOLD || !config.fadeOverlayAtHold) return;
        int alpha = (int) Math.round(config.fadeOverlayMaxAlpha * 255.0);
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), alpha << 24);
    }
}
