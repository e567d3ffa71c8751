/*
 * Keeps an SQLite cache of per-camera image data in four tables keyed by (handle, device):
 * parcelled object info, downloaded filenames, thumbnails and EXIF blobs. Every data method first
 * calls openDatabases, which lazily opens one readable and one writable handle; close() releases
 * both. Saves try an insert first and fall back to an update when insert returns -1, for example
 * when the key already exists. Per-handle reads and deletes filter on deviceId, so it must be set
 * before they are used.
 */
package app.camera2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.util.Log;

import app.exif.PhotoMetadata;
import app.flags.InfoCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class ImageDatabase extends SQLiteOpenHelper {
	/**
	 * Second half of every row key; scopes the per-handle inserts, queries and deletes to one
	 * camera.
	 */
	public String deviceId;
	public SQLiteDatabase readDb;
	public SQLiteDatabase writeDb;

	public ImageDatabase(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbName, factory, version);
	}

	/**
	 * Formatted in the default locale and stored as text in the DATETIME columns.
	 */
	public static String currentTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	/**
	 * Clears all four tables for every device, because an empty where clause matches every row.
	 * Returns the summed row counts, for example 3 + 2 + 0 + 1 = 6.
	 */
	public int clearAll() {
		openDatabases();
		
		int removed = 
		// remove all from objectinfo2
		writeDb.delete("objectinfo2", "", new String[]{})
		// plus downloaded
		+ writeDb.delete("downloaded", "", new String[]{})
		// plus thumbnails
		+ writeDb.delete("thumbs", "", new String[]{})
		// plus exif data
		+ writeDb.delete("exifdata", "", new String[]{});
		
		return removed;
	}

	@Override
	public final void close() {
		if (readDb != null) {
			readDb.close();
		}

		if (writeDb != null) {
			writeDb.close();
		}

		super.close();
	}

	/**
	 * Each handle is opened only when its field is still null, so repeated calls reuse the same
	 * objects until close().
	 */
	public void openDatabases() {
		if (readDb == null)
			readDb = getReadableDatabase();

		if (writeDb == null)
			writeDb = getWritableDatabase();
	}

	public void saveExifData(int handle, PhotoMetadata metadata) {
		openDatabases();

		// The blob holds the marshalled Parcel bytes, so reading it back needs the matching
		// unmarshall and read order.
		Parcel p = Parcel.obtain();
		metadata.writeToParcel(p);
		byte bytes[] = p.marshall();
		p.recycle();
		ContentValues values = new ContentValues();
		values.put("handle", handle);
		values.put("exif", bytes);
		values.put("device", deviceId);
		values.put("timestamp", currentTimestamp());
		long res = writeDb.insert("exifdata", null, values);
		// On the update path only exif and timestamp change; the row's handle and device stay as
		// they were.
		if (res == -1) {
			Log.d("DB", "new row -1");
			openDatabases();

			p = Parcel.obtain();
			metadata.writeToParcel(p);
			bytes = p.marshall();
			p.recycle();
			values = new ContentValues();
			values.put("exif", bytes);
			values.put("timestamp", currentTimestamp());
			int updated = writeDb.update("exifdata", values, "handle=? AND device=?",
					new String[] { String.valueOf(handle), deviceId });
			Log.d("DB", "nr of lines updated: " + updated);
		}
	}

	public void saveObjectInfo(int handle, ImageInfo info, InfoCache infoCache) {
		// A null or invalid info writes nothing.
		if (info==null || !info.isValid()) return;

		openDatabases();

		Parcel p = Parcel.obtain();
		InfoCache.writeInfo(p, info);
		byte bytes[] = p.marshall();
		p.recycle();
		// An empty marshalled parcel is not stored.
		if (bytes!=null && bytes.length!=0) {
			ContentValues values = new ContentValues();
			values.put("handle", handle);
			values.put("info", bytes);
			values.put("device", deviceId);
			values.put("timestamp", currentTimestamp());
			long res = writeDb.insert("objectinfo2", null, values);
			if (res == -1) {
				Log.d("DB", "new row -1");
				if (info.isValid()) {
					openDatabases();

					p = Parcel.obtain();
					InfoCache.writeInfo(p, info);
					bytes = p.marshall();
					p.recycle();
					values = new ContentValues();
					values.put("info", bytes);
					values.put("timestamp", currentTimestamp());
					int updated = writeDb.update("objectinfo2", values, "handle=? AND device=?",
							new String[]{String.valueOf(handle), deviceId});
					Log.d("DB", "nr of lines updated: " + updated);
				}
			}
		}
	}

	public String getFilename(int handle) {
		String filename = null;
		openDatabases();
		String cols[] = {"filename"};
		String args[] = {String.valueOf(handle), deviceId};
		Cursor cur = null;
		try {
			// The (handle, device) primary key allows at most one row; only the first row is read.
			cur = readDb.query("downloaded", cols, "handle=? AND device=?", args, null, null, "filename DESC");
			if (cur.moveToFirst()) {
				int iFlname = cur.getColumnIndexOrThrow("filename");
				filename = cur.getString(iFlname);
			}
		} catch (Exception e) {
		} finally {
			if (cur != null)
				cur.close();
		}

		return filename;
	}

	/**
	 * Builds "handle IN(?,?,?) AND device=?" for the given handles. For handles [5, 9, 12] the
	 * arguments are "5", "9", "12" and then deviceId. Each blob is decoded into a FileRecord; only
	 * valid records are put into the caller's map, overwriting earlier entries for the same
	 * handle. Returns the number of records added.
	 */
	public int loadObjectInfos(List<Integer> handles, HashMap<Integer, FileRecord> result, InfoCache infoCache) {
		// An empty list returns 0 without touching the database; IN() with no placeholders would
		// be invalid SQL.
		if (handles.size()==0) return 0;

		openDatabases();

		String cols[] = {"handle", "info"};
		StringBuilder sb = new StringBuilder("handle");
		try {
			sb.append(" IN(");
			if (handles.size() < 1) {
				throw new RuntimeException("No placeholders");
			}
			sb.append('?');
			for (int i = 1; i < handles.size(); ++i) {
				sb.append(",?");
			}

			sb.append(") AND ").append("device").append("=?");
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return 0;
		}
		String where = sb.toString();

		String[] args = new String[handles.size() + 1];
		for (int i = 0; i < handles.size(); ++i) {
			args[i] = String.valueOf(handles.get(i));
		}
		// deviceId goes last to match the final placeholder after the handle list.
		args[args.length - 1] = deviceId;

		Cursor cur = null;
		int nrObjs = 0;
		try {
			cur = readDb.query("objectinfo2", cols, where, args, null, null, "handle DESC");
			while (cur.moveToNext()) {
				int iHandle = cur.getColumnIndexOrThrow("handle");
				int handle = cur.getInt(iHandle);

				int iId = cur.getColumnIndexOrThrow("info");
				byte[] str = cur.getBlob(iId);

				Parcel p = Parcel.obtain();
				p.unmarshall(str, 0, str.length);
				// The read position is rewound to 0 after unmarshall; otherwise readInfo would
				// start at the end of the data.
				p.setDataPosition(0);
				FileRecord rec = InfoCache.readInfo(p);
				p.recycle();
				if (rec.isValid()) {
					result.put(handle, rec);
					++nrObjs;
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (cur != null)
				cur.close();
		}
		return nrObjs;
	}


	/**
	 * Removes the handle's rows for the current device from all four tables; rows for other
	 * devices are kept.
	 */
	public void deleteByHandle(int handle) {
		openDatabases();
		String hndl = String.valueOf(handle);
		String args[] = {hndl, deviceId};
		writeDb.delete("objectinfo2", "handle=? AND device=?", args);
		writeDb.delete("downloaded", "handle=? AND device=?", args);
		writeDb.delete("exifdata", "handle=? AND device=?", args);
		writeDb.delete("thumbs", "handle=? AND device=?", args);
	}

	/**
	 * The composite primary key on (handle, device) is what makes a second insert for the same
	 * pair fail and return -1.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE downloaded "
				+ "(handle INTEGER,"
				+ "device VARCHAR(20),"
				+ "timestamp DATETIME,"
				+ "filename VARCHAR(32), "
				+ "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");

		db.execSQL("CREATE TABLE objectinfo2 "
				+ "(handle INTEGER,"
				+ "device VARCHAR(20),"
				+ "timestamp DATETIME,"
				+ "info BLOB, "
				+ "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");

		db.execSQL("CREATE TABLE thumbs "
				+ "(handle INTEGER,"
				+ "device VARCHAR(20),"
				+ "timestamp DATETIME,"
				+ "thumb BLOB,"
				+ "orientation INTEGER, "
				+ "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");

		db.execSQL("CREATE TABLE exifdata "
				+ "(handle INTEGER,"
				+ "device VARCHAR(20),"
				+ "timestamp DATETIME,"
				+ "exif BLOB, "
				+ "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");
	}

	/**
	 * Example paths: old 8 to new 9 adds thumbs and exifdata; old 10 to new 12 skips the first
	 * block and, in the version 12 block, drops objectinfo and ensures objectinfo2 exists. Old
	 * versions below 8, or a new version of 8, drop downloaded and objectinfo2 and rerun onCreate.
	 * Any exception from that rebuild is printed and swallowed.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion!=8 && oldVersion>=8) {
			if (oldVersion<9) {
				db.execSQL("CREATE TABLE thumbs "
						+ "(handle INTEGER,"
						+ "device VARCHAR(20),"
						+ "timestamp DATETIME,"
						+ "thumb BLOB,"
						+ "orientation INTEGER, "
						+ "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");

				db.execSQL("CREATE TABLE exifdata "
						+ "(handle INTEGER,"
						+ "device VARCHAR(20),"
						+ "timestamp DATETIME,"
						+ "exif BLOB, "
						+ "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");

			}
		} else {
			try {
				db.execSQL("DROP TABLE IF EXISTS downloaded");
				db.execSQL("DROP TABLE IF EXISTS objectinfo2");
				onCreate(db);
			} catch (Exception e2) {
				System.out.println(e2.getMessage());
			}
		}
		if (newVersion==12) {
			db.execSQL("DROP TABLE IF EXISTS objectinfo");
			db.execSQL("CREATE TABLE IF NOT EXISTS objectinfo2 "
					+ "(handle INTEGER,"
					+ "device VARCHAR(20),"
					+ "timestamp DATETIME,"
					+ "info BLOB, "
					+ "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");
		}
	}
}
