// Stand-in for Minecraft's ClientPacketListener: the connection's player list by UUID.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();

    public PlayerInfo getPlayerInfo(UUID uuid) {
        return playerInfos.get(uuid);
    }

    public void addPlayerInfo(UUID uuid, PlayerInfo info) {
        playerInfos.put(uuid, info);
    }
}
