// Stand-in for the part of Google datatransport's EventStore that the app's merged Uploader lambdas use
// (app.listeners.BackgroundTask through tasks.EventStoreTask): dropping events that are too old.
package persistence;

public interface EventDatabaseHolder {
    /** Deletes events older than the store's age limit; returns how many went. */
    int cleanUp();
}
