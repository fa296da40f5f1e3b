/*
 * Shows the client's frame rate as "N FPS", with a width fixed from a three-digit sample.
 */
package com.evrilin.sprintindicator.client.modules;

import com.evrilin.sprintindicator.client.SprintIndicatorConfig;

import net.minecraft.client.Minecraft;

/**
 * Frames-per-second counter sourced from {@link Minecraft#getFps()}.
 */
public class FpsModule implements HudModule {
	@Override
	public String getText() {
		return Minecraft.getInstance().getFps() + " FPS";
	}

	@Override
	public boolean enabled() {
		return SprintIndicatorConfig.get().fpsEnabled;
	}

	@Override
	public SprintIndicatorConfig.Corner corner() {
		return SprintIndicatorConfig.get().fpsCorner;
	}

	@Override
	public int priority() {
		return 0;
	}

	@Override
	public int getWidth() {
		// Measured from "999 FPS" plus 8 pixels of padding rather than from the live number.
		return Minecraft.getInstance().font.width("999 FPS") + 8;
	}
}
