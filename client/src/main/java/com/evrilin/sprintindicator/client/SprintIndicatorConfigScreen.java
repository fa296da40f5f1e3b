/*
 * Builds the Cloth Config settings screen from the SprintIndicatorConfig returned by get(), with a
 * General category plus one category per module. Each entry starts from the current value of its
 * config field, and its save consumer writes the chosen value back into that same object.
 * config::save is registered as the saving runnable to store the result. Edits change nothing in
 * the config until the user saves.
 */
package com.evrilin.sprintindicator.client;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SprintIndicatorConfigScreen {

    /**
     * Called by Mod Menu through ModMenuIntegration. parent is the screen the user returns to when
     * this one closes.
     */
    public static Screen create(Screen parent) {
        SprintIndicatorConfig config = SprintIndicatorConfig.get();

        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.literal("SimpleHUD Settings"));
        // Runs when the user saves; the entries' save consumers are what write the new values into
        // config.
        builder.setSavingRunnable(config::save);

        // Categories appear as the screen's tabs in the order they are created here.
        ConfigCategory general = builder.getOrCreateCategory(Component.literal("General"));
        ConfigCategory sprint  = builder.getOrCreateCategory(Component.literal("Sprint"));
        ConfigCategory fps     = builder.getOrCreateCategory(Component.literal("FPS"));
        ConfigCategory ping    = builder.getOrCreateCategory(Component.literal("Ping"));
        ConfigCategory clock   = builder.getOrCreateCategory(Component.literal("Clock"));
        ConfigCategory potion  = builder.getOrCreateCategory(Component.literal("Potion Effects"));
        ConfigCategory armor   = builder.getOrCreateCategory(Component.literal("Armor"));

        // --- General ---
        general.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Layout"), SprintIndicatorConfig.Layout.class, config.layout)
                .setSaveConsumer(v -> config.layout = v)
                .build());

        // combineBoxes decides whether SprintIndicatorClient draws one background per corner or
        // one per text module. The Layout entry above sets whether prepare stacks each corner
        // vertically or horizontally.
        general.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Combine Boxes"), config.combineBoxes)
                .setSaveConsumer(v -> config.combineBoxes = v)
                .build());

        // --- Sprint ---
        sprint.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Enabled"), config.sprintEnabled)
                .setSaveConsumer(v -> config.sprintEnabled = v)
                .build());

        // An enum selector offers every constant of its class, so a new Corner value shows up here
        // automatically. It also needs a case in renderCorner, or it is placed at the top left.
        // This entry sets sprintCorner, while renderStatusBox positions itself by config.corner.
        sprint.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Corner"), SprintIndicatorConfig.Corner.class, config.sprintCorner)
                .setSaveConsumer(v -> config.sprintCorner = v)
                .build());

        // --- FPS ---
        fps.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Enabled"), config.fpsEnabled)
                .setSaveConsumer(v -> config.fpsEnabled = v)
                .build());

        // Like the other Corner entries, this changes fpsCorner only when the screen is saved.
        fps.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Corner"), SprintIndicatorConfig.Corner.class, config.fpsCorner)
                .setSaveConsumer(v -> config.fpsCorner = v)
                .build());

        // --- Ping ---
        ping.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Enabled"), config.pingEnabled)
                .setSaveConsumer(v -> config.pingEnabled = v)
                .build());

        ping.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Corner"), SprintIndicatorConfig.Corner.class, config.pingCorner)
                .setSaveConsumer(v -> config.pingCorner = v)
                .build());

        // --- Clock ---
        clock.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Enabled"), config.clockEnabled)
                .setSaveConsumer(v -> config.clockEnabled = v)
                .build());

        // Only stores clock24Hour; this class does no time formatting itself.
        clock.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("24 Hour Clock"), config.clock24Hour)
                .setSaveConsumer(v -> config.clock24Hour = v)
                .build());

        clock.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Corner"), SprintIndicatorConfig.Corner.class, config.clockCorner)
                .setSaveConsumer(v -> config.clockCorner = v)
                .build());

        // --- Potion Effects ---
        potion.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Enabled"), config.potionEffectsEnabled)
                .setSaveConsumer(v -> config.potionEffectsEnabled = v)
                .build());

        potion.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Corner"), SprintIndicatorConfig.Corner.class, config.potionEffectsCorner)
                .setSaveConsumer(v -> config.potionEffectsCorner = v)
                .build());

        // Only stores the hideVanillaPotionEffects flag; this screen applies no change to the HUD
        // by itself.
        potion.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Hide Vanilla Potion Timers"), config.hideVanillaPotionEffects)
                .setSaveConsumer(v -> config.hideVanillaPotionEffects = v)
                .build());

        // --- Armor ---
        armor.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Enabled"), config.armorEnabled)
                .setSaveConsumer(v -> config.armorEnabled = v)
                .build());

        armor.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Corner"), SprintIndicatorConfig.Corner.class, config.armorCorner)
                .setSaveConsumer(v -> config.armorCorner = v)
                .build());

        // armorLayout is a separate field from config.layout, which prepare reads, so changing one
        // leaves the other as it was.
        armor.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Layout"), SprintIndicatorConfig.Layout.class, config.armorLayout)
                .setSaveConsumer(v -> config.armorLayout = v)
                .build());

        // Offers every ArmorDurabilityDisplay constant and stores the chosen one in
        // armorDurabilityDisplay.
        armor.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Durability Display"),
                        SprintIndicatorConfig.ArmorDurabilityDisplay.class, config.armorDurabilityDisplay)
                .setSaveConsumer(v -> config.armorDurabilityDisplay = v)
                .build());

        armor.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Show Max Durability"), config.armorShowMaxDurability)
                .setSaveConsumer(v -> config.armorShowMaxDurability = v)
                .build());

        armor.addEntry(builder.entryBuilder()
                .startBooleanToggle(Component.literal("Show Held Item Durability"), config.armorShowHeldItem)
                .setSaveConsumer(v -> config.armorShowHeldItem = v)
                .build());

        // Offers every ArmorHeldItemPosition constant and stores the chosen one in
        // armorHeldItemPosition.
        armor.addEntry(builder.entryBuilder()
                .startEnumSelector(Component.literal("Held Item Position"),
                        SprintIndicatorConfig.ArmorHeldItemPosition.class, config.armorHeldItemPosition)
                .setSaveConsumer(v -> config.armorHeldItemPosition = v)
                .build());

        // build() creates the screen from the categories and entries added above.
        return builder.build();
    }
}
