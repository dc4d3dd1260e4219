// Stand-in for Fabric API's HudRenderCallback (stubs/): drawing after the HUD.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT =
            new Event<>(listeners -> (graphics, delta) -> listeners.forEach(l -> l.onHudRender(graphics, delta)));

    void onHudRender(GuiGraphics drawContext, DeltaTracker tickCounter);
}
