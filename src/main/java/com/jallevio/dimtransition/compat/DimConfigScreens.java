package com.jallevio.dimtransition.compat;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Entry point for the mod's settings screen. Builds a Cloth Config screen
 * if Cloth Config is available, otherwise returns a notice screen.
 */
public final class DimConfigScreens {

    private DimConfigScreens() {}

    public static Screen open(Screen parent) {
        // Checked before touching ClothScreenFactory, whose Cloth Config imports exist only when
        // that mod is installed; the id must match Cloth Config's mod id.
        if (FabricLoader.getInstance().isModLoaded("cloth-config")) {
            return ClothScreenFactory.build(parent);
        }
        return new GenericMessageScreen(Component.literal(
                "DimTransition needs Cloth Config for the settings screen. "
                        + "Install Cloth Config (version 26.2) or edit config/dimtransition.json manually."));
    }
}
