// Stand-in for Google Play services' Play Games library (com.google.android.gms.games.leaderboard): the time span and
// collection of a leaderboard that a score is loaded from.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_SOCIAL = 1;
}
