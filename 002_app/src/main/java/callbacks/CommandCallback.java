package callbacks;

import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.camera2.CommandListener;
import packet.ByteReader;

/**
 * Listeners of several origins that need no owner, picked by kind.
 * 13: the answer to a camera command nobody waits for (fire-and-forget operations): an answer other
 *     than OK (0x2001) is logged with its name.
 * 10: window insets of the image viewer: the sliding layout is padded by the system bars and the
 *     display cutout (nothing while the viewer is full screen).
 * 15: window insets of the party-mode screen: the root view is padded by the system bars and the
 *     display cutout, so the toolbar and the controls stay clear of them.
 * 16: window insets of the photo-booth screen (full screen, landscape): the root view is padded by
 *     the display cutout only.
 */
public final class CommandCallback implements CommandListener, OnApplyWindowInsetsListener {
    public final int kind;

    public CommandCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCommand(short code) {
        switch (this.kind) {
            default:
                if (code != (short) 0x2001) {
                    Log.d("CameraCommand", "answer " + ByteReader.describe(code));
                }
                return;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets pad;
        switch (this.kind) {
            case 16:
                pad = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                break;
            default:
                pad = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                break;
        }
        view.setPadding(pad.left, pad.top, pad.right, pad.bottom);
        return insets;
    }
}
