/*
 * Reports latency as text: "Nil" when there is no player, no connection or no entry for the
 * player's UUID, "0 ms" when an integrated server is running, and otherwise the latency from the
 * player-info entry.
 */
package com.evrilin.sprintindicator.client.modules;

import com.evrilin.sprintindicator.client.SprintIndicatorConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;

/**
 * Local player ping. Reads 0 ms in singleplayer and looks up the live latency
 * from the connection's player-info table otherwise.
 */
public class PingModule implements HudModule {
	@Override
	public String getText() {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null) return "Nil";
		// The singleplayer check comes before the connection lookup, so the info table is not read
		// in that case.
		if (client.hasSingleplayerServer()) return "0 ms";

		if (client.getConnection() == null) return "Nil";

		PlayerInfo info = client.getConnection().getPlayerInfo(client.player.getUUID());
		if (info == null) return "Nil";

		return info.getLatency() + " ms";
	}

	@Override
	public boolean enabled() {
		return SprintIndicatorConfig.get().pingEnabled;
	}

	@Override
	public SprintIndicatorConfig.Corner corner() {
		return SprintIndicatorConfig.get().pingCorner;
	}

	@Override
	public int priority() {
		return 1;
	}

	@Override
	public int getWidth() {
		Minecraft client = Minecraft.getInstance();
		// Reserves the wider of "999 ms" and "Nil", plus 8 pixels.
		return Math.max(client.font.width("999 ms"), client.font.width("Nil")) + 8;
	}
}
