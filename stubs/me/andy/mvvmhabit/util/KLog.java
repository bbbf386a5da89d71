package me.andy.mvvmhabit.util;

import android.util.Log;

/** Stand-in for the MVVM framework's log. */
public class i {
    public static void a(Object message) {
        Log.d("i", String.valueOf(message));
    }

    public static void b(String message, Object value) {
        a(message + value);
    }
}
