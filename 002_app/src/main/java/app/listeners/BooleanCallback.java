package app.listeners;

// Callback interface for boolean results
public interface BooleanCallback {
    /**
     * Receives a single boolean outcome; each caller decides what it means.
     */
    void onResult(boolean result);
}
