// Stand-in for Minecraft's LocalPlayer (stubs/): position, view, game mode, portal effect and
// the last sound it played.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    public float portalEffectIntensity;
    public float oPortalEffectIntensity;
    public Vec3 pos = new Vec3(0, 64, 0);
    public float yRot, xRot;
    public String gameMode = "survival";
    public SoundEvent lastSound;

    public Vec3 position() { return pos; }
    /**
     * Ignores the partial tick and pose; vanilla interpolates and lowers the eyes when crouching.
     */
    public Vec3 getEyePosition(float partialTick) { return pos.add(0, 1.62, 0); }
    public BlockPos blockPosition() { return BlockPos.containing(pos.x, pos.y, pos.z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public boolean isCreative() { return gameMode.equals("creative"); }
    public boolean isSpectator() { return gameMode.equals("spectator"); }
    public void playSound(SoundEvent sound, float volume, float pitch) { lastSound = sound; }
}
