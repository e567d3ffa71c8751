// Stand-in for the Dagger InstanceFactory of Google's datatransport runtime
// (com.google.android.datatransport.runtime.dagger.internal.InstanceFactory), which provides the application
// Context; its instance field is private there.
package appcontext;

public final class ContextHolder {
    /** The instance it provides (the application Context). */
    public final Object value;

    public ContextHolder(Object value) {
        this.value = value;
    }
}
