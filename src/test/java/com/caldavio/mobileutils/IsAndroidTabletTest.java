/*
 * Checks isTablet on the default configuration, which is not a tablet, and on a 600dp by 960dp
 * screen, which is one. Each answer is both returned and sent to Unity as a message.
 */
package com.caldavio.mobileutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class IsAndroidTabletTest {

    @Before
    public void startUnity() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.messages.clear();
    }

    @Test
    public void aPhoneIsNoTablet() {
        assertFalse(IsAndroidTablet.instance().isTablet());
        assertEquals(Arrays.asList("IsAndroidTabletManager.IsAndroidTabletSuccessful: false"), UnityPlayer.messages);
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void aScreenOfSixInchesOrMoreIsATabletToUnitysThread() throws Exception {
        FutureTask<Boolean> unityCall = new FutureTask<Boolean>(() -> IsAndroidTablet.instance().isTablet());
        new Thread(unityCall).start();
        // The call is made from another thread, as Unity makes it. If the main looper were not
        // idled, the work it waits on would never run, and the loop would never end.
        while (!unityCall.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(unityCall.get());
        assertEquals(Arrays.asList("IsAndroidTabletManager.IsAndroidTabletSuccessful: true"), UnityPlayer.messages);
    }
}
