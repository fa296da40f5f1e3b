/*
 * Keeps every HUD setting as a public field on one shared object. The object is built on the first
 * get() from simple-hud.json in the Fabric config directory through Gson, or from the field
 * defaults when there is no file. Callers read and change the fields directly, so a change shows
 * on the next frame. Only save() writes the fields back to disk.
 */
package com.evrilin.sprintindicator.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class SprintIndicatorConfig {
    public enum Corner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT_MIDDLE, RIGHT_MIDDLE }
    public enum Layout { HORIZONTAL, VERTICAL }
    public enum ArmorDurabilityDisplay { NUMBER, PERCENTAGE, BAR }
    public enum ArmorHeldItemPosition { ABOVE, BELOW }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first get(). ModTestBase.restart sets it back to null through reflection, so
     * the next get() reads the file again.
     */
    private static SprintIndicatorConfig instance;

    public Layout layout = Layout.VERTICAL;
    public boolean combineBoxes = false;

    /**
     * Each module kind has its own enabled flag and corner, and modules that share a corner are
     * drawn as one group.
     */
    public boolean sprintEnabled = true;
    public Corner sprintCorner = Corner.TOP_LEFT;
    public boolean fpsEnabled = true;
    public Corner fpsCorner = Corner.TOP_LEFT;
    public boolean pingEnabled = true;
    public Corner pingCorner = Corner.TOP_LEFT;
    public boolean clockEnabled = true;
    public boolean clock24Hour = true;
    public Corner clockCorner = Corner.TOP_LEFT;

    public boolean potionEffectsEnabled = true;
    public Corner potionEffectsCorner = Corner.RIGHT_MIDDLE;
    public boolean hideVanillaPotionEffects = false;

    public boolean armorEnabled = true;
    public Corner armorCorner = Corner.BOTTOM_LEFT;
    public Layout armorLayout = Layout.VERTICAL;
    public ArmorDurabilityDisplay armorDurabilityDisplay = ArmorDurabilityDisplay.NUMBER;
    public boolean armorShowMaxDurability = false;
    public boolean armorShowHeldItem = true;
    public ArmorHeldItemPosition armorHeldItemPosition = ArmorHeldItemPosition.BELOW;

    // The scaled status box has no entry on the settings screen; it is set in the config file.
    public boolean enabled = false;
    public float scale = 1.0f;
    /**
     * The status box places itself in only four corners; LEFT_MIDDLE and RIGHT_MIDDLE fall back to
     * the top left.
     */
    public Corner corner = Corner.TOP_RIGHT;

    public static SprintIndicatorConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("simple-hud.json");
    }

    // Fields missing from the file keep the defaults set above.
    private static SprintIndicatorConfig load() {
        Path file = file();
        // Nothing is written here; the file first appears when save() runs.
        if (!Files.exists(file)) {
            return new SprintIndicatorConfig();
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            return GSON.fromJson(reader, SprintIndicatorConfig.class);
        } catch (IOException e) {
            // A failed read leaves instance null, so the next get() tries the file again.
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            // newBufferedWriter truncates an existing file, so each save replaces its whole
            // contents.
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
