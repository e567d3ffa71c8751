// Stand-in for play-services-measurement's storage-consent settings (R8-renamed, no public API): the consent for
// ad and analytics storage, and the source it came from (a lower number is a stronger source: -10 the manifest
// defaults, 0 the API, 100 none). Stored as "G1" followed by one letter per consent type.
package app.flags;

import java.util.EnumMap;
import java.util.Map;

public final class ConsentState {
    public final EnumMap<ConsentType, ConsentStatus> consents;
    public final int source;

    public ConsentState(EnumMap<ConsentType, ConsentStatus> consents, int source) {
        this.consents = new EnumMap<>(ConsentType.class);
        this.consents.putAll(consents);
        this.source = source;
    }

    /** Nothing decided yet, from the given source. */
    public ConsentState(int source) {
        this(new EnumMap<ConsentType, ConsentStatus>(ConsentType.class), source);
    }

    /** Whether a setting from newSource may replace one from oldSource. */
    public static boolean isHigherPriority(int newSource, int oldSource) {
        return newSource <= oldSource;
    }

    /** Granted unless denied. */
    public boolean isGranted(ConsentType type) {
        return consents.get(type) != ConsentStatus.DENIED;
    }

    public static ConsentState parse(String stored, int source) {
        EnumMap<ConsentType, ConsentStatus> consents = new EnumMap<>(ConsentType.class);
        if (stored != null && stored.startsWith("G1")) {
            ConsentType[] types = {ConsentType.AD_STORAGE, ConsentType.ANALYTICS_STORAGE};
            for (int i = 0; i < types.length && 2 + i < stored.length(); i++) {
                consents.put(types[i], statusOf(stored.charAt(2 + i)));
            }
        }
        return new ConsentState(consents, source);
    }

    public String toPreferenceString() {
        StringBuilder text = new StringBuilder("G1");
        for (ConsentType type : new ConsentType[] {ConsentType.AD_STORAGE, ConsentType.ANALYTICS_STORAGE}) {
            text.append(letterOf(consents.get(type)));
        }
        return text.toString();
    }

    static ConsentStatus statusOf(char letter) {
        switch (letter) {
            case '+': return ConsentStatus.POLICY;
            case '0': return ConsentStatus.DENIED;
            case '1': return ConsentStatus.GRANTED;
            default: return ConsentStatus.UNINITIALIZED;
        }
    }

    static char letterOf(ConsentStatus status) {
        if (status == null) {
            return '-';
        }
        switch (status) {
            case POLICY: return '+';
            case DENIED: return '0';
            case GRANTED: return '1';
            default: return '-';
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("source=").append(source);
        for (Map.Entry<ConsentType, ConsentStatus> entry : consents.entrySet()) {
            text.append(',').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
