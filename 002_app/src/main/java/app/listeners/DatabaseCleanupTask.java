/*
 * Keeps the image database in step with a list of handles, with mode choosing the job. Mode 0
 * stamps the present time on the handles' rows in four tables for the store's device, then deletes
 * rows of that device whose stamp is too old. Any other mode only removes the handles from
 * store.pendingHandles.
 */
package app.listeners;

import android.content.ContentValues;
import android.util.Log;

import app.camera2.CameraDownloadController;
import app.camera2.ImageDatabase;

import java.util.ArrayList;

public final class DatabaseCleanupTask implements Runnable
{
    public final int mode;
    /**
     * Image handles; each one becomes an SQL argument through String.valueOf.
     */
    public final ArrayList handles;
    public final CameraDownloadController store;

    public DatabaseCleanupTask(CameraDownloadController store, ArrayList handles, int mode)
    {
        this.mode = mode;
        this.store = store;
        this.handles = handles;
    }

    @Override
    public final void run()
    {
        switch(mode)
        {
            case 0:
            {
                if(store != null)
                {
                    ImageDatabase database = store.database;
                    ArrayList snapshot;
                    String deviceId;
                    synchronized(database)
                    {
                        // The database lock is held only while copying the handles and reading the
                        // device id. The updates below run outside the lock, on the copy.
                        snapshot = new ArrayList<>(handles);
                        deviceId = database.deviceId;
                    }
                    ContentValues values = new ContentValues();
                    // One timestamp is used for every update and delete below, so rows refreshed
                    // here differ from it by zero seconds. It has to be in a form that SQLite's
                    // strftime accepts.
                    String timestamp = ImageDatabase.currentTimestamp();
                    values.put("timestamp", timestamp);
                    // refresh the timestamp of the given handles, 500 per statement
                    int offset = 0;
                    while(offset < snapshot.size())
                    {
                        // Chunks of at most 500 keep each statement's argument count bounded. For
                        // example, 1,200 handles give chunks of 500, 500 and 200, and the last
                        // chunk has 201 arguments counting the device id.
                        int count = Math.min(500, snapshot.size() - offset);
                        StringBuilder where = new StringBuilder();
                        try
                        {
                            where.append("handle");
                            where.append(" IN(");
                            if(count < 1)
                            {
                                throw new RuntimeException("No placeholders");
                            }
                            where.append("?");
                            for(int i = 1; i < count; i++)
                            {
                                where.append(",?");
                            }
                            where.append(") AND ").append("device").append("=?");
                        }
                        catch(Exception e)
                        {
                            System.out.println(e.getMessage());
                            // A failure while building the clause ends the whole task, so no
                            // deletes run.
                            return;
                        }
                        String selection = where.toString();
                        String[] args = new String[count + 1];
                        for(int i = 0; i < count; i++)
                        {
                            args[i] = String.valueOf(snapshot.get(offset + i));
                        }
                        args[count] = deviceId;
                        try
                        {
                            database.writeDb.update("objectinfo2", values, selection, args);
                            database.writeDb.update("downloaded", values, selection, args);
                            database.writeDb.update("thumbs", values, selection, args);
                            database.writeDb.update("exifdata", values, selection, args);
                            // offset moves on by a full 500 even after the last, shorter chunk,
                            // which ends the loop.
                            offset += 500;
                        }
                        catch(Exception e)
                        {
                            // A failed update also stops the task before the deletes, leaving the
                            // rows of later chunks unrefreshed.
                            return;
                        }
                    }
                    // drop rows of this device whose timestamp is older than the limit
                    String objectSelection = "strftime('%s','" + timestamp + "')-strftime('%s', timestamp) > 60*60*24*100 AND device=?";
                    // 60*60*24*100 is 8,640,000 seconds, which is 100 days; this limit applies to
                    // objectinfo2 and downloaded.
                    Log.d("DbHelper", "removed: " + database.writeDb.delete("objectinfo2", objectSelection, new String[]{deviceId}));
                    String downloadedSelection = "strftime('%s','" + timestamp + "')-strftime('%s', timestamp) > 60*60*24*100 AND device=?";
                    Log.d("DbHelper", "removed: " + database.writeDb.delete("downloaded", downloadedSelection, new String[]{deviceId}));
                    // exifdata and thumbs use a 6-second limit instead. For this device, only rows
                    // refreshed above or stamped within those 6 seconds survive.
                    String exifSelection = "strftime('%s','" + timestamp + "')-strftime('%s', timestamp) > 6 AND device=?";
                    Log.d("DbHelper", "removed: " + database.writeDb.delete("exifdata", exifSelection, new String[]{deviceId}));
                    String thumbSelection = "strftime('%s','" + timestamp + "')-strftime('%s', timestamp) > 6 AND device=?";
                    Log.d("DbHelper", "removed: " + database.writeDb.delete("thumbs", thumbSelection, new String[]{deviceId}));
                }
                break;
            }
            default:
            {
                store.pendingHandles.removeAll(handles);
                break;
            }
        }
    }
}
