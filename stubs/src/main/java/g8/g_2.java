// Stand-in for Firebase Remote Config's R8-renamed ConfigContainer (g8.g_2): the fetched configuration.
package g8;

import java.util.Date;
import java.util.Map;

public final class g_2 {
    public final Map<String, String> a;
    public final Date b;

    public g_2(Map<String, String> values, Date fetchTime) {
        this.a = values;
        this.b = fetchTime;
    }
}
