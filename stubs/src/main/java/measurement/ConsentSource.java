// Stand-in for the consent-source enum of play-services-measurement (internal, renamed by R8): where a consent
// setting came from, with the character that stands for it in a consent string.
package measurement;

public enum ConsentSource {
    UNSET('0'),
    MANIFEST('3'),
    INITIALIZATION('4'),
    API('5'),
    TCF('7');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
