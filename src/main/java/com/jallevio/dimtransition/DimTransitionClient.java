/*
 * Client entry point: loads the transition settings, passes them to the shared TransitionManager,
 * then hooks its per-tick update and HUD fade drawing into Fabric's client events.
 */
package com.jallevio.dimtransition;

import com.jallevio.dimtransition.config.TransitionConfig;
import com.jallevio.dimtransition.transition.TransitionManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimTransitionClient implements ClientModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger("dimtransition");

    @Override
    public void onInitializeClient() {
        // Init runs before either callback is registered, so the manager already has its config
        // when the first tick or HUD frame reaches it.
        TransitionConfig config = TransitionConfig.load();
        TransitionManager.INSTANCE.init(config);

        ClientTickEvents.END_CLIENT_TICK.register(TransitionManager.INSTANCE::onEndClientTick);
        HudRenderCallback.EVENT.register(TransitionManager.INSTANCE::renderFade);

        LOGGER.info("DimTransition active (enabled={})", config.enabled);
    }
}
