/*
 * Shows a message dialog on the activity with one confirm button that only closes it.
 */
package com.yunhuakeji.librarybase.util;

import android.app.Activity;
import android.app.AlertDialog;

public class HintDialogUtil {
    public static void show(Activity activity, String text) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("确定", null).show();
    }
}
