// Stand-in for Firebase Remote Config's R8-renamed ConfigRealtimeHttpClient (g8.q_2): only the members the merged lambda calls.
package g8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Date;

public abstract class q_2 {
    // state of the realtime stream
    public int c;
    // clock
    public final Object n;
    // metadata client
    public final n_2 o;

    protected q_2(Object clock, n_2 metadata) {
        this.n = clock;
        this.o = metadata;
    }

    public static void b(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    // retryable HTTP status
    public static boolean d(int statusCode) {
        return statusCode == 408 || statusCode == 429 || statusCode == 502 || statusCode == 503 || statusCode == 504;
    }

    // reads an error body
    public static String f(InputStream stream) {
        if (stream == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException ignored) {
            // an unreadable body leaves what was read
        }
        return builder.toString();
    }

    public abstract void g();

    public abstract void h();

    public abstract void i(boolean inProgress);

    public abstract ConfigAutoFetch k(HttpURLConnection connection);

    public abstract void l(Date retryTime);
}
