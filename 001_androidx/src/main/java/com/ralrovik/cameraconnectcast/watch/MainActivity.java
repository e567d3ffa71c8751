/*
 * Shows, on a Wear OS watch, the state of a camera driven by a paired phone app, and sends shutter
 * and focus commands back over the Wearable Data Layer. Persistent state arrives as an
 * "/app_state" data item. It is either read once in onResume or pushed through the data listener,
 * copied into the activity's fields, and rendered by updateUItoState. One-off messages (image
 * frames, model name, disconnect, no-pro) change the views directly and leave those fields alone.
 * Listeners are added in onResume and removed in onPause, which also clears the state, so a
 * resumed screen starts from "no connection" until data arrives.
 */
package com.ralrovik.cameraconnectcast.watch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.nio.charset.StandardCharsets;

public class MainActivity extends AppCompatActivity {
    private static final String CAPABILITY_PHONE_APP = "camera_control_phone_app";
    ImageButton btnCapture;
    View btnFocus;
    ImageView liveview;
    TextView textState;
    /**
     * Becomes true only once an "/app_state" item has been read. While false, updateUItoState
     * shows the no-connection text and hides capture, whatever the other flags hold.
     */
    boolean hasState = false;
    boolean isPro = false;
    String model;
    boolean isLiveviewOn;
    boolean isConnected;
    /**
     * Dispatches one-off messages from the phone by path and ignores any other path. Each branch
     * makes its view changes through runOnUiThread.
     */
    private final MessageClient.OnMessageReceivedListener messageListener = messageEvent -> {
        if ("/image_transfer".equals(messageEvent.getPath())) {
            byte[] data = messageEvent.getData();

            // decodeByteArray returns null for bytes it cannot decode, in which case the view is
            // made visible with no image.
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

            runOnUiThread(() -> {
                liveview.setVisibility(View.VISIBLE);
                liveview.setImageBitmap(bmp);
            });

        } else if ("/camera_model".equals(messageEvent.getPath())) {
            // This local name is only written to textState; the model field keeps the value from
            // the last app state, so a later updateUItoState can replace this text.
            String model = new String(messageEvent.getData(), StandardCharsets.UTF_8);
            Log.d("Watch", "Received camera model: " + model);
            runOnUiThread(() -> {
                textState.setText(model);
                btnCapture.setVisibility(View.VISIBLE);
                liveview.setVisibility(View.GONE);
            });
        } else if ("/disconnected".equals(messageEvent.getPath())) {
            runOnUiThread(() -> {
                textState.setText(R.string.state_disconnected);
                liveview.setVisibility(View.GONE);
                btnCapture.setVisibility(View.GONE);
            });
        } else if ("/nopro".equals(messageEvent.getPath())) {
            runOnUiThread(() -> {
                textState.setText(R.string.state_needspro);
                liveview.setVisibility(View.GONE);
                btnCapture.setVisibility(View.GONE);
            });
        }
    };
    /**
     * Handles data items pushed while the activity is resumed. Only TYPE_CHANGED events are read,
     * so a deleted item leaves the current fields as they were. The parsing matches
     * fetchLatestAppState, so both paths reach the same state for the same item.
     */
    private final DataClient.OnDataChangedListener dataChangedListener = dataEventBuffer -> {
        for (DataEvent event : dataEventBuffer) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                // Only the app state item published by the phone is handled
                if ("/app_state".equals(item.getUri().getPath())) {
                    hasState = true;
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                    DataMap map = dataMapItem.getDataMap();
                    // has_pro defaults to false when absent; connected and isLiveviewOn fall back
                    // to DataMap's default of false, and a missing cameramodel gives null.
                    isPro = map.getBoolean("has_pro", false);
                    Log.d("Watch", "Received persistent Pro status: " + isPro);
                    model = map.getString("cameramodel");
                    Log.d("Watch", "Received camera model: " + model);
                    isConnected = map.getBoolean("connected");
                    Log.d("Watch", "Received persistent connected state: " + isConnected);
                    isLiveviewOn = map.getBoolean("isLiveviewOn");
                    Log.d("Watch", "Received persistent connected state: " + isLiveviewOn);
                    updateUItoState();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        View root = findViewById(R.id.root);
        // The listener returns the insets exactly as received, so no padding on root is derived
        // from them.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            insets.getInsets(WindowInsetsCompat.Type.statusBars());

            return insets;
        });

