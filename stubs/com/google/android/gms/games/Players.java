// Stand-in for Google Play services' Play Games library (com.google.android.gms.games): the players connected to the game,
// kept in memory; the example and the tests put them there.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class Players {
    /** The players connected to the game. */
    public final PlayerBuffer connectedPlayers = new PlayerBuffer();

    public static class LoadPlayersResult {
        private final PlayerBuffer mPlayers;

        LoadPlayersResult(PlayerBuffer players) {
            mPlayers = players;
        }

        public PlayerBuffer getPlayers() {
            return mPlayers;
        }
    }

    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        PlayerBuffer players = new PlayerBuffer();
        players.addAll(connectedPlayers);
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult(players));
    }
}
