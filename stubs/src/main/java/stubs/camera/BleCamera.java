// Stand-in for a camera's Bluetooth LE side (a device, which can't be had here): a Canon EOS R6 or a Nikon Z 6 as
// the phone's Bluetooth sees it under Robolectric. It advertises its pairing service (Robolectric's LE scanner hands
// the advertisement to the app's scan), and when the app connects (ShadowBluetoothDevice's connection interceptor)
// it is the GATT server of that connection: Robolectric's simulated BluetoothGatt holds its services and
// characteristics, answers reads with their values and writes with the write callback, and this file puts itself
// between that simulated link and the app's callback to act on what the app writes, as the camera does:
// - Canon (services 000X0000-0000-1000-0000-d8492fffa821): the pairing request 01 + phone name on 00010006 is answered
//   there with 02 + the camera's name, after the phone bonds; 01 on 00020002 starts its access point, whose SSID
//   (00020004) and password (00020006) it hands over; 00040003 reads 03 (GPS from the smartphone) and 00040002 takes the 20-byte GPS records (04, N/S, latitude, E/W, longitude, '+', altitude as
//   little-endian floats, then the UTC time in seconds).
// - Nikon (SnapBridge's Linkage Setting Service 0000de00-3dd4-4255-8d62-6dc7b9bd5561): the four-record handshake on
//   0x2000 (phone nonce and id; camera nonce and a Blowfish CBC-MAC proof over one of eight table rows; the phone's
//   proof; the camera's id), then 01 00 on 0x2008; 0x2004 holds its SSID and password encrypted under the session
//   key that the handshake gives both sides; 01 on 0x2005 starts its access point; 0x2007 takes the 41-byte location
//   (degrees, minutes, hundredths, altitude, UTC date and time, "WGS-84").
// Once its access point is up, a phone that asks Android for the network it named (SSID and WPA2 passphrase) joins
// it: the app's request is read from Robolectric's ConnectivityManager, the phone's Wi-Fi is on that SSID with this
// machine's loopback address (where the camera's PTP/IP stand-in answers) and the request's callback is told onAvailable.
// The GPS records it was sent are kept (fixes()) as the camera would tag pictures with them.
package stubs.camera;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** {@code BleCamera.advertise("canon")} (or "nikon"): the camera's Bluetooth LE side, advertising to the phone. */
public final class BleCamera {
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_ACCESS = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_NAME = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_INFO = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID MANUFACTURER = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    private static final UUID MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    private static final int READ = BluetoothGattCharacteristic.PROPERTY_READ;
    private static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE;
    private static final int WRITE_NR = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
    private static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    private static final int INDICATE = BluetoothGattCharacteristic.PROPERTY_INDICATE;

    /** One location the camera was sent: degrees (south and west negative), metres, UTC seconds since 1970. */
    public static final class Fix {
        public final double latitude, longitude, altitude;
        public final long time;

        Fix(double latitude, double longitude, double altitude, long time) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.time = time;
        }

