package ui;

import android.view.ViewGroup;

/** Stands in for an R8-renamed library view host (AppCompat) that owns a container view. */
public class Host {
    public final ViewGroup container;

    public Host(ViewGroup container) {
        this.container = container;
    }
}
