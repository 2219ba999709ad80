// Stand-in for Google Play services' Play Games library (com.google.android.gms.games.leaderboard): the signed-in player's
// score on each leaderboard, kept in memory; the example and the tests put them there.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    /** The player's score by leaderboard id. */
    public final Map<String, Long> scores = new HashMap<String, Long>();

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore mScore;

        LoadPlayerScoreResult(LeaderboardScore score) {
            mScore = score;
        }

        /** The player's score, or null when the player has none on that leaderboard. */
        public LeaderboardScore getScore() {
            return mScore;
        }
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        Long score = scores.get(leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(
                new LoadPlayerScoreResult(score == null ? null : new LeaderboardScore(score)));
    }

    public void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }
}
