package network;

import camera.rpc.ConnectHolder;

import androidx.appcompat.widget.l0_2;
import androidx.appcompat.widget.r0_2;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import errors.CameraException2;
import errors.ConnectionException;

import http.ContentType;
import http.HttpAddress;
import http.HttpBody;
import http.HttpClient;
import http.HttpClientBuilder;
import http.HttpResponse;

import calls.HttpCall;

import source.BufferedInput;

import support.Helpers;

import util.HttpUtil;

public abstract class HttpTransport {
    public static final HttpClient client;
    public static final ContentType jsonMediaType;

    static {
        // Timeouts are given in seconds
        HttpClientBuilder builder = new HttpClientBuilder();
        builder.readTimeout = HttpUtil.timeoutOfSeconds(31L);
        builder.writeTimeout = HttpUtil.timeoutOfSeconds(10L);
        builder.connectTimeout = HttpUtil.timeoutOfSeconds(15L);
        client = new HttpClient(builder);
        ContentType mediaType = null;
        try {
            mediaType = Helpers.parseContentType("application/json; charset=utf-8");
        } catch (IllegalArgumentException e) {
            // jsonMediaType stays null
        }
        jsonMediaType = mediaType;
    }

    public static InputStream openStream(String url) {
        if (url == null || HttpAddress.parse(url) == null) {
            return null;
        }
        ConnectHolder request = new ConnectHolder(9);
        request.url(url);
        l0_2 builtRequest = request.build();
        try {
            HttpResponse response = FirebasePerfOkHttpClient.execute(new HttpCall(client, builtRequest));
            if (response.isSuccessful()) {
                return response.body.source().inputStream();
            }
        } catch (IOException ioe) {
            throw sneakyThrow(ioe);
        }
        return null;
    }

    public static byte[] fetchBytes(String url) throws IOException {
        if (HttpAddress.parse(url) == null) {
            return null;
        }
        ConnectHolder request = new ConnectHolder(9);
        request.url(url);
        l0_2 builtRequest = request.build();
        HttpResponse response = FirebasePerfOkHttpClient.execute(new HttpCall(client, builtRequest));
        if (response.isSuccessful()) {
            HttpBody body = response.body;
            long contentLength = body.contentLength();
            if (contentLength > 2147483647L) {
                throw new IOException("Cannot buffer entire body for content length: " + contentLength);
            }
            byte[] bytes;
            try (BufferedInput source = body.source()) {
                bytes = source.readBytes();
            }
            int length = bytes.length;
            if (contentLength != -1L && contentLength != length) {
                throw new IOException("Content-Length (" + contentLength + ") and stream length (" + length + ") disagree");
            }
            return bytes;
        }
        return null;
    }

    public static long fetchContentLength(final String url) {
        if (url == null || HttpAddress.parse(url) == null) {
            return 0L;
        }
        ConnectHolder request = new ConnectHolder(9);
        request.url(url);
        l0_2 builtRequest = request.build();
        try (HttpResponse response = FirebasePerfOkHttpClient.execute(new HttpCall(client, builtRequest))) {
            if (response.isSuccessful()) {
                return response.body.contentLength();
            }
        } catch (Exception exception) {
            // any failure reports a length of 0
        }
        return 0L;
    }

    public static String postString(String url, final String json) {
        if (HttpAddress.parse(url) == null) {
            throw sneakyThrow(new ConnectionException("not valid url"));
        }

        ConnectHolder request = new ConnectHolder(9);
        request.url(url);
        // Encode in the media type's charset; without one, use UTF-8 and name it in the type
        Charset charset = StandardCharsets.UTF_8;
        ContentType contentType = jsonMediaType;
        if (contentType != null) {
            Charset typeCharset = contentType.charset(null);
            if (typeCharset == null) {
                String withCharset = contentType + "; charset=utf-8";
                contentType = null;
                try {
                    contentType = Helpers.parseContentType(withCharset);
                } catch (IllegalArgumentException e) {
                    // the body is sent without a content type
                }
            } else {
                charset = typeCharset;
            }
        }
        byte[] bytes = json.getBytes(charset);
        int length = bytes.length;
        HttpUtil.checkBounds(bytes.length, 0, length);
        request.method("POST", new r0_2(contentType, length, bytes, 15));
        l0_2 builtRequest = request.build();
        HttpResponse response;
        try {
            response = FirebasePerfOkHttpClient.execute(new HttpCall(client, builtRequest));
        } catch (IOException e) {
            throw sneakyThrow(new ConnectionException(e.getMessage()));
        }
        try {
            if (response.isSuccessful()) {
                return response.body.string();
            }
            return "";
        } catch (IOException e) {
            throw sneakyThrow(new CameraException2(e.getMessage()));
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
