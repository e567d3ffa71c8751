// Stand-in for the consent-string codec of play-services-measurement (internal, renamed by R8).
package measurement;

import app.flags.ConsentStatus;

public final class ConsentCodes {
    private ConsentCodes() {
    }

    /** The status one character of a consent string stands for. */
    public static ConsentStatus statusFromCode(char code) {
        switch (code) {
            case '+':
                return ConsentStatus.POLICY;
            case '0':
                return ConsentStatus.DENIED;
            case '1':
                return ConsentStatus.GRANTED;
            default:
                return ConsentStatus.UNINITIALIZED;
        }
    }
}
