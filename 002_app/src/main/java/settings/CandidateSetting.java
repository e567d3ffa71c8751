package settings;

import android.os.Handler;

import java.util.ArrayList;

import app.camera.ExposureSimController;
import app.camera.RemoteCameraController;
import app.camera2.CommandListener;
import packet.ByteReader;

/**
 * Two roles R8 merged under one name.
 * A Sony Remote API setting with its candidates ("getAvailable..." answers: color setting, still
 * quality, still size): {@link #value} is the current value, {@link #candidates} the values the
 * camera offers.
 * Kind 19 ({@link CommandListener}): the answer to a Nikon DSLR capture command: on OK the step that
 * follows the shot runs on the controller's handler; otherwise the controller is no longer busy and
 * the refusal is reported.
 */
public final class CandidateSetting implements CommandListener {
    public final int kind;
    public final Object owner;
    public final Object next;
    public Object value;
    public ArrayList candidates;

    public CandidateSetting(Object value, ArrayList candidates) {
        this.kind = 0;
        this.owner = null;
        this.next = null;
        this.value = value;
        this.candidates = candidates != null ? candidates : new ArrayList();
    }

    public CandidateSetting(Object owner, int kind, Object next) {
        this.kind = kind;
        this.owner = owner;
        this.next = next;
        this.candidates = new ArrayList();
    }

    @Override
    public final void onCommand(short code) {
        // 19
        RemoteCameraController controller = (RemoteCameraController) this.owner;
        if (code == (short) 0x2001) {
            if (this.next != null) {
                ((Handler) controller.tag).post((Runnable) this.next);
            }
            return;
        }
        if (controller instanceof ExposureSimController) {
            ((ExposureSimController) controller).pending = false;
        }
        controller.reportEventWithValue("CaptureError", ByteReader.describe(code));
    }
}
