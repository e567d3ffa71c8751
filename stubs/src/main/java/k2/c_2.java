// Stand-in for Play Billing's R8-renamed BillingResult builder state (no public fields in the library): response
// code (a), sub-response code (b) and debug message (c).
package k2;

public final class c_2 {
    public int a;
    public int b;
    public String c;
}
