// Stand-in for AndroidX Core's ScrollFeedbackProviderCompat.ScrollFeedbackProviderImpl
// (private interface, no public API), which R8 merged into an app class: only the members
// that class implements.
package o0;

public interface w_2 {
    void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart);

    void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels);
}
