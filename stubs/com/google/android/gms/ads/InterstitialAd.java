// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that can't be had here:
// a full-screen ad. loadAd answers on the main looper with a blank ad, or with no fill when a test's own
// call to setNoFillForTest said so; show() opens a blank full-screen dialog, whose dismissal closes the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The error code of a request that the ad network had no ad for. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private static boolean noFill = false;

    private final Context mContext;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    /** For tests only: whether the ad network has no ad to give. */
    public static void setNoFillForTest(boolean noFillForTest) {
        noFill = noFillForTest;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (noFill) {
                    mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    mLoaded = true;
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        Dialog ad = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                mAdListener.onAdClosed();
            }
        });
        mLoaded = false;
        ad.show();
        mAdListener.onAdOpened();
    }
}
