/*
 * Gives Mod Menu a config screen factory that opens SprintIndicatorConfigScreen over the calling
 * screen.
 */
package com.evrilin.sprintindicator.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SprintIndicatorConfigScreen::create;
    }
}
