// Stand-in for androidx.fragment's SpecialEffectsController.Operation (internal, renamed u0 by the app's R8) as
// app.runnable.MultiTaskRunnable reads it: the fragment it applies to (c) and the state its view ends in (a, one
// of fragments.LifecycleDispatcher's states).
package androidx.fragment.app;

public final class u0 {
    public final int a;
    public final Fragment c;

    public u0(int finalState, Fragment fragment) {
        this.a = finalState;
        this.c = fragment;
    }
}
