// Stand-in for datatransport's R8-renamed LogEventDropped.Reason (s2.c_2); the misspelling is the library's own.
package s2;

public enum c_2 {
    REASON_UNKNOWN,
    MESSAGE_TOO_OLD,
    CACHE_FULL,
    PAYLOAD_TOO_BIG,
    MAX_RETRIES_REACHED,
    INVALID_PAYLOD,
    SERVER_ERROR
}
