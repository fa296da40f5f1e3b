/*
 * Reports the player's movement state as one word, checked in order: flying, then sneaking, then
 * the sprint key, otherwise walking. Visibility and corner come from the shared config.
 */
package com.evrilin.sprintindicator.client.modules;

import com.evrilin.sprintindicator.client.SprintIndicatorConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class SprintModule implements HudModule {

    @Override
    public String getText() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return "";
        if (player.getAbilities().flying) return "Flying";
        if (player.isCrouching()) return "Sneaking";
        // Sprinting is reported from whether the sprint key is held, so an earlier flying or
        // sneaking state takes precedence.
        if (Minecraft.getInstance().options.keySprint.isDown()) return "Sprinting";
        return "Walking";
    }

    @Override
    public boolean enabled() {
        return SprintIndicatorConfig.get().sprintEnabled;
    }

    @Override
    public SprintIndicatorConfig.Corner corner() {
        return SprintIndicatorConfig.get().sprintCorner;
    }

    @Override
    public int priority() {
        return 2;
    }

    @Override
    public int getWidth() {
        // Width is sized from the label "Sprinting" plus 8, not from the current text, so it does
        // not change as the state changes.
        return Minecraft.getInstance().font.width("Sprinting") + 8;
    }
}
