// Stand-in for Huawei HMS (no registry serves it): the player is derived from the account; submitted events are
// logged under "PlayersClient" and kept in PlayersClient.submittedEvents as "type playerId json".
package com.huawei.hms.jos.games;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PlayersClient {
    public static final List<String> submittedEvents = Collections.synchronizedList(new ArrayList<String>());
    private final AuthHuaweiId authId;

    PlayersClient(AuthHuaweiId authId) { this.authId = authId; }

    private static String hash(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }

    private String playerId() { return hash("player:" + authId.getOpenId()); }

    private static <T> Task<T> notSignedIn() {
        return Task.forException(new ApiException(new Status(7018, "not signed in")));
    }

    public Task<Player> getCurrentPlayer() {
        if (authId == null) return notSignedIn();
        String id = playerId();
        // The level is computed from the first character of the derived id, giving 1 to 50, rather
        // than coming from the game service as in HMS.
        int level = (id.charAt(0) % 50) + 1;
        String ts = String.valueOf(System.currentTimeMillis());
        return Task.forResult(new Player(id, level, ts, hash(id + ":" + level + ":" + ts)));
    }

    public Task<String> submitPlayerEvent(String playerId, String eventJson, String eventType) {
        if (authId == null || playerId == null || !playerId.equals(playerId())) return notSignedIn();
        String event = eventType + " " + playerId + " " + eventJson;
        submittedEvents.add(event);
        Log.i("PlayersClient", "submitPlayerEvent " + event);
        return Task.forResult("{\"transactionId\":\"" + hash(event) + "\"}");
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        if (authId == null) return notSignedIn();
        // The transaction id is ignored here, unlike HMS, which looks up the extra info for that
        // transaction.
        return Task.forResult(new PlayerExtraInfo(playerId()));
    }
}
