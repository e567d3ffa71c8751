/*
 * Feeds command results back into a ShootingSettingsPanel: kind 0 reacts only to code 8193, while
 * other kinds act on every code.
 */
package app.camera;

import app.camera2.CommandListener;

public final class SessionListener implements CommandListener {

    // Variant selector:
    //   0 = on command code 8193, call runWhenReady(null)
    //   other = clear bulbPending flag
    public final int kind;

    // Back-reference to ShootingSettingsPanel.
    public final ShootingSettingsPanel session;

    public SessionListener(ShootingSettingsPanel session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void onCommand(short s) {
        switch (this.kind) {
            case 0:
                if (s == 8193) {
                    this.session.runWhenReady(null);
                }
                return;
            default:
                // Any code, including ones other than 8193, clears the pending bulb step.
                this.session.bulbPending = false;
                return;
        }
    }
}
