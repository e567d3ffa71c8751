// Stand-in for the package-private parts of Google datatransport's SQLiteEventStore and its SchemaManager
// (com.google.android.datatransport.runtime.scheduling.persistence), which the app's merged Uploader lambdas
// (app.listeners.RetryPurchaseTask, app.listeners.BackgroundTask) call: the event database itself, the id list
// of a batch of events, the dropped-event counts, the next call time of a backend and the critical sections
// that run in one transaction.
package persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class EventDatabase extends SQLiteOpenHelper implements EventDatabaseHolder, SynchronizationGuard {
    private static final long MAX_AGE_MS = TimeUnit.DAYS.toMillis(7);

    public EventDatabase(Context context) {
        super(context, "com.google.android.datatransport.events", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT, next_request_ms INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, num_attempts INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS transport_contexts");
        db.execSQL("DROP TABLE IF EXISTS log_event_dropped");
        onCreate(db);
    }

    /** "(id1, id2, ...)" for the events of a batch. */
    public static String buildIdList(Iterable events) {
        StringBuilder ids = new StringBuilder("(");
        Iterator it = events.iterator();
        while (it.hasNext()) {
            ids.append(((PersistedEvent) it.next()).getId());
            if (it.hasNext()) {
                ids.append(',');
            }
        }
        ids.append(')');
        return ids.toString();
    }

    /** Adds count dropped events of logSource under the reason. */
    public void recordFailure(long count, LogEventDropped.Reason reason, String logSource) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {logSource, Integer.toString(reason.getNumber())};
        Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        try {
            if (cursor.getCount() > 0) {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count
                        + " WHERE log_source = ? AND reason = ?", args);
                return;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("log_source", logSource);
        values.put("reason", reason.getNumber());
        values.put("events_dropped_count", count);
        db.insert("log_event_dropped", null, values);
    }

    /** Stores when the backend of the event's transport context may be called next. */
    public void scheduleAlarm(RetryAlarmEvent event) {
        TransportContext transportContext = event.transportContext;
        byte[] extras = transportContext.getExtras();
        ContentValues values = new ContentValues();
        values.put("backend_name", transportContext.getBackendName());
        values.put("priority", transportContext.getPriority().ordinal());
        values.put("extras", extras == null ? null : Base64.encodeToString(extras, Base64.DEFAULT));
        values.put("next_request_ms", event.nextCallTime);
        SQLiteDatabase db = getWritableDatabase();
        int updated = db.update("transport_contexts", values, "backend_name = ? AND priority = ?",
                new String[]{transportContext.getBackendName(), Integer.toString(transportContext.getPriority().ordinal())});
        if (updated < 1) {
            db.insert("transport_contexts", null, values);
        }
    }

    @Override
    public int cleanUp() {
        long oldest = System.currentTimeMillis() - MAX_AGE_MS;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ?"
                    + " GROUP BY transport_name", new String[]{Long.toString(oldest)});
            try {
                while (cursor.moveToNext()) {
                    recordFailure(cursor.getInt(0), LogEventDropped.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
            int deleted = db.delete("events", "timestamp_ms < ?", new String[]{Long.toString(oldest)});
            db.setTransactionSuccessful();
            return deleted;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs the critical section in one database transaction. */
    public Object execute(CriticalSection section) {
        return runCriticalSection(section);
    }

    @Override
    public <T> T runCriticalSection(CriticalSection<T> section) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            T result = section.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
