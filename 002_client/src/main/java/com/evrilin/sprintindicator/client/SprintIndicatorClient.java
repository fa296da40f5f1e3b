package com.evrilin.sprintindicator.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

public class SprintIndicatorClient implements ClientModInitializer {
	private static final int PADDING = 4;
	private static final int BOX_PADDING = 4;

	@Override
	public void onInitializeClient() {
		// Registered before the vanilla chat layer, so chat text draws over the box when they
		// overlap.
		HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
				Identifier.fromNamespaceAndPath("sprint-indicator", "status_indicator"),
				SprintIndicatorClient::render);
	}

	private static void render(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		if (!config.enabled) {
			return;
		}

		Minecraft client = Minecraft.getInstance();
		LocalPlayer player = client.player;

		if (player == null) {
			return;
		}

		String status = getStatus(player);
		float scale = config.scale;
		// Sizes are truncated to whole pixels; at scale 1.5, a 50-wide label gives 75, plus 12 of
		// padding, for a box 87 wide.
		int textWidth = (int) (client.font.width(status) * scale);
		int textHeight = (int) (client.font.lineHeight * scale);
		int boxWidth = textWidth + (int) (BOX_PADDING * 2 * scale);
		int boxHeight = textHeight + (int) (BOX_PADDING * 2 * scale);

		int screenWidth = client.getWindow().getGuiScaledWidth();
		int screenHeight = client.getWindow().getGuiScaledHeight();

		int boxX;
		int boxY;
		switch (config.corner) {
			case TOP_RIGHT -> {
				boxX = screenWidth - boxWidth - PADDING;
				boxY = PADDING;
			}
			case BOTTOM_LEFT -> {
				boxX = PADDING;
				boxY = screenHeight - boxHeight - PADDING;
			}
			case BOTTOM_RIGHT -> {
				boxX = screenWidth - boxWidth - PADDING;
				boxY = screenHeight - boxHeight - PADDING;
			}
			// Any other corner value lands at the top left.
			default -> {
				boxX = PADDING;
				boxY = PADDING;
			}
		}

		graphics.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, ARGB.color(0x90, 0, 0, 0));

		// Push and pop keep the translate and scale from leaking into later HUD elements.
		graphics.pose().pushMatrix();
		graphics.pose().translate(boxX + BOX_PADDING * scale, boxY + BOX_PADDING * scale);
		// Scale after translating, so the padding offset stays in screen units.
		graphics.pose().scale(scale, scale);
		graphics.text(client.font, status, 0, 0, 0xFFFFFFFF, false);
		graphics.pose().popMatrix();
	}

	private static String getStatus(LocalPlayer player) {
		Minecraft client = Minecraft.getInstance();
		// Order sets priority: flying beats sprinting, and sneaking beats a held sprint key.
		if (player.getAbilities().flying) {
			return "Flying";
		}
		if (player.isSprinting()) {
			return "Sprinting";
		}
		if (player.isCrouching()) {
			return "Sneaking";
		}
		// A held sprint key counts as sprinting even before the player starts sprinting
		if (client.options.keySprint.isDown()) {
			return "Sprinting";
		}
		return "Walking";
	}

}
