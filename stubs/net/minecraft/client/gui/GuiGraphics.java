// Stand-in for Minecraft's GuiGraphics (stubs/): a screen-sized surface that keeps the alpha of
// the last fill drawn on it.
package net.minecraft.client.gui;

public class GuiGraphics {
    public float lastFillAlpha;

    public int guiWidth() { return 854; }
    public int guiHeight() { return 480; }
    public void fill(int x1, int y1, int x2, int y2, int color) { lastFillAlpha = (color >>> 24) / 255F; }
}