        btnCapture = findViewById(R.id.btn_capture);
        // Press and release become two separate messages, capture_down and capture_up; other
        // actions such as ACTION_CANCEL send nothing. Returning false leaves the event unconsumed,
        // so the button's own touch handling still runs.
        btnCapture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sendCaptureDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        sendCaptureUp();
                        break;
                }
                return false;
            }
        });

        // Visibility is switched on this parent container, while the click listener sits on the
        // inner button.
        btnFocus = findViewById(R.id.btn_focus_parent);

        ImageButton focus = findViewById(R.id.btn_focus);
        focus.setOnClickListener((v) -> sendFocus());

        textState = findViewById(R.id.state);
        textState.setText(R.string.state_noconnection);
        liveview = findViewById(R.id.received_image);
        // Starts from empty state; actual values arrive only after onResume fetches or receives
        // them.
        resetState();
    }

    private void resetState() {
        hasState = false;
        isPro = false;
        isConnected = false;
        isLiveviewOn = false;
        model = "";
    }

    /**
     * Example: hasState, isConnected and isPro true, isLiveviewOn false. Live view and focus are
     * hidden, the text and capture button are shown, and the text becomes the model name. With
     * isPro false the needs-pro text shows, but capture stays visible, since its rule ignores
     * isPro.
     */
    private void updateUItoState() {
        // UI changes should always be done on the UI thread
        runOnUiThread(() -> {
            boolean showLiveview = hasState && isConnected && isLiveviewOn;
            liveview.setVisibility(showLiveview ? View.VISIBLE : View.GONE);
            textState.setVisibility(showLiveview ? View.GONE : View.VISIBLE);
            btnCapture.setVisibility(hasState && isConnected ? View.VISIBLE : View.GONE);
            btnFocus.setVisibility(showLiveview ? View.VISIBLE : View.GONE);
            if (!showLiveview) {
                liveview.setImageBitmap(null);
            }
            if (!hasState) {
                textState.setText(R.string.state_noconnection);
            } else if (!isPro) {
                textState.setText(R.string.state_needspro);
            } else {
                // A null or one-character model leaves whatever text is already showing.
                if (isConnected && (model != null && model.length() > 1)) textState.setText(model);
                if (!isConnected) {
                    textState.setText(R.string.state_noconnection);
                }
            }
        });
    }

    /**
     * One-shot read of every data item visible to this node, so state published while paused
     * appears on resume; items with other paths are skipped. Each matching item overwrites the
     * fields, so if several "/app_state" items exist, the last one iterated wins.
     */
    private void fetchLatestAppState() {
        DataClient dataClient = Wearable.getDataClient(this);

        dataClient.getDataItems().addOnSuccessListener(dataItems -> {
            for (DataItem item : dataItems) {
                if ("/app_state".equals(item.getUri().getPath())) {
                    hasState = true;
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                    DataMap map = dataMapItem.getDataMap();
                    isPro = map.getBoolean("has_pro", false);
                    Log.d("Watch", "Received persistent Pro status: " + isPro);
                    model = map.getString("cameramodel");
                    Log.d("Watch", "Received camera model: " + model);
                    isConnected = map.getBoolean("connected");
                    Log.d("Watch", "Received persistent connected state: " + isConnected);
                    isLiveviewOn = map.getBoolean("isLiveviewOn");
                    Log.d("Watch", "Received persistent connected state: " + isLiveviewOn);
                    updateUItoState();
                }
            }
            dataItems.release(); // Important: Release the buffer to avoid memory leaks
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are added before the fetch, so a change arriving during the read is still
        // delivered.
        Wearable.getMessageClient(this).addListener(messageListener);
        Wearable.getDataClient(this).addListener(dataChangedListener);
        // fetch latest state when screen becomes visible
        fetchLatestAppState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Wearable.getMessageClient(this).removeListener(messageListener);
        Wearable.getDataClient(this).removeListener(dataChangedListener);
        // Clearing and then redrawing hides the live view and capture button and shows the
        // no-connection text, so old camera state isn't shown on return before fresh data comes.
        resetState();
        updateUItoState();
    }

    /**
     * Sends to every connected node rather than a chosen one; with no connected nodes nothing is
     * sent or logged. The payload is null, so the path alone carries the command.
     */
    private void sendCaptureDown() {
        Wearable.getNodeClient(this).getConnectedNodes().addOnSuccessListener(nodes -> {
            for (Node node : nodes) {
                Wearable.getMessageClient(this).sendMessage(node.getId(), "/capture_down", null).addOnSuccessListener(requestId -> Log.d("Watch", "Message sent to phone")).addOnFailureListener(e -> Log.e("Watch", "Message send failed", e));
            }
        });
    }

    /**
     * Same delivery as sendCaptureDown, but with the "/capture_up" path, sent when the finger
     * lifts.
     */
    private void sendCaptureUp() {
        Wearable.getNodeClient(this).getConnectedNodes().addOnSuccessListener(nodes -> {
            for (Node node : nodes) {
                Wearable.getMessageClient(this).sendMessage(node.getId(), "/capture_up", null).addOnSuccessListener(requestId -> Log.d("Watch", "Message sent to phone")).addOnFailureListener(e -> Log.e("Watch", "Message send failed", e));
            }
        });
    }


    /**
     * Triggered by clicks on the inner focus button, whose parent is only visible while live view
     * is shown.
     */
    private void sendFocus() {
        Wearable.getNodeClient(this).getConnectedNodes().addOnSuccessListener(nodes -> {
            for (Node node : nodes) {
                Wearable.getMessageClient(this).sendMessage(node.getId(), "/focus", null).addOnSuccessListener(requestId -> Log.d("Watch", "Message sent to phone")).addOnFailureListener(e -> Log.e("Watch", "Message send failed", e));
            }
        });
    }
}
