package com.sangfor.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sangfor.sdk.base.SFAuthResultListener;
import com.sangfor.sdk.base.SFAuthType;
import com.sangfor.sdk.base.SFBaseMessage;
import com.sangfor.sdk.base.SFSDKExtras;
import com.sangfor.sdk.base.SFSDKMode;

import java.util.Map;
import java.util.function.BiConsumer;

/** Stand-in for the Sangfor VPN SDK, with no gateway. */
public class SFUemSDK {
    private static final SFUemSDK INSTANCE = new SFUemSDK();
    private boolean ready;
    private String user;
    private SFAuthResultListener authListener;
    private BiConsumer<String, String> logoutListener;

    public static SFUemSDK getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, SFSDKMode mode, int options, Map<SFSDKExtras, String> extras) {
        ready = true;
    }

    public boolean startAutoTicket() {
        return user != null;
    }

    public void setAuthResultListener(SFAuthResultListener listener) {
        authListener = listener;
    }

    /**
     * Accepts any non-empty URL, user and password and reports success at once, unlike the real
     * SDK, which checks the credentials against the server at that URL and fails on wrong ones.
     */
    public void startPasswordAuth(String url, String user, String password) {
        if (!ready || TextUtils.isEmpty(url) || TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            authListener.onAuthFailed(new SFBaseMessage(1, ready ? "no server URL, user or password" : "SDK not initialised"));
            return;
        }
        authListener.onAuthProgress(SFAuthType.PASSWORD, new SFBaseMessage(0, user));
        this.user = user;
        authListener.onAuthSuccess(new SFBaseMessage(0, user));
    }

    public void logout() {
        String message = user + " logged out";
        user = null;
        if (logoutListener != null) {
            logoutListener.accept("USER", message);
        }
    }

    public void registerLogoutListener(BiConsumer<String, String> listener) {
        logoutListener = listener;
    }

    public void unregisterLogoutListener(BiConsumer<String, String> listener) {
        if (logoutListener == listener) {
            logoutListener = null;
        }
    }
}
