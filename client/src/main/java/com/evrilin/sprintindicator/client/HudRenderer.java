package com.evrilin.sprintindicator.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.ARGB;

public final class HudRenderer {
    private HudRenderer() {
    }

    /** The translucent black background box shared by the HUD modules. */
    public static void drawBox(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, ARGB.color(150, 0, 0, 0));
    }
}
