// Stand-in for Minecraft's Options (stubs/): the HUD toggle.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
