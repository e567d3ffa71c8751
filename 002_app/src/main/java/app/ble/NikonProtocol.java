package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.appcompat.widget.r0_2;
import androidx.core.content.ContextCompat;

import com.ralrovik.cameraconnectcast.ConnectActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.central.BleConnection;
import app.central.BondState;
import app.central.ConnectionHandler;
import app.central.WriteType;
import app.listeners.WifiConnectParams;
import timber.log.Timber;

/**
 * Nikon's Bluetooth LE profile (SnapBridge, the "connect to smart device" menu): the Linkage Setting Service
 * 0000de00-3dd4-4255-8d62-6dc7b9bd5561.
 * <p>
 * Pairing is a four-record handshake on 0x2000 (17 bytes each: stage, 8 bytes, 8 bytes). The phone sends its
 * nonce and its id (1); the camera answers with its nonce and a proof (2), a Blowfish CBC-MAC over one of eight
 * fixed table rows and both nonces; the phone finds the row, proves it knows it the other way round (3); the
 * camera sends its id (4). Both ids, the row and the nonces give the session key that encrypts the Wi-Fi
 * settings on 0x2004. The camera confirms with 01 00 on 0x2008; the phone then writes its name to 0x2002. The
 * first time, the camera also wants a Bluetooth Classic bond: {@link BluetoothReceiver} finds it, opens an
 * RFCOMM socket so Android pairs, and reconnects the LE link (the central callback lets a Nikon profile
 * reconnect on its own, TaskRunnable 0).
 * <p>
 * Wi-Fi: 0x2004 holds flags, then (flag 1) the SSID (32 bytes) and password (64 bytes), encrypted, and the
 * security mode; writing 01 to 0x2005 starts the camera's access point, and the app joins it. Location: 41
 * bytes on 0x2007 (degrees, minutes and hundredths of minutes, altitude, UTC time, "WGS-84").
 * The phone's id is kept in the "NikonBleContext" preferences so the camera knows it again.
 */
public final class NikonProtocol extends DeviceProfile {

