// Stand-in for Minecraft's GameRenderer (stubs/): sets up the camera and reads the portal
// distortion the frame would draw.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    public float portalDistortion;

    public Camera getMainCamera() { return mainCamera; }

    public void renderLevel(DeltaTracker deltaTracker) {
        mainCamera.update(deltaTracker);
        LocalPlayer player = Minecraft.getInstance().player;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        portalDistortion = player.oPortalEffectIntensity
                + (player.portalEffectIntensity - player.oPortalEffectIntensity) * partialTick;
    }
}
