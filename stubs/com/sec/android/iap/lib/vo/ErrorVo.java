// Stand-in for Samsung's in-app purchase library (com.sec.android.iap.lib): a payment's error, 0 when paid.
package com.sec.android.iap.lib.vo;

public class ErrorVo {
    private final int mErrorCode;

    public ErrorVo(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
