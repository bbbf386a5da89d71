package me.andy.mvvmhabit.bus;

import me.andy.mvvmhabit.util.KLog;

/** Stand-in for the MVVM framework's messenger: nothing here listens, so a token sent is logged. */
public class Messenger {
    public static Messenger getDefault() {
        return new Messenger();
    }

    public void sendNoMsg(Object token) {
        KLog.d("sent " + token);
    }
}
