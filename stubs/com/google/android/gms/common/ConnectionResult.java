// Stand-in for Google Play services (com.google.android.gms.common): why a connection failed, and the screen that
// resolves it (here: signing in).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
    private final Intent mResolution;

    public ConnectionResult(Intent resolution) {
        mResolution = resolution;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Starts a plain intent; the real class sends a PendingIntent.
        activity.startActivityForResult(mResolution, requestCode);
    }
}
