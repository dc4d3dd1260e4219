/*
 * Mixin into Camera that, while TransitionManager reports an active transition, replaces the
 * position and rotation vanilla just set in update with values the manager computes for the
 * current partial tick. It also adds the manager's FOV boost to every getFov result.
 */
package com.jallevio.dimtransition.mixin;

import com.jallevio.dimtransition.transition.TransitionManager;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the camera during an active transition. Runs at the TAIL of Camera.update, after
 * vanilla has set its own position and rotation, and adds the transition FOV boost.
 */
@Mixin(value = Camera.class, priority = 900)
public abstract class CameraMixin {
    @Shadow protected abstract void setPosition(Vec3 pos);
    @Shadow protected abstract void setRotation(float yaw, float pitch);
    @Shadow public abstract Vec3 position();

    @Inject(at = @At("TAIL"), method = "update(Lnet/minecraft/client/DeltaTracker;)V")
    private void dimtransition$overrideCamera(DeltaTracker deltaTracker, CallbackInfo ci) {
        TransitionManager mgr = TransitionManager.INSTANCE;
        // Outside a transition the camera keeps vanilla's values untouched.
        if (!mgr.isActive()) return;

        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        setPosition(mgr.computeCameraPos(partialTick));
        float[] yawPitch = mgr.computeCameraRot(partialTick);
        // The manager's array carries yaw at index 0 and pitch at index 1, the order setRotation
        // takes.
        setRotation(yawPitch[0], yawPitch[1]);
    }

    @ModifyReturnValue(at = @At("RETURN"), method = "getFov")
    private float dimtransition$fovBoost(float original) {
        // This is not gated by isActive, so getFovBoost alone decides when a nonzero boost
        // applies.
        return original + TransitionManager.INSTANCE.getFovBoost();
    }
}