        @Override
        public String toString() {
            return latitude + "," + longitude + " " + altitude + " m @" + time;
        }
    }

    public final boolean canon;
    public final String name, manufacturer, model, serial, ssid, password;
    public final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final List<Fix> fixes = Collections.synchronizedList(new ArrayList<>());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean accessPointOn, gpsOn;
    private volatile boolean joined;
    // Nikon's handshake
    private final SecureRandom random = new SecureRandom();
    private byte[] phoneId, phoneNonce, cameraNonce, sessionKey;
    private final byte[] cameraId = new byte[8];
    private int row;

    private BleCamera(boolean canon) {
        this.canon = canon;
        this.manufacturer = canon ? "Canon Inc." : "Nikon Corporation";
        this.model = canon ? "Canon EOS R6" : "Nikon Z 6";
        this.serial = canon ? "083021001734" : "6012345";
        this.name = canon ? "EOS R6" : "Z 6_" + serial;
        this.ssid = canon ? "EOS-R6_" + serial.substring(serial.length() - 4) : "Z_6_" + serial;
        this.password = Integer.toString(Math.abs((model + serial).hashCode()) % 100000000 + 100000000).substring(1);
        // a public device address made of the serial number
        long bits = Long.parseLong(serial) & 0xFFFFFFFFFFL;
        String address = String.format("%02X:%02X:%02X:%02X:%02X:%02X", canon ? 0xD8 : 0x90, (bits >> 32) & 0xFF,
                (bits >> 24) & 0xFF, (bits >> 16) & 0xFF, (bits >> 8) & 0xFF, bits & 0xFF);
        BluetoothAdapter adapter = adapter();
        this.device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setBondState(BluetoothDevice.BOND_NONE);
        shadow.setGattConnectionInterceptor(this::onConnect);
        System.arraycopy(ByteBuffer.allocate(8).putLong(Long.parseLong(serial) * 2654435761L).array(), 0, cameraId, 0, 8);
        buildServices();
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * The camera with its Bluetooth on and in the "pair with a smartphone" menu: it advertises its pairing service;
     * a scan running now or started later finds it.
     */
    public static BleCamera advertise(String brand) {
        BleCamera camera = new BleCamera(!"nikon".equals(brand));
        camera.startAdvertising();
        return camera;
    }

    /** The GPS records the app has written, decoded. */
    public List<Fix> fixes() {
        synchronized (fixes) {
            return new ArrayList<>(fixes);
        }
    }

    /** Whether the phone has joined the camera's access point (with its SSID and password). */
    public boolean joined() {
        return joined;
    }

    private UUID service() {
        return canon ? uuidCanon(0x0001, 0) : uuidNikon(0xde00);
    }

    private static UUID uuidCanon(int service, int characteristic) {
        return UUID.fromString(String.format("%04x%04x-0000-1000-0000-d8492fffa821", service, characteristic));
    }

    private static UUID uuidNikon(int id) {
        return UUID.fromString(String.format("0000%04x-3dd4-4255-8d62-6dc7b9bd5561", id));
    }

    private void startAdvertising() {
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2);
        adv.write(ScanRecord.DATA_TYPE_FLAGS);
        adv.write(0x06); // LE general discoverable, no BR/EDR
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(service().getLeastSignificantBits()).putLong(service().getMostSignificantBits());
        adv.write(17);
        adv.write(ScanRecord.DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE);
        adv.writeBytes(uuid.array());
        byte[] local = name.getBytes(StandardCharsets.US_ASCII);
        adv.write(local.length + 1);
        adv.write(ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE);
        adv.writeBytes(local);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -52,
                SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner == null) {
            return; // Bluetooth is off on the phone: nothing hears it
        }
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        shadow.addScanResult(result); // for scans started later
        for (ShadowBluetoothLeScanner.ScanParams scan : shadow.getActiveScans()) {
            List<ScanFilter> filters = scan.scanFilters();
            if (scan.scanCallback() != null && (filters == null || filters.stream().anyMatch(f -> f.matches(result)))) {
                scan.scanCallback().onScanResult(1, result);
            }
        }
    }

    // ---- the GATT server

    private BluetoothGattCharacteristic add(BluetoothGattService service, UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (NOTIFY | INDICATE)) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCC_DESCRIPTOR,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    private BluetoothGattService service(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(uuid) != null) {
                return service.getCharacteristic(uuid);
            }
        }
        return null;
    }

    private void buildServices() {
        BluetoothGattService access = service(GENERIC_ACCESS);
        add(access, DEVICE_NAME, READ, name.getBytes(StandardCharsets.UTF_8));
        BluetoothGattService info = service(DEVICE_INFO);
        add(info, MANUFACTURER, READ, manufacturer.getBytes(StandardCharsets.UTF_8));
        add(info, MODEL_NUMBER, READ, model.getBytes(StandardCharsets.UTF_8));
        if (canon) {
            BluetoothGattService setup = service(uuidCanon(0x0001, 0));
            add(setup, uuidCanon(0x0001, 0x0005), READ, new byte[] {0x01});
            add(setup, uuidCanon(0x0001, 0x0006), WRITE | INDICATE, new byte[] {0x00}); // pairing
            add(setup, uuidCanon(0x0001, 0x000a), WRITE, new byte[] {0x00}); // control
            add(setup, uuidCanon(0x0001, 0x000b), READ, new byte[] {0x00});
            BluetoothGattService wifi = service(uuidCanon(0x0002, 0));
            add(wifi, uuidCanon(0x0002, 0x0001), READ, new byte[] {0x00}); // status
            add(wifi, uuidCanon(0x0002, 0x0002), WRITE | INDICATE, new byte[] {0x00}); // connect
            add(wifi, uuidCanon(0x0002, 0x0003), READ | INDICATE, new byte[] {0x00}); // info
            add(wifi, uuidCanon(0x0002, 0x0004), READ | NOTIFY, ssid.getBytes(StandardCharsets.UTF_8));
            add(wifi, uuidCanon(0x0002, 0x0005), READ, new byte[] {0x00}); // state
            add(wifi, uuidCanon(0x0002, 0x0006), READ | NOTIFY, password.getBytes(StandardCharsets.UTF_8));
            BluetoothGattService third = service(uuidCanon(0x0003, 0));
            for (int id : new int[] {0x0001, 0x0002, 0x0011, 0x0021, 0x0031}) {
                add(third, uuidCanon(0x0003, id), READ | NOTIFY, new byte[] {0x00});
            }
            BluetoothGattService gps = service(uuidCanon(0x0004, 0));
            add(gps, uuidCanon(0x0004, 0x0001), READ | NOTIFY, new byte[] {0x00});
            add(gps, uuidCanon(0x0004, 0x0002), WRITE | WRITE_NR | NOTIFY, new byte[] {0x00}); // GPS records
            add(gps, uuidCanon(0x0004, 0x0003), READ | NOTIFY, new byte[] {0x03}); // location from the smartphone
        } else {
            BluetoothGattService lss = service(uuidNikon(0xde00));
            add(lss, uuidNikon(0x2000), WRITE | INDICATE, new byte[] {0x00}); // authentication
            add(lss, uuidNikon(0x2001), WRITE, new byte[] {0x00}); // power control
            add(lss, uuidNikon(0x2002), WRITE, new byte[] {0x00}); // client name
            add(lss, uuidNikon(0x2003), READ, Arrays.copyOf(name.getBytes(StandardCharsets.US_ASCII), 32)); // server name
            add(lss, uuidNikon(0x2004), READ, new byte[] {0x00}); // connection configuration, once authenticated
            add(lss, uuidNikon(0x2005), WRITE, new byte[] {0x00}); // connection establishment
            add(lss, uuidNikon(0x2006), WRITE, new byte[] {0x00}); // current time
            add(lss, uuidNikon(0x2007), WRITE, new byte[] {0x00}); // location
            add(lss, uuidNikon(0x2008), READ | INDICATE, new byte[] {0x00}); // control point
        }
    }

    /** The app connects (BluetoothDevice.connectGatt): this camera serves the link Robolectric made. */
    private void onConnect(BluetoothGatt connection) {
        ShadowBluetoothGatt shadow = Shadow.extract(connection);
        this.gatt = connection;
        this.app = shadow.getGattCallback();
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getDescriptor(CCC_DESCRIPTOR) != null) {
                    shadow.allowCharacteristicNotification(characteristic);
                }
            }
        }
        shadow.setGattCallback(new Link());
        // the link comes up a moment later, as over the air
        handler.postDelayed(() -> shadow.notifyConnection(device.getAddress()), 50);
    }

    /** Between Robolectric's simulated link and the app's callback: what the app writes reaches the camera. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() != null ? c.getValue().clone() : new byte[0];
            app.onCharacteristicWrite(g, c, status);
            handler.post(() -> written(c.getUuid(), value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }

    /** Notifies (or indicates) a new value, if the app switched that on. */
    private void notifyApp(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        characteristic.setValue(value);
        BluetoothGattDescriptor ccc = characteristic.getDescriptor(CCC_DESCRIPTOR);
        byte[] enabled = ccc.getValue();
        if (enabled != null && enabled.length > 0 && enabled[0] != 0 && gatt != null) {
            app.onCharacteristicChanged(gatt, characteristic, value.clone());
        }
    }

    /** The phone bonds with the camera, as Android does when the camera asks for a secure link. */
    private void bond() {
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        shadow.setBondState(BluetoothDevice.BOND_BONDING);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE));
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
    }

    private void written(UUID uuid, byte[] value) {
        if (canon) {
            writtenCanon(uuid, value);
        } else {
            writtenNikon(uuid, value);
        }
    }

    // ---- Canon

    private void writtenCanon(UUID uuid, byte[] value) {
        if (uuid.equals(uuidCanon(0x0001, 0x0006)) && value.length > 0 && value[0] == 0x01) {
            bond();
            byte[] camera = name.getBytes(StandardCharsets.US_ASCII);
            byte[] reply = new byte[camera.length + 1];
            reply[0] = 0x02;
            System.arraycopy(camera, 0, reply, 1, camera.length);
            notifyApp(uuid, reply);
        } else if (uuid.equals(uuidCanon(0x0002, 0x0002)) && value.length == 1 && value[0] == 0x01) {
            startAccessPoint();
        } else if (uuid.equals(uuidCanon(0x0004, 0x0002))) {
            if (value.length == 1) {
                gpsOn = value[0] == 0x01;
            } else if (value.length == 20 && value[0] == 0x04 && gpsOn) {
                ByteBuffer record = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
                double latitude = record.getFloat(2) * (value[1] == 'S' ? -1 : 1);
                double longitude = record.getFloat(7) * (value[6] == 'W' ? -1 : 1);
                fixes.add(new Fix(latitude, longitude, record.getFloat(12), record.getInt(16) & 0xFFFFFFFFL));
            }
        }
    }

    // ---- Nikon

    private static final byte[] AUTH_KEY = {(byte) 0xff, (byte) 0xff, (byte) 0xaa, 0x55, 0x11, 0x22, 0x33, 0x00};
    private static final byte[] AUTH_CHAIN = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final int[][] AUTH_TABLE = {
        {0x704066e4, 0x0433d552}, {0xed4b8fac, 0x15f7e47b}, {0x24471f11, 0x8b5ea1fc}, {0x05960c31, 0x2b8c7f41},
        {0xfda588c1, 0xeba8b1f3}, {0x99166056, 0x1bd3d550}, {0xcd32687f, 0xa9e28a30}, {0x2a8fe834, 0xdec7ebf4},
    };

    private static byte[] mac(byte[]... blocks) {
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
            throw new IllegalStateException(e);
        }
    }

    private static byte[] proof(int row, byte[] first, byte[] second) {
        return mac(ByteBuffer.allocate(8).putInt(AUTH_TABLE[row][0]).putInt(AUTH_TABLE[row][1]).array(), first, second);
    }

    private static byte[] record(int stage, byte[] first, byte[] second) {
        byte[] record = new byte[17];
        record[0] = (byte) stage;
        System.arraycopy(first, 0, record, 1, 8);
        System.arraycopy(second, 0, record, 9, 8);
        return record;
    }

    private void writtenNikon(UUID uuid, byte[] value) {
        if (uuid.equals(uuidNikon(0x2000)) && value.length == 17) {
            byte[] first = Arrays.copyOfRange(value, 1, 9);
            byte[] second = Arrays.copyOfRange(value, 9, 17);
            if (value[0] == 1) {
                bond();
                phoneNonce = first;
                phoneId = second;
                cameraNonce = new byte[8];
                random.nextBytes(cameraNonce);
                row = random.nextInt(AUTH_TABLE.length);
                notifyApp(uuid, record(2, cameraNonce, proof(row, cameraNonce, phoneNonce)));
            } else if (value[0] == 3 && cameraNonce != null && Arrays.equals(first, phoneNonce)
                    && Arrays.equals(second, proof(row, phoneNonce, cameraNonce))) {
                byte[] summary = new byte[8];
                summary[0] = (byte) row;
                System.arraycopy(cameraNonce, 1, summary, 1, 3);
                System.arraycopy(phoneNonce, 0, summary, 4, 4);
                sessionKey = mac(cameraId, phoneId, summary);
                characteristic(uuidNikon(0x2004)).setValue(connectionConfiguration());
                notifyApp(uuid, record(4, cameraNonce, cameraId));
                notifyApp(uuidNikon(0x2008), new byte[] {0x01, 0x00});
            }
        } else if (uuid.equals(uuidNikon(0x2005)) && value.length == 1 && value[0] == 0x01 && sessionKey != null) {
            startAccessPoint();
        } else if (uuid.equals(uuidNikon(0x2007)) && value.length >= 31 && sessionKey != null) {
            ByteBuffer geo = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
            double latitude = coordinate(value, 2);
            double longitude = coordinate(value, 7);
            double altitude = (geo.getShort(14) & 0xFFFF) * (value[13] == 'M' ? -1 : 1);
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.clear();
            utc.set(geo.getShort(16) & 0xFFFF, value[18] - 1, value[19], value[20], value[21], value[22]);
            fixes.add(new Fix(latitude, longitude, altitude, utc.getTimeInMillis() / 1000));
        }
    }

    /** Direction, degrees, minutes, hundredths of a minute, hundredths of those. */
    private static double coordinate(byte[] value, int at) {
        double degrees = (value[at + 1] & 0xFF) + ((value[at + 2] & 0xFF)
                + ((value[at + 3] & 0xFF) + (value[at + 4] & 0xFF) / 100.0) / 100.0) / 60.0;
        return value[at] == 'S' || value[at] == 'W' ? -degrees : degrees;
    }

    /** 0x2004: flag 1 (access point), SSID and password encrypted under the session key, WPA2. */
    private byte[] connectionConfiguration() {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "Blowfish"), new IvParameterSpec(new byte[8]));
            byte[] clear = new byte[96];
            byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
            byte[] p = password.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(s, 0, clear, 0, s.length);
            System.arraycopy(p, 0, clear, 32, p.length);
            byte[] config = new byte[98];
            config[0] = 0x01;
            System.arraycopy(cipher.doFinal(Arrays.copyOfRange(clear, 0, 32)), 0, config, 1, 32);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "Blowfish"), new IvParameterSpec(new byte[8]));
            System.arraycopy(cipher.doFinal(Arrays.copyOfRange(clear, 32, 96)), 0, config, 33, 64);
            config[97] = 0x02; // WPA2-PSK
            return config;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the camera's access point

    private void startAccessPoint() {
        if (accessPointOn) {
            return;
        }
        accessPointOn = true;
        handler.postDelayed(this::admit, 100);
    }

    /** A phone asking Android for this access point by its SSID and passphrase joins it. */
    private void admit() {
        Map<ConnectivityManager.NetworkCallback, Object> callbacks =
                ReflectionHelpers.getStaticField(ShadowConnectivityManager.class, "networkCallbacks");
        for (Map.Entry<ConnectivityManager.NetworkCallback, Object> entry : new ArrayList<>(callbacks.entrySet())) {
            NetworkRequest request = ReflectionHelpers.getField(entry.getValue(), "request");
            if (request != null && request.getNetworkSpecifier() instanceof WifiNetworkSpecifier) {
                WifiNetworkSpecifier asked = (WifiNetworkSpecifier) request.getNetworkSpecifier();
                if (asked.ssidPatternMatcher.match(ssid) && ("\"" + password + "\"").equals(asked.wifiConfiguration.preSharedKey)) {
                    joined = true;
                    // the phone is on the camera's network: here this machine's loopback, where the camera's PTP/IP
                    // stand-in answers
                    WifiInfo info = ShadowWifiInfo.newInstance();
                    ShadowWifiInfo shadowInfo = Shadow.extract(info);
                    shadowInfo.setSSID(ssid);
                    shadowInfo.setInetAddress(InetAddress.getLoopbackAddress());
                    ShadowWifiManager wifi = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
                    wifi.setConnectionInfo(info);
                    Network network = ShadowNetwork.newInstance(ssid.hashCode() & 0xFFFF);
                    entry.getKey().onAvailable(network);
                    return;
                }
            }
        }
        if (accessPointOn) {
            handler.postDelayed(this::admit, 200);
        }
    }
}
