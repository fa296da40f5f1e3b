/*
 * Drives the mod's settings screen as the mod list would, opening it over a plain parent screen
 * and finding entries by tab and label. Saving must update the live config, the config file and
 * the next HUD frame, while cancelling changes neither. A restart must reload the saved file, and
 * fields the file lacks keep the defaults of a new SprintIndicatorConfig.
 */
package com.evrilin.sprintindicator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class SettingsTest extends ModTestBase {
    /**
     * This is the parent screen, and both save and cancel are expected to return to it.
     */
    private final Screen modList = new Screen(Component.literal("Mods"));

    private ConfigScreen open() {
        // The mod list is made the current screen before opening, because the assertions expect
        // the settings screen to go back to it.
        client.setScreen(modList);
        return (ConfigScreen) Main.openModSettings(client);
    }

    @SuppressWarnings("unchecked")
    private static <T> ConfigEntry<T> entry(ConfigScreen screen, String tab, String label) {
        // getEntry throws IllegalArgumentException when no tab and label match, so a renamed tab
        // or label fails the test at this call.
        return (ConfigEntry<T>) screen.getEntry(tab, label);
    }

    @Test
    void savedSettingsReachConfigFileAndNextFrame() throws Exception {
        only("fps", "ping");
        // The 12-hour clock is set before opening, so a false toggle on the Clock tab shows the
        // screen reads the current config.
        config().clock24Hour = false;
        ConfigScreen screen = open();
        assertSame(screen, client.screen);
        assertEquals("SimpleHUD Settings", screen.getTitle().getString());
        List<String> tabs = new ArrayList<>();
        for (ConfigCategory tab : screen.getCategories()) {
            tabs.add(tab.getName().getString());
        }
        // The tabs appear in creation order, because getOrCreateCategory appends each new name to
        // the end.
        assertEquals(List.of("General", "Sprint", "FPS", "Ping", "Clock", "Potion Effects", "Armor"), tabs);
        assertEquals(false, entry(screen, "Clock", "24 Hour Clock").getValue());
        assertEquals(SprintIndicatorConfig.Corner.TOP_LEFT, entry(screen, "FPS", "Corner").getValue());

        entry(screen, "FPS", "Corner").setValue(SprintIndicatorConfig.Corner.BOTTOM_RIGHT);
        entry(screen, "Ping", "Enabled").setValue(false);
        // Save passes each entry to its save consumer before the saving runnable runs, so the
        // runnable sees the new values.
        screen.save();

        assertSame(modList, client.screen);
        assertEquals(SprintIndicatorConfig.Corner.BOTTOM_RIGHT, config().fpsCorner);
        assertFalse(config().pingEnabled);
        // The whole JSON pair is matched as text, spacing included.
        assertTrue(Files.readString(configFile()).contains("\"fpsCorner\": \"BOTTOM_RIGHT\""));
        // The 427x240 window leaves 4 px at the right and bottom edges (427-423, 240-236). The
        // text "60 FPS" is 6 characters of 6 px, so 36 px wide, starting 7 px into the 50 px box
        // (373 to 423).
        assertEquals(List.of("fill 373,219 to 423,236 #96000000", "text \"60 FPS\" at 380,223 #FFFFFFFF"), frame());
    }

    @Test
    void cancelChangesNothing() {
        ConfigScreen screen = open();
        entry(screen, "General", "Combine Boxes").setValue(true);
        // Cancel only switches back to the parent and runs no save consumer.
        screen.cancel();

        assertSame(modList, client.screen);
        assertFalse(config().combineBoxes);
        assertFalse(Files.exists(configFile()));
    }

    @Test
    void nextStartReadsTheSavedFile() throws Exception {
        SprintIndicatorConfig saved = config();
        saved.armorDurabilityDisplay = SprintIndicatorConfig.ArmorDurabilityDisplay.BAR;
        saved.scale = 2.5f;
        saved.save();
        restart();

        // A new config object shows the values below came from the file, not from the old
        // instance.
        assertNotSame(saved, config());
        assertEquals(SprintIndicatorConfig.ArmorDurabilityDisplay.BAR, config().armorDurabilityDisplay);
        assertEquals(2.5f, config().scale);
    }

    @Test
    void missingFileOrFieldsKeepTheDefaults() throws Exception {
        SprintIndicatorConfig defaults = new SprintIndicatorConfig();
        assertEquals(defaults.armorCorner, config().armorCorner);
        assertEquals(defaults.sprintEnabled, config().sprintEnabled);

        // The file names only fpsCorner, so every other field must come back as its default.
        Files.writeString(configFile(), "{\"fpsCorner\": \"LEFT_MIDDLE\"}");
        restart();
        assertEquals(SprintIndicatorConfig.Corner.LEFT_MIDDLE, config().fpsCorner);
        assertEquals(defaults.armorCorner, config().armorCorner);
        assertEquals(defaults.scale, config().scale);
    }
}
