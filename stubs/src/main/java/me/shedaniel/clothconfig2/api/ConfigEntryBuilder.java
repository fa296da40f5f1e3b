// Stand-in for Cloth Config's entry builder: a toggle holds a Boolean, an enum selector one
// constant of its enum.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public ConfigEntry.Builder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new ConfigEntry.Builder<>(label, value);
    }

    public <T extends Enum<T>> ConfigEntry.Builder<T> startEnumSelector(Component label, Class<T> type, T value) {
        return new ConfigEntry.Builder<>(label, value);
    }
}
