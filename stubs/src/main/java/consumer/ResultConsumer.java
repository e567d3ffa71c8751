// Stand-in for Play Billing's billing-override result consumer (R8-renamed, no public API): takes the override
// result the testing service gave.
package consumer;

public interface ResultConsumer {
    void accept(Object result);
}