    public static final UUID serviceLss = UUID.fromString("0000de00-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charAuthentication = UUID.fromString("00002000-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charPowerControl = UUID.fromString("00002001-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charClientName = UUID.fromString("00002002-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charServerName = UUID.fromString("00002003-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charConnectionConfig = UUID.fromString("00002004-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charConnectionEstablish = UUID.fromString("00002005-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charCurrentTime = UUID.fromString("00002006-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charLocation = UUID.fromString("00002007-3dd4-4255-8d62-6dc7b9bd5561");
    public static final UUID charControlPoint = UUID.fromString("00002008-3dd4-4255-8d62-6dc7b9bd5561");

    /** The Serial Port Profile: the camera's Bluetooth Classic side, opened once to bond. */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    public static final String PREFS = "NikonBleContext";
    private static final String KEY_CLIENT_ID = "client_id";

    private static final byte[] AUTH_KEY = {(byte) 0xff, (byte) 0xff, (byte) 0xaa, 0x55, 0x11, 0x22, 0x33, 0x00};
    private static final byte[] AUTH_CHAIN = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final int[][] AUTH_TABLE = {
            {0x704066e4, 0x0433d552},
            {0xed4b8fac, 0x15f7e47b},
            {0x24471f11, 0x8b5ea1fc},
            {0x05960c31, 0x2b8c7f41},
            {0xfda588c1, 0xeba8b1f3},
            {0x99166056, 0x1bd3d550},
            {0xcd32687f, 0xa9e28a30},
            {0x2a8fe834, 0xdec7ebf4},
    };
    private static final byte[] CONFIRMED = {0x01, 0x00};

    public WifiConnectParams wifiInfo;
    public String ssid;
    public String password;
    public BluetoothReceiver receiver;

    private byte[] clientId;
    private byte[] clientNonce;
    private byte[] cameraNonce;
    private int selection = -1;
    private byte[] sessionKey;
    private boolean authenticated;

    @Override
    public final String getNamePrefix() {
        return "Nikon";
    }

    @Override
    public final UUID getServiceUuid() {
        return serviceLss;
    }

    @Override
    public final boolean isSupported() {
        return this.wifiInfo != null;
    }

    @Override
    public final void onSelected(BleConnection connection) {
        this.ready = false;
        this.enabled = false;
        this.authenticated = false;
        this.sessionKey = null;
        this.selection = -1;
        this.clientId = loadClientId();
        this.clientNonce = new byte[8];
        new SecureRandom().nextBytes(this.clientNonce);
        connection.enableNotifications(serviceLss, charAuthentication);
        connection.enableNotifications(serviceLss, charControlPoint);
        connection.writeCharacteristic(serviceLss, charAuthentication, record(1, this.clientNonce, this.clientId), WriteType.WITH_RESPONSE);
    }

    @Override
    public final void onRead(BleConnection connection, UUID characteristic, r0_2 bytes) {
        byte[] value = (byte[]) bytes.r;
        if (characteristic.equals(charAuthentication)) {
            onAuthenticationRecord(connection, value);
        } else if (characteristic.equals(charControlPoint)) {
            if (this.authenticated && Arrays.equals(value, CONFIRMED)) {
                onConfirmed(connection);
            }
        } else if (characteristic.equals(charConnectionConfig)) {
            readConnectionConfig(connection, value);
        } else if (characteristic.equals(charServerName)) {
            Timber.Forest.d("camera name: %s", bytes.s());
        }
    }

    private void onAuthenticationRecord(BleConnection connection, byte[] value) {
        if (value.length != 17) {
            Timber.Forest.e("authentication record of %d bytes", value.length);
            return;
        }
        byte[] first = Arrays.copyOfRange(value, 1, 9);
        byte[] second = Arrays.copyOfRange(value, 9, 17);
        switch (value[0]) {
            case 2: {
                // the camera's nonce and its proof over one of the table rows
                int found = -1;
                for (int i = 0; i < AUTH_TABLE.length; i++) {
                    if (Arrays.equals(authenticationProof(i, first, this.clientNonce), second)) {
                        found = i;
                        break;
                    }
                }
                if (found < 0) {
                    Timber.Forest.e("camera proof does not match, pairing refused");
                    connection.cancelConnection();
                    return;
                }
                this.selection = found;
                this.cameraNonce = first;
                connection.writeCharacteristic(serviceLss, charAuthentication,
                        record(3, this.clientNonce, authenticationProof(found, this.clientNonce, first)), WriteType.WITH_RESPONSE);
                return;
            }
            case 4: {
                // the camera's id: the session key follows from both ids, the row and the nonces
                if (this.selection < 0 || !Arrays.equals(first, this.cameraNonce)) {
                    Timber.Forest.e("unexpected authentication record 4");
                    return;
                }
                byte[] summary = new byte[8];
                summary[0] = (byte) this.selection;
                System.arraycopy(this.cameraNonce, 1, summary, 1, 3);
                System.arraycopy(this.clientNonce, 0, summary, 4, 4);
                this.sessionKey = authenticationHash(second, this.clientId, summary);
                this.authenticated = true;
                Timber.Forest.i("authenticated with the camera");
                return;
            }
            default:
                Timber.Forest.d("authentication record %d", value[0]);
                return;
        }
    }

    /** The camera accepted the pairing: name the phone, then bond over Bluetooth Classic the first time. */
    private void onConfirmed(BleConnection connection) {
        byte[] name = Arrays.copyOf(Build.MODEL.getBytes(StandardCharsets.US_ASCII), 32);
        connection.writeCharacteristic(serviceLss, charClientName, name, WriteType.WITH_RESPONSE);
        BleManager bleManager = this.manager;
        if (connection.getBondState() != BondState.BONDED && bleManager != null && bleManager.central != null) {
            startClassicBonding(bleManager, connection);
            return;
        }
        this.enabled = connection.getCharacteristic(serviceLss, charLocation) != null;
        this.ready = this.enabled;
        if (bleManager != null) {
            connection.pendingTask = new ScanRunnable(bleManager, 0);
        }
    }

    private void startClassicBonding(BleManager bleManager, BleConnection connection) {
        ConnectionHandler central = bleManager.central;
        BluetoothAdapter adapter = central.adapter;
        BluetoothReceiver bluetoothReceiver = new BluetoothReceiver(bleManager, connection.getName(), adapter, sppUuid);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        ContextCompat.registerReceiver(central.context, bluetoothReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        this.receiver = bluetoothReceiver;
        try {
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
            Timber.Forest.i("looking for '%s' over Bluetooth Classic to bond", connection.getName());
        } catch (SecurityException e) {
            Timber.Forest.e(e, "no permission to discover devices");
        }
    }

    @Override
    public final void onCommand(BleConnection connection, WifiConnectParams params) {
        this.wifiInfo = params;
        this.ssid = this.password = null;
        if (connection != null && connection.isConnected() && this.sessionKey != null) {
            connection.readCharacteristic(serviceLss, charServerName);
            connection.readCharacteristic(serviceLss, charConnectionConfig);
        }
    }

    private void readConnectionConfig(BleConnection connection, byte[] value) {
        if (value.length < 1 || (value[0] & 0x01) == 0 || value.length < 1 + 32 + 64 + 1) {
            Timber.Forest.e("camera sent no Wi-Fi settings");
            return;
        }
        try {
            this.ssid = nulTerminated(decrypt(Arrays.copyOfRange(value, 1, 33)));
            this.password = nulTerminated(decrypt(Arrays.copyOfRange(value, 33, 97)));
        } catch (GeneralSecurityException e) {
            Timber.Forest.e(e, "could not decrypt the Wi-Fi settings");
            return;
        }
        Timber.Forest.d("WIFI: %s", this.ssid);
        Timber.Forest.d("PWD: %s", "***");
        // start the camera's access point
        connection.writeCharacteristic(serviceLss, charConnectionEstablish, new byte[]{0x01}, WriteType.WITH_RESPONSE);
    }

    @Override
    public final void onWrite(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(charConnectionEstablish)) {
            if (this.ssid != null && this.ssid.length() > 0 && this.password != null && this.wifiInfo != null) {
                WifiConnectParams cmd = this.wifiInfo;
                ConnectActivity connectActivity = cmd.activity;
                WifiManager wifiManager = cmd.wifiManager;
                connectActivity.connectToWifiNetwork(this.ssid, this.password, wifiManager, cmd.enabled, false);
                this.wifiInfo = null;
            }
        }
    }

    @Override
    public final void onOrientation(BleConnection connection, float latitude, float longitude, float altitude) {
        ByteBuffer geo = ByteBuffer.allocate(41).order(ByteOrder.LITTLE_ENDIAN);
        geo.putShort((short) 0x007f);
        putCoordinate(geo, latitude, latitude >= 0 ? 'N' : 'S');
        putCoordinate(geo, longitude, longitude >= 0 ? 'E' : 'W');
        geo.put((byte) 0);
        geo.put((byte) (altitude >= 0 ? 'P' : 'M'));
        geo.putShort((short) Math.min(0xffff, Math.round(Math.abs(altitude))));
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        geo.putShort((short) utc.get(Calendar.YEAR));
        geo.put((byte) (utc.get(Calendar.MONTH) + 1));
        geo.put((byte) utc.get(Calendar.DAY_OF_MONTH));
        geo.put((byte) utc.get(Calendar.HOUR_OF_DAY));
        geo.put((byte) utc.get(Calendar.MINUTE));
        geo.put((byte) utc.get(Calendar.SECOND));
        geo.put((byte) (utc.get(Calendar.MILLISECOND) / 10));
        geo.put((byte) 0x01);
        geo.put("WGS-84".getBytes(StandardCharsets.US_ASCII));
        connection.writeCharacteristic(serviceLss, charLocation, geo.array(), WriteType.WITH_RESPONSE);
    }

    /** Direction, degrees, minutes, hundredths of a minute and hundredths of those. */
    private static void putCoordinate(ByteBuffer geo, float value, char direction) {
        double degrees = Math.abs((double) value);
        int whole = (int) degrees;
        double minutes = (degrees - whole) * 60.0;
        int wholeMinutes = (int) minutes;
        double hundredths = (minutes - wholeMinutes) * 100.0;
        int wholeHundredths = (int) hundredths;
        int rest = (int) ((hundredths - wholeHundredths) * 100.0);
        geo.put((byte) direction);
        geo.put((byte) whole);
        geo.put((byte) wholeMinutes);
        geo.put((byte) wholeHundredths);
        geo.put((byte) rest);
    }

    // ---- the phone's id

    private byte[] loadClientId() {
        BleManager bleManager = this.manager;
        Context context = bleManager != null && bleManager.central != null ? bleManager.central.context : null;
        SharedPreferences prefs = context != null ? context.getSharedPreferences(PREFS, 0) : null;
        String stored = prefs != null ? prefs.getString(KEY_CLIENT_ID, null) : null;
        if (stored != null && stored.length() == 16) {
            return hexToBytes(stored);
        }
        byte[] id = new byte[8];
        new SecureRandom().nextBytes(id);
        if (prefs != null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : id) {
                hex.append(String.format("%02x", b & 0xff));
            }
            prefs.edit().putString(KEY_CLIENT_ID, hex.toString()).apply();
        }
        return id;
    }

    // ---- the handshake's cryptography

    private static byte[] record(int stage, byte[] first, byte[] second) {
        byte[] record = new byte[17];
        record[0] = (byte) stage;
        System.arraycopy(first, 0, record, 1, 8);
        System.arraycopy(second, 0, record, 9, 8);
        return record;
    }

    static byte[] authenticationProof(int row, byte[] first, byte[] second) {
        byte[] table = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putInt(AUTH_TABLE[row][0]).putInt(AUTH_TABLE[row][1]).array();
        return authenticationHash(table, first, second);
    }

    /** Blowfish CBC-MAC under the fixed key, chained from 01..08. */
    static byte[] authenticationHash(byte[]... blocks) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AUTH_KEY, "Blowfish"));
            byte[] chain = AUTH_CHAIN.clone();
            for (byte[] block : blocks) {
                for (int i = 0; i < 8; i++) {
                    chain[i] ^= block[i];
                }
                chain = cipher.doFinal(chain);
            }
            return chain;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Blowfish is not available", e);
        }
    }

    private byte[] decrypt(byte[] encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.sessionKey, "Blowfish"), new IvParameterSpec(new byte[8]));
        return cipher.doFinal(encrypted);
    }

    private static String nulTerminated(byte[] value) {
        int end = 0;
        while (end < value.length && value[end] != 0) {
            end++;
        }
        return new String(value, 0, end, StandardCharsets.UTF_8);
    }
}
