// Stand-in for Samsung's in-app purchase library (com.sec.android.iap.lib), whose billing service
// can't be had here. It answers every payment unpaid (cancelled); only a test's own call to
// setPaidForTest may make it answer paid.
package com.sec.android.iap.lib.helper;

import android.content.Context;

import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

public class SamsungIapHelper {
    /** The error code of a payment that the user cancelled. */
    private static final int PAYMENT_CANCELED = 1;

    private static boolean paid = false;

    public static SamsungIapHelper getInstance(Context context, int mode) {
        return new SamsungIapHelper();
    }

    /** For tests only: whether the next payments are paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public void startPayment(String itemGroupId, String itemId, boolean showSuccessDialog, OnPaymentListener listener) {
        if (paid) {
            listener.onPayment(new ErrorVo(0), new PurchaseVo());
        } else {
            listener.onPayment(new ErrorVo(PAYMENT_CANCELED), null);
        }
    }
}
