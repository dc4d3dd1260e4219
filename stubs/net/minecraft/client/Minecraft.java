// Stand-in for Minecraft's client (stubs/): the player, level, options and renderer.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    /**
     * These options start at defaults, unlike the game's, which are loaded from the options file.
     */
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }
}
