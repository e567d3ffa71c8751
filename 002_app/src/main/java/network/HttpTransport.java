/*
 * Static helpers that run blocking HTTP calls on one shared OkHttp client, with each call passed
 * through Firebase Performance's OkHttp wrapper so it is timed. The GET helpers return a body
 * stream, the whole body as bytes, or only the reported length, and post sends a JSON string and
 * returns the response text. Invalid URLs and unsuccessful statuses give null, 0 or an empty
 * string instead of an exception, except in post, which fails on an invalid URL. Exceptions are
 * rethrown through sneakyThrow so they can leave methods that do not declare them.
 */
package network;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import errors.CameraException2;
import errors.ConnectionException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public abstract class HttpTransport {
    /**
     * Every request uses this client, so all calls share one connection pool and the same
     * timeouts.
     */
    public static final OkHttpClient client;
    /**
     * This is null if the type string fails to parse, and post then sends its body without a
     * content type.
     */
    public static final MediaType jsonMediaType;

    static {
        // Timeouts are given in seconds
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(31L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        client = builder.build();
        MediaType mediaType = null;
        try {
            mediaType = MediaType.get("application/json; charset=utf-8");
        } catch (IllegalArgumentException e) {
            // jsonMediaType stays null
        }
        jsonMediaType = mediaType;
    }

    /**
     * Returns the body stream of a successful response. The response is not closed here, so the
     * caller must read the stream and close it to release the connection.
     */
    public static InputStream openStream(String url) throws IOException {
        if (url == null || HttpUrl.parse(url) == null) {
            return null;
        }
        Request.Builder request = new Request.Builder();
        request.url(url);
        Request builtRequest = request.build();
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(builtRequest));
            if (response.isSuccessful()) {
                return response.body().source().inputStream();
            }
        } catch (IOException ioe) {
            throw sneakyThrow(ioe);
        }
        return null;
    }

    public static byte[] fetchBytes(String url) throws IOException {
        if (HttpUrl.parse(url) == null) {
            return null;
        }
        Request.Builder request = new Request.Builder();
        request.url(url);
        Request builtRequest = request.build();
        Response response = FirebasePerfOkHttpClient.execute(client.newCall(builtRequest));
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            // The whole body has to fit in one byte array, so a declared length above
            // Integer.MAX_VALUE is refused before any reading.
            if (contentLength > 2147483647L) {
                throw new IOException("Cannot buffer entire body for content length: " + contentLength);
            }
            byte[] bytes;
            try (BufferedSource source = body.source()) {
                bytes = source.readByteArray();
            }
            int length = bytes.length;
            // A value of -1 means the server sent no length, so the check is skipped. Otherwise, a
            // declared length of 100 with 90 bytes read throws.
            if (contentLength != -1L && contentLength != length) {
                throw new IOException("Content-Length (" + contentLength + ") and stream length (" + length + ") disagree");
            }
            return bytes;
        }
        return null;
    }

    public static long fetchContentLength(final String url) {
        if (url == null || HttpUrl.parse(url) == null) {
            return 0L;
        }
        Request.Builder request = new Request.Builder();
        request.url(url);
        Request builtRequest = request.build();
        // Try-with-resources closes the response because only the length from the headers is
        // needed. The length is -1 when it is unknown.
        try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(builtRequest))) {
            if (response.isSuccessful()) {
                return response.body().contentLength();
            }
        } catch (Exception exception) {
            // any failure reports a length of 0
        }
        return 0L;
    }

    public static String post(String url, final String json) {
        if (HttpUrl.parse(url) == null) {
            throw sneakyThrow(new ConnectionException("not valid url"));
        }

        Request.Builder request = new Request.Builder();
        request.url(url);
        // Encode in the media type's charset; without one, use UTF-8 and name it in the type
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = jsonMediaType;
        if (contentType != null) {
            // With the default type the charset is UTF-8, so the else branch runs.
            Charset typeCharset = contentType.charset(null);
            if (typeCharset == null) {
                String withCharset = contentType + "; charset=utf-8";
                contentType = null;
                try {
                    contentType = MediaType.get(withCharset);
                } catch (IllegalArgumentException e) {
                    // the body is sent without a content type
                }
            } else {
                charset = typeCharset;
            }
        }
        byte[] bytes = json.getBytes(charset);
        int length = bytes.length;
        Objects.checkFromIndexSize(0, length, bytes.length);
        request.method("POST", RequestBody.create(bytes, contentType, 0, length));
        Request builtRequest = request.build();
        Response response;
        try {
            response = FirebasePerfOkHttpClient.execute(client.newCall(builtRequest));
        } catch (IOException e) {
            // Network failures come out as ConnectionException, carrying the original message.
            throw sneakyThrow(new ConnectionException(e.getMessage()));
        }
        try {
            if (response.isSuccessful()) {
                return response.body().string();
            }
            // A non-success status gives an empty string instead of an error.
            return "";
        } catch (IOException e) {
            throw sneakyThrow(new CameraException2(e.getMessage()));
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged. The return type
        // only exists so callers can write throw sneakyThrow(...) to end a code path.
        throw (T) thrown;
    }

}
