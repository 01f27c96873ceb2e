// Stand-in for Huawei HMS (no registry serves it): extra player info.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final String playerId;

    public PlayerExtraInfo(String playerId) { this.playerId = playerId; }
    public String getPlayerId() { return playerId; }
}
