// Stand-in for datatransport's R8-renamed SQLiteEventStore (w2.h): the event queue in SQLite, only the members the app's merged lambdas call.
package w2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class h implements c_2 {
    private final SQLiteDatabase database;
    public final a_2 s;

    public h(SQLiteDatabase database, a_2 config) {
        this.database = database;
        this.s = config;
    }

    public SQLiteDatabase a() {
        return database;
    }

    // "(id1,id2,...)" for an IN clause
    public static String m(Iterable ids) {
        StringBuilder builder = new StringBuilder("(");
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(',');
            }
        }
        return builder.append(')').toString();
    }

    // loads up to limit events queued for the context's backend and priority
    public ArrayList f(SQLiteDatabase db, p2.j_2 context, int limit) {
        ArrayList list = new ArrayList();
        Cursor cursor = db.query("events", new String[]{"_id", "transport_name"},
                "backend_name = ? and priority = ?", new String[]{context.a, String.valueOf(context.c.ordinal())},
                null, null, null, String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                list.add(new b_2(cursor.getLong(0), context, new p2.i_2(cursor.getString(1), new HashMap<>())));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // counts an event dropped for the reason under the log source
    public void i(long count, LogEventDropped.Reason reason, String logSource) {
        ContentValues values = new ContentValues();
        values.put("log_source", logSource);
        values.put("reason", reason.ordinal());
        values.put("events_dropped_count", count);
        database.insert("log_event_dropped", null, values);
    }
}
