// Stand-in for Minecraft's SoundEvents (stubs/): the vanilla portal sounds.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent PORTAL_TRIGGER = new SoundEvent("minecraft:block.portal.trigger");
    public static final SoundEvent PORTAL_TRAVEL = new SoundEvent("minecraft:block.portal.travel");

    private SoundEvents() {}
}
