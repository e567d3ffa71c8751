// Stand-in for the Cast SDK's internal media status holder (R8-renamed, no public API); the app's controllers
// have none.
package app.status;

public final class StatusInfo {
}
