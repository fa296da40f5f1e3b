// Stand-in for the settings screen Cloth Config builds. Save writes every entry to its save
// consumer, then runs the saving runnable; cancel writes nothing. Both go back to the parent screen.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    ConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    public ConfigEntry<?> getEntry(String category, String label) {
        for (ConfigCategory tab : categories) {
            if (tab.getName().getString().equals(category)) {
                for (ConfigEntry<?> entry : tab.getEntries()) {
                    if (entry.getLabel().getString().equals(label)) {
                        return entry;
                    }
                }
            }
        }
        throw new IllegalArgumentException("No entry " + category + " / " + label);
    }

    public void save() {
        for (ConfigCategory category : categories) {
            for (ConfigEntry<?> entry : category.getEntries()) {
                entry.save();
            }
        }
        if (savingRunnable != null) {
            savingRunnable.run();
        }
        Minecraft.getInstance().setScreen(parent);
    }

    /**
     * cancel() goes straight back to the parent even after entries were changed, whereas Cloth
     * Config's screen first asks whether to discard the unsaved edits.
     */
    public void cancel() {
        Minecraft.getInstance().setScreen(parent);
    }
}
