/*
 * ThreadLocal whose per-thread initial value is chosen by kind. Kind 0 gives Boolean false, kind 1
 * a new Random, kind 2 a strict US-locale SimpleDateFormat, and any other kind Long 0. Each thread
 * therefore gets its own Random or SimpleDateFormat, which matters because SimpleDateFormat is not
 * thread-safe.
 */
package app.result;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import time.TimeUtil;

public final class ThreadLocalDefaults extends ThreadLocal {
    public final int kind;

    public ThreadLocalDefaults(int _kind) {
        kind = _kind;
    }

    @Override
    public final Object initialValue() {
        Object _value;
        switch (kind) {
            case 0x00000000:
                _value = false;
                break;
            case 0x00000001:
                _value = new Random();
                break;
            case 0x00000002:
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // With lenient parsing off, out-of-range fields such as day 32 make parse fail
                // instead of rolling over into the next month.
                format.setLenient(false);
                format.setTimeZone(TimeUtil.TIME_ZONE);
                _value = format;
                break;
            default:
                // Any kind other than 0, 1 or 2 falls through to a boxed Long zero.
                _value = 0L;
        }
        return _value;
    }
}
