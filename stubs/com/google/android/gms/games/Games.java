// Stand-in for Google Play services' Play Games library (com.google.android.gms.games).
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Players and Leaderboards answer from memory, not Google's servers.
 */
public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final Players Players = new Players();
    public static final Leaderboards Leaderboards = new Leaderboards();
}
