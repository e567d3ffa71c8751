package camera.wifi.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.camera2.CameraInfo;
import app.camera2.TransferListener;
import app.vision.TypedWrapper;
import channel.ChannelPoller;
import errors.CameraException;
import errors.CameraException2;
import errors.ProtocolException;
import packet.ByteReader;
import stubs.camera.PtpIpCamera;
import transfer.TransferCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The PTP/IP link (CameraClient over CameraConnection2, with ChannelPoller) against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraClientTest {
    private static final InetAddress CAMERA = InetAddress.getLoopbackAddress();
    private PtpIpCamera camera;
    private final boolean[] asked = new boolean[1];
    private final TransferListener listener = new TransferListener() {
        @Override public void onStart() { asked[0] = true; }
        @Override public void onNotice(String text) {}
        @Override public void onWarn(String text) {}
        @Override public void onStatusChanged(CameraInfo status) {}
        @Override public void onFinish() {}
        @Override public void onClose() {}
    };

    @Before
    public void setUp() {
        camera = PtpIpCamera.start("canon", 15740);
    }

    @After
    public void tearDown() {
        camera.close();
    }

    private CameraClient connect() throws CameraException {
        CameraClient client = new CameraClient(0);
        client.connection = new CameraConnection2(CAMERA);
        client.deviceName = "";
        client.connect(new byte[16], "ShutterLink", new TransferCallback(null, 29, listener));
        return client;
    }

    private static byte[] readObject(CameraClient client, ChannelPoller poller, int handle) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        client.receiveData((id, size, total, data, offset, length) -> out.write(data, offset, length),
                (short) 0x1009, poller.nextId(), new int[] {handle}, -1);
        return out.toByteArray();
    }

    @Test
    public void opensSessionReadsDeviceInfoListsAndReadsObjects() throws Exception {
        CameraClient client = connect();
        assertTrue(client.isConnected());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the listener hears that the camera is asked to accept", asked[0]);

        ChannelPoller poller = new ChannelPoller(client, 65);
        ByteReader info = poller.fetch(true);
        assertTrue(poller.started);
        TypedWrapper deviceInfo = new TypedWrapper(23); // as CameraController2.initSession reads it
        deviceInfo.target = new RequestPacket(info.data);
        assertEquals("Canon Inc.", deviceInfo.getManufacturer());
        assertEquals("Canon EOS R6", deviceInfo.getModel());

        List handles = poller.readObjectList();
        assertEquals(camera.objectCount(), handles.size());
        byte[] image = readObject(client, poller, (Integer) handles.get(0));
        assertTrue(image.length > 1000);
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);

        ByteArrayOutputStream part = new ByteArrayOutputStream();
        poller.sendTimedPoll((Integer) handles.get(0), 2, 100,
                (id, size, total, data, offset, length) -> part.write(data, offset, length));
        byte[] expected = new byte[100];
        System.arraycopy(image, 2, expected, 0, 100);
        assertArrayEquals(expected, part.toByteArray());
        client.disconnect();
        assertFalse(client.isConnected());
    }

    @Test
    public void errorResponseIsThrownWithItsCode() throws Exception {
        CameraClient client = connect();
        ChannelPoller poller = new ChannelPoller(client, 65);
        try {
            readObject(client, poller, 0x7777);
            fail();
        } catch (ProtocolException e) {
            assertEquals(0x2003, e.code & 0xFFFF); // no session is open yet
        }
        poller.begin();
        try {
            poller.sendCommand(-1, (short) 0x9999, null);
            fail();
        } catch (ProtocolException e) {
            assertEquals(0x2005, e.code & 0xFFFF);
        }
    }

    @Test
    public void closedConnectionFailsTheNextTransaction() throws Exception {
        CameraClient client = connect();
        ChannelPoller poller = new ChannelPoller(client, 65);
        poller.begin();
        camera.close();
        try {
            poller.fetch(true);
            fail();
        } catch (CameraException2 | errors.ConnectionException e) {
            // expected: the camera went away
        }
    }

    @Test
    public void malformedOrMissingAnswersAreRefused() throws Exception {
        camera.close();
        try (ServerSocket server = new ServerSocket(15740, 1, CAMERA)) {
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept(); OutputStream out = s.getOutputStream()) {
                    s.getInputStream().read(new byte[46]);
                    out.write(new byte[] {4, 0, 0, 0, 2, 0, 0, 0}); // a packet shorter than its header
                    out.flush();
                    Thread.sleep(500);
                } catch (Exception e) {
                    // the client hung up
                }
            });
            peer.start();
            try {
                connect();
                fail();
            } catch (CameraException e) {
                assertEquals(5, e.code);
            }
            peer.join();

            Thread silent = new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.getInputStream().read(new byte[64]);
                    Thread.sleep(1500);
                } catch (Exception e) {
                    // the client hung up
                }
            });
            silent.start();
            CameraClient client = new CameraClient(0);
            client.connection = new CameraConnection2(CAMERA);
            client.connection.open(15740);
            try {
                client.sendCommand((short) 0x1002, 0, new int[] {65}, 200);
                fail();
            } catch (CameraException2 e) {
                assertEquals("timeout", e.getMessage());
            }
            client.disconnect();
            silent.join();
        }
    }

    @Test
    public void cameraSwitchedOffDuringAnErrorAnswerFailsTheRead() throws Exception {
        camera.close();
        try (ServerSocket server = new ServerSocket(15740, 1, CAMERA)) {
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept(); OutputStream out = s.getOutputStream()) {
                    s.getInputStream().read(new byte[64]);
                    out.write(new byte[] {20, 0, 0, 0, 9, 0, 0, 0, 1, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0}); // start data: 1024 bytes
                    out.write(new byte[] {14, 0, 0, 0, 7, 0, 0, 0, 2, 0x20, 1, 0}); // then GeneralError, cut off
                    out.flush();
                } catch (Exception e) {
                    // the client hung up
                }
            });
            peer.start();
            CameraClient client = new CameraClient(0);
            client.connection = new CameraConnection2(CAMERA);
            client.connection.open(15740);
            FutureTask<byte[]> read = new FutureTask<>(() -> readObject(client, new ChannelPoller(client, 65), 1));
            new Thread(read).start();
            try {
                read.get(5, TimeUnit.SECONDS);
                fail();
            } catch (ExecutionException e) {
                assertTrue(e.getCause() instanceof CameraException2); // the camera went away
            }
            client.disconnect();
            peer.join();
        }
    }
}
