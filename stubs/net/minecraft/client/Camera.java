// Stand-in for Minecraft's Camera (stubs/): vanilla places it at the player's eyes and view.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;

    public void update(DeltaTracker deltaTracker) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Always first person here; vanilla also places third-person cameras away from the eyes.
        setPosition(player.getEyePosition(deltaTracker.getGameTimeDeltaPartialTick(true)));
        setRotation(player.getYRot(), player.getXRot());
    }

    protected void setPosition(Vec3 pos) { position = pos; }
    protected void setRotation(float yaw, float pitch) { yRot = yaw; xRot = pitch; }
    public Vec3 position() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public float getFov() { return 70F; }
}
