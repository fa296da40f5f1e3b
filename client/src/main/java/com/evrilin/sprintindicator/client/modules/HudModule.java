package com.evrilin.sprintindicator.client.modules;

import com.evrilin.sprintindicator.client.SprintIndicatorConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * One HUD element. The simplest modules override {@link #getText()}; modules
 * drawing bars or icons override {@link #customRendered()} and {@link #render}.
 */
public interface HudModule {
	/** Plain-text value, used when {@link #customRendered()} is {@code false}. */
	String getText();

	/** Whether the user has this module switched on in config. */
	boolean enabled();

	/** Corner this module is pinned to. */
	SprintIndicatorConfig.Corner corner();

	/** Ordering priority among modules. */
	int priority();

	/** Width in pixels including padding. */
	default int getWidth() {
		// Text modules in this package override this, because a width of 0 reserves no space.
		return 0;
	}

	/** Whether this module draws its own graphics rather than rendering text. */
	default boolean customRendered() {
		// When this is false, getText supplies the content and render is not needed.
		return false;
	}

	/** Bounding height for modules where {@link #customRendered()} is true. */
	default int getHeight() {
		// Custom-rendered modules must override this. Returning 0 is also how ArmorModule reports
		// that it has nothing to show.
		return 0;
	}

	/** Render this module. */
	default void render(GuiGraphicsExtractor graphics, int x, int y) {
	}
}
