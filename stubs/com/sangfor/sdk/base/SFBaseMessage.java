package com.sangfor.sdk.base;

/** Stand-in for the Sangfor VPN SDK. */
public class SFBaseMessage {
    public final long mErrCode;
    public final String mErrStr;

    public SFBaseMessage(long errCode, String errStr) {
        mErrCode = errCode;
        mErrStr = errStr;
    }
}
