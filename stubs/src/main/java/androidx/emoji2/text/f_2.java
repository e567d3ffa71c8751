// Stand-in for play-services-base's ListenerHolder (renamed f_2 by the app's R8, its listener field is not
// public): the listener (a) that app.runnable.MultiTaskRunnable's notify kind hands to a Notifier; cleared when
// the holder is released.
package androidx.emoji2.text;

public final class f_2 {
    public volatile Object a;

    public f_2(Object listener) {
        this.a = listener;
    }

    public void clear() {
        this.a = null;
    }
}
