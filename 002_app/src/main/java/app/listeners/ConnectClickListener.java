/*
 * Connects to a camera by the address the user typed. It hides the keyboard, resolves the text
 * through the app, and only for an address that resolves does it save the text as the default,
 * mark a search as running, update the connection title and start the connection.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.R;

import java.net.InetAddress;

public final class ConnectClickListener implements View.OnClickListener {

    public final ConnectActivity activity;
    public final EditText ipField;
    public final SharedPreferences prefs;
    public final ConnectCallbacks connectCallback;

    public ConnectClickListener(final ConnectActivity activity,
                                final EditText ipField,
                                final SharedPreferences prefs,
                                final ConnectCallbacks connectCallback) {
        this.activity = activity;
        this.ipField = ipField;
        this.prefs = prefs;
        this.connectCallback = connectCallback;
    }

    @Override
    public final void onClick(View view) {
        ConnectActivity activity = this.activity;
        // Taps are ignored while ipSearching is true. The flag is set before connectToIp runs, so
        // a second tap cannot start a parallel connection.
        if (!activity.ipSearching) {
            // "input_method" is the service name Context.INPUT_METHOD_SERVICE.
            InputMethodManager mngr = (InputMethodManager) activity.getSystemService("input_method");
            mngr.hideSoftInputFromWindow(this.ipField.getWindowToken(), 0);
            String host = this.ipField.getText().toString();
            InetAddress address = activity.cameraApp.resolveHost(host);
            // When the host does not resolve, nothing more happens: no message is shown, nothing
            // is saved and the search flag stays false.
            if (address != null) {
                // The text is stored as typed, not as the resolved address, and only after it has
                // resolved.
                this.prefs.edit().putString("default_ip", host).apply();
                activity.ipSearching = true;
                activity.cameraApp.trackInfo("Connect with Ip", host);
                activity.updateConnectionState(R.string.title_connecting, "");
                this.activity.connectToIp(address, 1, this.connectCallback, false);
            }
        }
    }
}
