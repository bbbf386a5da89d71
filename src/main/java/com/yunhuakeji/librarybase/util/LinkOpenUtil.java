/*
 * Opens a link in whichever app handles a VIEW intent for its URI.
 */
package com.yunhuakeji.librarybase.util;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

public class LinkOpenUtil {
    public static LinkOpenUtil getInstance() {
        return new LinkOpenUtil();
    }

    public void open(String link, String resourceName) {
        // It starts from the application context rather than an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        Utils.getApp().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
