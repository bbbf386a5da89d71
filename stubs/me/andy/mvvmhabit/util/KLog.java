package me.andy.mvvmhabit.util;

import android.util.Log;

/** Stand-in for the MVVM framework's log. */
public class KLog {
    public static void d(Object message) {
        Log.d("KLog", String.valueOf(message));
    }

    public static void d(String message, Object value) {
        d(message + value);
    }
}
