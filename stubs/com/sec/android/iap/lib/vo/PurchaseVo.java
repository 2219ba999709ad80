// Stand-in for Samsung's in-app purchase library (com.sec.android.iap.lib): the item that was bought.
package com.sec.android.iap.lib.vo;

public class PurchaseVo {
    public final String mItemId;

    public PurchaseVo(String itemId) {
        mItemId = itemId;
    }
}
