// Stand-in for play-services-measurement's DMA consent settings (R8-renamed, no public API): the consent for ad
// user data and ad personalisation, its source (see ConsentState), whether the user is in the DMA region and the
// consent-mode display string. Stored in "dma_consent_settings" as "source;<ad user data letter>".
package app.flags;

import android.os.Bundle;

import java.util.EnumMap;

public final class ConsentSettings {
    public final EnumMap<ConsentType, ConsentStatus> consents;
    public final int source;
    public final Boolean isDmaRegion;
    public final String displayString;

    public ConsentSettings(EnumMap<ConsentType, ConsentStatus> consents, int source, Boolean isDmaRegion,
            String displayString) {
        this.consents = new EnumMap<>(ConsentType.class);
        this.consents.putAll(consents);
        this.source = source;
        this.isDmaRegion = isDmaRegion;
        this.displayString = displayString;
    }

    /** Ad user data granted, denied or (null) undecided. */
    public ConsentSettings(Boolean adUserData, int source, Boolean isDmaRegion, String displayString) {
        this(single(adUserData), source, isDmaRegion, displayString);
    }

    private static EnumMap<ConsentType, ConsentStatus> single(Boolean adUserData) {
        EnumMap<ConsentType, ConsentStatus> consents = new EnumMap<>(ConsentType.class);
        consents.put(ConsentType.AD_USER_DATA, adUserData == null ? ConsentStatus.UNINITIALIZED
                : adUserData ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        return consents;
    }

    public static ConsentSettings parse(String stored) {
        EnumMap<ConsentType, ConsentStatus> consents = new EnumMap<>(ConsentType.class);
        int source = 100;
        if (stored != null) {
            String[] parts = stored.split(";");
            try {
                source = Integer.parseInt(parts[0]);
            } catch (NumberFormatException e) {
                source = 100;
            }
            if (parts.length > 1 && !parts[1].isEmpty()) {
                consents.put(ConsentType.AD_USER_DATA, ConsentState.statusOf(parts[1].charAt(0)));
            }
        }
        return new ConsentSettings(consents, source, null, null);
    }

    /** From the consent values an app sets with setConsent (keys ad_user_data, ad_personalization). */
    public static ConsentSettings fromBundle(int source, Bundle bundle) {
        EnumMap<ConsentType, ConsentStatus> consents = new EnumMap<>(ConsentType.class);
        consents.put(ConsentType.AD_USER_DATA, statusOf(bundle, "ad_user_data"));
        consents.put(ConsentType.AD_PERSONALIZATION, statusOf(bundle, "ad_personalization"));
        return new ConsentSettings(consents, source, null, null);
    }

    private static ConsentStatus statusOf(Bundle bundle, String key) {
        String value = bundle.getString(key);
        if ("granted".equals(value)) {
            return ConsentStatus.GRANTED;
        }
        if ("denied".equals(value)) {
            return ConsentStatus.DENIED;
        }
        return ConsentStatus.UNINITIALIZED;
    }

    public String toPreferenceString() {
        return source + ";" + ConsentState.letterOf(consents.get(ConsentType.AD_USER_DATA));
    }
}
