// Stand-in for Firebase's R8-merged version extractors (androidx.appcompat.widget.e2_2 in the shrunk app):
// p picks which platform value a LibraryVersionComponent reports (17 target SDK, 18 min SDK, 19 device form, else installer).
package androidx.appcompat.widget;

public final class e2_2 {
    public final int p;

    public e2_2(int kind) {
        this.p = kind;
    }
}
