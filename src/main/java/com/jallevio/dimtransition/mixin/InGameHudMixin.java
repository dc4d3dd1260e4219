package com.jallevio.dimtransition.mixin;

import com.jallevio.dimtransition.transition.TransitionManager;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes reads of the player's {@code portalEffectIntensity} and {@code oPortalEffectIntensity}
 * fields inside {@code GameRenderer.renderLevel} return zero while a transition is active.
 *
 * <p>{@code require = 0} on each redirect so a missing target soft-fails instead of crashing.
 */
@Mixin(value = GameRenderer.class, priority = 900)
public abstract class InGameHudMixin {

    /**
     * Only the reads inside renderLevel are redirected. The player's field keeps its real value
     * everywhere else.
     */
    @Redirect(
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/client/player/LocalPlayer;portalEffectIntensity:F"
        ),
        method = "renderLevel(Lnet/minecraft/client/DeltaTracker;)V",
        require = 0
    )
    private float dimtransition$portalIntensity(LocalPlayer player) {
        // Both the current and previous values read as zero, so any interpolation between them
        // also gives zero.
        return TransitionManager.INSTANCE.isTransitionActive() ? 0F : player.portalEffectIntensity;
    }

    @Redirect(
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/client/player/LocalPlayer;oPortalEffectIntensity:F"
        ),
        method = "renderLevel(Lnet/minecraft/client/DeltaTracker;)V",
        require = 0
    )
    private float dimtransition$portalIntensityPrev(LocalPlayer player) {
        return TransitionManager.INSTANCE.isTransitionActive() ? 0F : player.oPortalEffectIntensity;
    }
}
