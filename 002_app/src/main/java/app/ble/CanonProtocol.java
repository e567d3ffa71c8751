/*
 * Drives Bluetooth LE pairing with a camera over vendor GATT services, hands its Wi-Fi credentials
 * to a network join, and streams phone orientation. onSelected enables notifications and writes a
 * pairing request. On an already bonded link it calls setupSession at once; otherwise onRead calls
 * it when charPairingStart is reported. onCommand stores the Wi-Fi request, reads the SSID and
 * password, and schedules a ConnectRunnable that writes to charWifiConnect one second later;
 * onWrite then joins the network with whatever SSID and password onRead has collected. onRead also
 * sets the inherited ready and enabled flags from charFourthC, and onOrientation packs pitch,
 * roll, yaw and a timestamp into one write.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.appcompat.widget.r0_2;

import app.listeners.WifiConnectParams;
import app.central.BleConnection;
import app.central.BondState;
import app.central.WriteType;
import com.ralrovik.cameraconnectcast.ConnectActivity;
import timber.log.Timber;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class CanonProtocol extends DeviceProfile {

    public static final UUID serviceSetup = UUID.fromString("00010000-0000-1000-0000-d8492fffa821");
    public static final UUID charPairingStart = UUID.fromString("00010006-0000-1000-0000-d8492fffa821");
    public static final UUID charPairingAux = UUID.fromString("00010005-0000-1000-0000-d8492fffa821");
    public static final UUID charControl = UUID.fromString("0001000a-0000-1000-0000-d8492fffa821");
    public static final UUID charNotifyA = UUID.fromString("0001000b-0000-1000-0000-d8492fffa821");

    public static final UUID serviceWifi = UUID.fromString("00020000-0000-1000-0000-d8492fffa821");
    public static final UUID charWifiStatus = UUID.fromString("00020001-0000-1000-0000-d8492fffa821");
    public static final UUID charWifiConnect = UUID.fromString("00020002-0000-1000-0000-d8492fffa821");
    public static final UUID charWifiInfo = UUID.fromString("00020003-0000-1000-0000-d8492fffa821");
    public static final UUID charWifiSsid = UUID.fromString("00020004-0000-1000-0000-d8492fffa821");
    public static final UUID charWifiState = UUID.fromString("00020005-0000-1000-0000-d8492fffa821");
    public static final UUID charPassword = UUID.fromString("00020006-0000-1000-0000-d8492fffa821");

    public static final UUID serviceThird = UUID.fromString("00030000-0000-1000-0000-d8492fffa821");
    public static final UUID charThirdA = UUID.fromString("00030001-0000-1000-0000-d8492fffa821");
    public static final UUID charThirdB = UUID.fromString("00030002-0000-1000-0000-d8492fffa821");
    public static final UUID charThirdC = UUID.fromString("00030011-0000-1000-0000-d8492fffa821");
    public static final UUID charThirdD = UUID.fromString("00030021-0000-1000-0000-d8492fffa821");
    public static final UUID charThirdE = UUID.fromString("00030031-0000-1000-0000-d8492fffa821");

    public static final UUID serviceFourth = UUID.fromString("00040000-0000-1000-0000-d8492fffa821");
    public static final UUID charFourthA = UUID.fromString("00040001-0000-1000-0000-d8492fffa821");
    public static final UUID charFourthB = UUID.fromString("00040002-0000-1000-0000-d8492fffa821");
    public static final UUID charFourthC = UUID.fromString("00040003-0000-1000-0000-d8492fffa821");

    /**
     * Pending Wi-Fi request set by onCommand. onWrite uses it and sets it back to null, so the
     * join happens at most once per command, and isSupported is true only while it is set.
     */
    public WifiConnectParams wifiInfo;

    /**
     * Filled by onRead from charWifiSsid and cleared by onCommand. onWrite needs it to be non-null
     * and non-empty.
     */
    public String ssid;

    /**
     * Filled by onRead from charPassword. onWrite accepts an empty password but not a null one.
     */
    public String password;

    static {
        // parsed but not stored
        UUID.fromString("00030010-0000-1000-0000-d8492fffa821");
        UUID.fromString("00030020-0000-1000-0000-d8492fffa821");
        UUID.fromString("00030030-0000-1000-0000-d8492fffa821");
    }

    @Override
    public final String getNamePrefix() {
        return "Canon";
    }

    @Override
    public final UUID getServiceUuid() {
        return serviceSetup;
    }

    @Override
    public final boolean isSupported() {

        return wifiInfo != null;
    }

    /**
     * Reads and subscribes to the Wi-Fi, third and fourth service characteristics, then writes
     * setup commands. send is true only on the onRead path after pairing; it adds the control,
     * product-model and Wi-Fi enable writes that the bonded path in onSelected skips.
     */
    public final void setupSession(BleConnection connection, boolean send) {
        connection.readCharacteristic(serviceSetup, charNotifyA);
        connection.readCharacteristic(serviceSetup, charPairingAux);

        connection.enableNotifications(serviceWifi, charWifiInfo);
        connection.enableNotifications(serviceWifi, charWifiConnect);

        connection.readCharacteristic(serviceThird, charThirdA);
        connection.enableNotifications(serviceThird, charThirdA);
        connection.enableNotifications(serviceThird, charThirdB);
        connection.enableNotifications(serviceThird, charThirdC);
        connection.enableNotifications(serviceThird, charThirdD);
        connection.enableNotifications(serviceThird, charThirdE);

        connection.readCharacteristic(serviceFourth, charFourthA);
        connection.readCharacteristic(serviceFourth, charFourthC);

        WriteType writeType = WriteType.WITH_RESPONSE;
        byte POWER_CONTROL = 0x01;
        byte PRODUCT_MODEL = 0x04;
        byte ENABLE_WIFI_CMD = 0x05;
        byte LOCATION_PERMITTED_CMD = 0x0A;
        
        if (send) {

            String canonControl = "0390be1c94855171ba6c472358ba3b2825";
            byte[] control = hexToBytes(canonControl);
            connection.writeCharacteristic(serviceSetup, charControl, control, writeType);

            // Builds 0x04 followed by the ASCII bytes of Build.MODEL. A model string "AB12" gives
            // the five bytes 04 41 42 31 32.
            byte[] productModelHeader = new byte[] { PRODUCT_MODEL };
            byte[] modelBytes = Build.MODEL.getBytes(StandardCharsets.US_ASCII);
            byte[] productModel = new byte[productModelHeader.length + modelBytes.length];
            System.arraycopy(productModelHeader, 0, productModel, 0, productModelHeader.length);
            System.arraycopy(modelBytes, 0, productModel, productModelHeader.length, modelBytes.length);
            connection.writeCharacteristic(serviceSetup, charControl, productModel, writeType);

            byte[] enableWifiCmd = new byte[] { ENABLE_WIFI_CMD, 0x02 };
            connection.writeCharacteristic(serviceSetup, charControl, enableWifiCmd, writeType);
        }

        // These two writes come after the optional block on both paths, so the bonded and the
        // freshly paired cases end with the same commands.
        byte[] locationPermitted = new byte[] { LOCATION_PERMITTED_CMD };
        connection.writeCharacteristic(serviceWifi, charWifiConnect, locationPermitted, writeType);

        byte[] powerControl = new byte[] { POWER_CONTROL };
        connection.writeCharacteristic(serviceSetup, charControl, powerControl, writeType);

        // The ScanRunnable is only stored as pendingTask on manager.peripheral here, not run.
        manager.peripheral.pendingTask = new ScanRunnable(manager, 0);
    }

    @Override
    public final void onSelected(BleConnection connection) {
        connection.requestMtu(185);
        // Both flags stay false until onRead handles a charFourthC response for this connection.
        enabled = false;
        ready = false;
        connection.enableNotifications(serviceSetup, charPairingStart);
        connection.enableNotifications(serviceFourth, charFourthB);
        connection.enableNotifications(serviceFourth, charFourthA);
        connection.enableNotifications(serviceFourth, charFourthC);

        // pairing request: 0x01 followed by the device model name
        byte[] pairingHeader = new byte[] { 0x01 };
        byte[] modelBytes = Build.MODEL.getBytes(StandardCharsets.US_ASCII);
        // One byte longer than the model, with the model copied from index 1. For model "AB12" the
        // request is 01 41 42 31 32.
        byte[] pairingRequest = new byte[modelBytes.length + 1];
        System.arraycopy(pairingHeader, 0, pairingRequest, 0, 1);
        System.arraycopy(modelBytes, 0, pairingRequest, 1, modelBytes.length);
        connection.writeCharacteristic(serviceSetup, charPairingStart, pairingRequest, WriteType.WITH_RESPONSE);
        // A bonded link skips waiting for charPairingStart and runs setup without the send-only
        // writes. Otherwise setupSession(connection, true) runs later from onRead.
        if (connection.getBondState() == BondState.BONDED) {
            setupSession(connection, false);
        }
    }

    @Override
    public final void onCommand(BleConnection connection, WifiConnectParams wifiInfo) {
        this.wifiInfo = wifiInfo;

        // Clears both values so onWrite cannot join with an SSID or password from an earlier
        // command before the new reads return.
        ssid = password = null;
        // With no live connection the request is only stored; nothing is read or scheduled.
        if (connection != null && connection.isConnected()) {

            connection.readCharacteristic(serviceWifi, charWifiSsid);
            connection.readCharacteristic(serviceWifi, charPassword);
            connection.readCharacteristic(serviceWifi, charWifiState);
            connection.readCharacteristic(serviceWifi, charWifiStatus);
            connection.enableNotifications(serviceWifi, charWifiSsid);
            connection.enableNotifications(serviceWifi, charPassword);

            // Action 0 writes 0x01 to charWifiConnect after 1000 ms. onWrite handles that write
            // and joins only if both reads have arrived by then.
            ConnectRunnable connectedTask = new ConnectRunnable(connection, 0);
            handler.postDelayed(connectedTask, 1000L);
        }
    }

    @Override
    public final void onWrite(BluetoothGattCharacteristic characteristic) {

        // Only charWifiConnect writes matter here. The 0x0A write from setupSession also lands
        // here, but it joins only when the credentials and a pending wifiInfo are all present.
        if (characteristic.getUuid().equals(charWifiConnect)) {

            if (ssid != null && ssid.length() > 0 && password != null) {

                if (wifiInfo != null) {
                    WifiConnectParams cmd = wifiInfo;

                    ConnectActivity connectActivity = cmd.activity;
                    WifiManager wifiManager = cmd.wifiManager;
                    boolean enabled = cmd.enabled;
                    int requestType = ConnectActivity.REQUEST_NONE;
                    connectActivity.connectToWifiNetwork(ssid, password, wifiManager, enabled, false);
                    // Once wifiInfo is cleared, later charWifiConnect writes do nothing until
                    // onCommand stores a new request.
                    wifiInfo = null;
                    return;
                }
            }
        }
    }

    @Override
    public final void onRead(BleConnection connection, UUID characteristic, r0_2 bytes) {

        if (characteristic.equals(charFourthC)) {

            // bytes.r is cast to a byte array. ready is set on every charFourthC response,
            // whatever its content.
            byte[] response = (byte[]) bytes.r;
            ready = true;
            if (response.length >= 1) {

                byte value = response[0];

                // A first byte of 2 or 3 sets enabled and writes 0x01 to charFourthB. Any other
                // value, or an empty response, falls through to enabled = false.
                if (value == 3 || value == 2) {
                    enabled = true;
                    byte[] enableJoystickCmd = new byte[] { 0x01 };
                    connection.writeCharacteristic(serviceFourth, charFourthB, enableJoystickCmd, WriteType.WITH_RESPONSE);
                    return;
                }
            }

            enabled = false;
        } else if (characteristic.equals(charWifiSsid)) {

            ssid = bytes.s();
            Timber.Forest.d("WIFI: %s", ssid);
        } else if (characteristic.equals(charPassword)) {

            password = bytes.s();
            Timber.Forest.d("PWD: %s", "***");
        } else if (characteristic.equals(charPairingStart)) {

            System.out.println("pairing complete");

            // Runs the full setup with send = true, including the control, product-model and Wi-Fi
            // enable writes.
            setupSession(connection, true);
        }

    }

    /**
     * Each call sends one 20-byte little-endian packet. Byte 0 is 0x04 and byte 1 is picked by the
     * sign of pitch; bytes 2–5 hold |pitch|. Byte 6 is picked by the sign of roll; bytes 7–10 hold
     * |roll|. Byte 11 is 0x2B, bytes 12–15 hold yaw and bytes 16–19 hold the timestamp.
     */
    @Override
    public final void onOrientation(BleConnection connection, float pitch, float roll, float yaw) {

        // Despite its name, this holds whole seconds since the Unix epoch, narrowed to int, and is
        // copied into bytes 16–19.
        int length = (int) (System.currentTimeMillis() / 1000L);

        // Only the magnitude is sent; the sign goes into byte 1. For example, pitch -12.5 writes
        // 0x53 in byte 1 and the float 12.5 in bytes 2–5.
        float xAxis = Math.abs(pitch);

        byte[] sendFloat = new byte[4];
        ByteBuffer sBB = ByteBuffer.wrap(sendFloat);
        sBB.order(ByteOrder.LITTLE_ENDIAN).putFloat(xAxis);

        float yAxis = Math.abs(roll);

        byte[] vertAxis = new byte[4];
        sBB = ByteBuffer.wrap(vertAxis);
        sBB.order(ByteOrder.LITTLE_ENDIAN).putFloat(yAxis);

        // Yaw keeps its sign, unlike pitch and roll.
        float zAxis = yaw;

        byte[] zSend = new byte[4];
        sBB = ByteBuffer.wrap(zSend);
        sBB.order(ByteOrder.LITTLE_ENDIAN).putFloat(zAxis);

        byte[] stamp = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(length).array();

        byte payload[] = new byte[]{
                0x04,
                (byte) (pitch >= 0 ? 0x4E : 0x53),
                0,
                0,
                0,
                0,
                (byte) (roll >= 0 ? 0x45 : 0x57),
                0,
                0,
                0,
                0,
                0x2B,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
        };
        // Offsets 2, 7, 12 and 16 leave bytes 0, 1, 6 and 11 from the initializer untouched, so
        // the fixed and sign bytes survive the copies.
        System.arraycopy(sendFloat, 0, payload, 2, sendFloat.length);
        System.arraycopy(vertAxis, 0, payload, 2 + 5, vertAxis.length);
        System.arraycopy(zSend, 0, payload, 2 + 5 * 2, zSend.length);
        System.arraycopy(stamp, 0, payload, 2 + 5 * 2 + 4, stamp.length);

        // Written without response, unlike the setup writes.
        connection.writeCharacteristic(serviceFourth, charFourthB, payload, WriteType.WITHOUT_RESPONSE);
    }
}
