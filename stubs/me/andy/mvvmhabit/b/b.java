package me.andy.mvvmhabit.b;

import me.andy.mvvmhabit.util.i;

/** Stand-in for the MVVM framework's message bus: nothing here listens, so a post is logged. */
public class b {
    public static b a() {
        return new b();
    }

    public void b(String key) {
        i.a("post " + key);
    }
}
