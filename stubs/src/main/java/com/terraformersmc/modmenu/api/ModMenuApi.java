// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint through which the mod list opens a
// mod's settings.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
