package text;

/** String helper of the Wi-Fi code: the three parts in one string (an SSID or key between quotes). */
public final class Strings {

    private Strings() {
    }

    public static String concat(String prefix, String value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix.length() + (value != null ? value.length() : 4) + suffix.length());
        return builder.append(prefix).append(value).append(suffix).toString();
    }
}
