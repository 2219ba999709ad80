// Stand-in for Google Play services' Play Games library (com.google.android.gms.games): a player; a null icon is none.
package com.google.android.gms.games;

public class Player {
    private final String mPlayerId;
    private final String mDisplayName;
    private final String mIconImageUrl;

    public Player(String playerId, String displayName, String iconImageUrl) {
        mPlayerId = playerId;
        mDisplayName = displayName;
        mIconImageUrl = iconImageUrl;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public boolean hasIconImage() {
        return mIconImageUrl != null;
    }

    public String getIconImageUrl() {
        return mIconImageUrl;
    }
}
