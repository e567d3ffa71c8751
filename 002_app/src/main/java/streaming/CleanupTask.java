package streaming;

import android.graphics.Bitmap;
import android.util.Log;

import app.camera2.CameraDownloadController;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * The small HTTP server the Chromecast loads the pictures from (CCC.showOnCast): it listens on the
 * phone's address on port 8764 and answers {@code GET /<file name>?handle=<handle>} (or
 * {@code GET /<handle>}) with the picture as JPEG, re-encoded at {@link #jpegQuality}: the full image
 * when it is cached, else the thumbnail.
 */
public final class CleanupTask implements Runnable {
    public static final int PORT = 8764;

    public final String ip;
    public ServerSocket serverSocket;
    public Thread serverThread;
    public CameraDownloadController controller;
    public int jpegQuality = 85;

    public CleanupTask(String ip) {
        this.ip = ip;
    }

    /** Opens the server socket and starts the thread that serves the requests. */
    public final void start() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        String host = ip;
        if (host != null && host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        socket.bind(host == null || host.isEmpty() ? new InetSocketAddress(PORT)
                : new InetSocketAddress(InetAddress.getByName(host), PORT));
        serverSocket = socket;
        serverThread = new Thread(this, "CastHttpServer");
        serverThread.start();
    }

    public final void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (serverThread != null) {
            serverThread.interrupt();
        }
    }

    @Override
    public final void run() {
        while (serverSocket != null && !serverSocket.isClosed() && !Thread.currentThread().isInterrupted()) {
            try (Socket client = serverSocket.accept()) {
                client.setSoTimeout(10000);
                serve(client);
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                Log.e("CastHttpServer", "request failed", e);
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = reader.readLine();
        if (requestLine == null) {
            return;
        }
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        OutputStream out = client.getOutputStream();
        String[] parts = requestLine.split(" ");
        if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
            respond(out, "405 Method Not Allowed", "text/plain", "method not allowed".getBytes(StandardCharsets.US_ASCII), true);
            return;
        }
        int handle = parseHandle(parts[1]);
        byte[] jpeg = handle < 0 ? null : encode(handle);
        if (jpeg == null) {
            respond(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.US_ASCII), true);
            return;
        }
        respond(out, "200 OK", "image/jpeg", jpeg, !"HEAD".equals(parts[0]));
    }

    /** The handle of a request path: the {@code handle} query parameter, else the path itself. */
    public static int parseHandle(String path) {
        String value = null;
        int query = path.indexOf('?');
        if (query >= 0) {
            for (String parameter : path.substring(query + 1).split("&")) {
                if (parameter.startsWith("handle=")) {
                    value = parameter.substring(7);
                }
            }
            path = path.substring(0, query);
        }
        if (value == null) {
            value = path.startsWith("/") ? path.substring(1) : path;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private byte[] encode(int handle) {
        CameraDownloadController camera = controller;
        if (camera == null) {
            return null;
        }
        Bitmap bitmap = camera.getCachedBitmap(handle);
        if (bitmap == null) {
            bitmap = camera.getThumbnail(handle);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, buffer);
        return buffer.toByteArray();
    }

    private static void respond(OutputStream out, String status, String type, byte[] body, boolean withBody) throws IOException {
        String header = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Access-Control-Allow-Origin: *\r\n"
                + "Connection: close\r\n\r\n";
        out.write(header.getBytes(StandardCharsets.US_ASCII));
        if (withBody) {
            out.write(body);
        }
        out.flush();
    }
}
