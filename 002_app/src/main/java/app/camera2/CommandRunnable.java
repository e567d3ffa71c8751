package app.camera2;

/**
 * Runnable that delivers a response code to a listener or a property change to a controller,
 * selected by its kind
 */

public final class CommandRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final short code;

    // Kind 0: pass the code to a ParamChangeNotifier
    // Kind 1: pass the code to a PropertySetCallback
    // Kind 2: report a property change through a CameraController2
    public CommandRunnable(final int kind, final CameraDownloadController owner, final CommandListener callback, final short code) {
        // Only the callback is stored as the target, and owner is ignored. Kind must match the
        // callback's real type, or the cast in run throws ClassCastException.
        this.kind = kind;
        this.target = callback;
        this.code = code;
    }

    public CommandRunnable(final CameraController2 cal, final short code) {
        this.kind = 2;
        this.target = cal;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ParamChangeNotifier) target).onCommand(code);
                break;
            case 1:
                ((PropertySetCallback) target).onCommand(code);
                break;
            // Every kind other than 0 or 1 lands here and casts the target to CameraController2.
            default:
                ((CameraController2) target).handler.notifyPropertyChanged(code);
        }
    }
}
