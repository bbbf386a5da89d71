package com.sangfor.sdk.base;

/** Stand-in for the Sangfor VPN SDK. */
public interface SFSDKExtras {
}
