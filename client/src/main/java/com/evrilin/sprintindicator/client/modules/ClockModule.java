/*
 * Returns the current wall-clock time as text, reformatting only when the second of the day
 * changes and returning the cached string otherwise. Its width is fixed from a sample string
 * rather than the live text.
 */
package com.evrilin.sprintindicator.client.modules;

import com.evrilin.sprintindicator.client.SprintIndicatorConfig;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.Minecraft;

/**
 * Real-world time-of-day clock, formatted in either 24-hour or 12-hour style.
 */
public class ClockModule implements HudModule {
	private static final DateTimeFormatter FORMAT_24H = DateTimeFormatter.ofPattern("HH:mm");
	private static final DateTimeFormatter FORMAT_12H = DateTimeFormatter.ofPattern("h:mm a");

	/** Avoids redundant formatting within the same second. */
	private long cachedSecondOfDay = -1;
	private String cachedText = "";

	@Override
	public String getText() {
		long secondOfDay = LocalTime.now().toSecondOfDay();
		// The 12/24-hour setting is read only when the second changes, so flipping it shows within
		// about a second.
		if (secondOfDay != cachedSecondOfDay) {
			cachedSecondOfDay = secondOfDay;
			cachedText = LocalTime.now().format(SprintIndicatorConfig.get().clock24Hour ? FORMAT_24H : FORMAT_12H);
		}
		return cachedText;
	}

	@Override
	public boolean enabled() {
		return SprintIndicatorConfig.get().clockEnabled;
	}

	@Override
	public SprintIndicatorConfig.Corner corner() {
		return SprintIndicatorConfig.get().clockCorner;
	}

	@Override
	public int priority() {
		return 1;
	}

	@Override
	public int getWidth() {
		Minecraft client = Minecraft.getInstance();
		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		if (config.clock24Hour) {
			// Width is measured from a sample string plus 8 pixels of padding, so it stays the
			// same from minute to minute.
			return client.font.width("23:59") + 8;
		}
		return client.font.width("12:59 PM") + 8;
	}
}
