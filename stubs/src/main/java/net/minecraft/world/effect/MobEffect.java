// Stand-in for Minecraft's MobEffect: a status effect known by its display name.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final Component displayName;

    public MobEffect(String displayName) {
        this.displayName = Component.literal(displayName);
    }

    public Component getDisplayName() {
        return displayName;
    }
}
