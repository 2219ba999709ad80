/*
 * Checks GoogleAdMobPlugin's banner placement and visibility, the messages an interstitial sends
 * Unity when it opens, closes or gets no fill, and the device-ID dialog. Each test starts a fresh
 * activity and empties UnityPlayer.messages, so the exact-list assertions see only that test's
 * messages. Ad callbacks posted to the main looper are run by idling it.
 */
package com.caldavio.googleadmobplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdMobPluginTest {
    private Activity activity;

    @Before
    public void startUnity() {
        activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        // messages is static and would otherwise keep messages from earlier tests.
        UnityPlayer.messages.clear();
    }

    @Test
    public void theBannerStartsHiddenAtTheBottomAndIsShownAndHidden() {
        GoogleAdMobPlugin.instance().initAds();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // initAds adds its container as the content frame's last child.
        ViewGroup bottom = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View banner = bottom.getChildAt(0);
        assertEquals(AdView.class, banner.getClass());
        // GONE rather than INVISIBLE, so the hidden banner takes no layout room.
        assertEquals(View.GONE, banner.getVisibility());

        GoogleAdMobPlugin.instance().showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        GoogleAdMobPlugin.instance().hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theInterstitialOpensOnceLoadedAndTellsWhenClosed() {
        GoogleAdMobPlugin.instance().showInterstitial();
        // Runs the posted load result; once loaded, the ad is shown and InterstitialAdOpened is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        // The dismiss listener runs through a posted message, so InterstitialAdClosed is sent only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("GoogleAdMobPluginManager.InterstitialAdOpened: The interstitial ad was opened successfully.",
                "GoogleAdMobPluginManager.InterstitialAdClosed: The interstitial ad was closed."), UnityPlayer.messages);
    }

    @Test
    public void anInterstitialWithNoFillFailsToLoad() {
        // The flag is static; resetting it in finally keeps an assertion failure here from
        // starving later tests of ads.
        InterstitialAd.setNoFillForTest(true);
        try {
            GoogleAdMobPlugin.instance().showInterstitial();
            // With no fill, no dialog opens, so only the failed-to-load message is expected.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            InterstitialAd.setNoFillForTest(false);
        }

        assertEquals(Arrays.asList("GoogleAdMobPluginManager.InterstitialAdFailedToLoad: The interstitial ad failed to load."),
                UnityPlayer.messages);
    }

    @Test
    public void theDeviceIdIsTheUpperCaseMd5OfTheAndroidId() {
        // The expected ID is the MD5 of this exact string, written as 32 upper-case hex digits (16
        // bytes).
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "f0a1b2c3d4e5f607");

        GoogleAdMobPlugin.instance().getDeviceID();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Device ID", shadowOf(dialog).getTitle().toString());
        assertEquals("201D16081320723D6A1D4468C43C8077", shadowOf(dialog).getMessage().toString());
        // The dialog's single positive button is expected to carry this label.
        assertEquals("Aceptar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
