// Stand-in for Samsung's in-app purchase library (com.sec.android.iap.lib): a purchase that was paid.
package com.sec.android.iap.lib.vo;

/**
 * Empty in this stub; the library's PurchaseVo carries the purchase's details.
 */
public class PurchaseVo {
}
