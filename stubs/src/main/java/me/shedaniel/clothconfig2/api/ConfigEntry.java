// Stand-in for one Cloth Config entry: a labelled value that a player can change on the screen,
// written to its save consumer when the screen saves.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ConfigEntry<T> {
    private final Component label;
    private final Consumer<T> saveConsumer;
    private T value;

    private ConfigEntry(Component label, T value, Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.saveConsumer = saveConsumer;
    }

    public Component getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }

    public static class Builder<T> {
        private final Component label;
        private final T value;
        private Consumer<T> saveConsumer;

        Builder(Component label, T value) {
            this.label = label;
            this.value = value;
        }

        public Builder<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public ConfigEntry<T> build() {
            return new ConfigEntry<>(label, value, saveConsumer);
        }
    }
}
