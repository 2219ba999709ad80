// Stand-in for Google Play services' Play Games library (com.google.android.gms.games): loaded players.
package com.google.android.gms.games;

import java.util.ArrayList;

public class PlayerBuffer extends ArrayList<Player> {
    public int getCount() {
        return size();
    }

    /**
     * Does nothing in this stub; the real close releases the buffer's data.
     */
    public void close() {
    }
}
