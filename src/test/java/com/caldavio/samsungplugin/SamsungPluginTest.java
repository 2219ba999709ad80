/*
 * Checks that a purchase reports to Unity as the IAP helper's paid flag says. With the flag off,
 * the call sends purchaseItemFinishedFailed; with it on, it sends purchaseItemFinishedSuccessful,
 * both with nothing after the colon. init is called before purchasing, and the static flag is
 * turned back off in finally so that later tests start unpaid.
 */
package com.caldavio.samsungplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SamsungPluginTest {

    @Test
    public void onlyAPaidPurchaseSucceeds() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.messages.clear();
        SamsungPlugin.instance().init();

        SamsungPlugin.instance().purchaseProduct("100000100001", "000001000001");
        SamsungIapHelper.setPaidForTest(true);
        try {
            SamsungPlugin.instance().purchaseProduct("100000100001", "000001000001");
        } finally {
            SamsungIapHelper.setPaidForTest(false);
        }

        assertEquals(Arrays.asList("SamsungInAppManager.purchaseItemFinishedFailed: ",
                "SamsungInAppManager.purchaseItemFinishedSuccessful: "), UnityPlayer.messages);
    }
}
