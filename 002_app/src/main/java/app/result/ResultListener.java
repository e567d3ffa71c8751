/*
 * Callback interface that receives a single untyped value.
 */
package app.result;

public interface ResultListener {
    void onValue(Object value);
}
