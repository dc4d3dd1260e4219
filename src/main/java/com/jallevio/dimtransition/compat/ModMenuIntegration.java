package com.jallevio.dimtransition.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Registers the mod's settings screen with Mod Menu.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The method reference satisfies ConfigScreenFactory; Mod Menu supplies the parent screen.
        return DimConfigScreens::open;
    }
}
