/*
 * Runnable that writes one row of ContentValues into the analytics table through the helper's
 * writable database, then closes that database.
 */
package app.analytics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class InsertEventTask implements Runnable {

	public final AnalyticsDbHelper dbHelper;
	public final ContentValues values;

	public InsertEventTask(AnalyticsDbHelper DbHelper, ContentValues Values) {
		dbHelper = DbHelper;
		values = Values;
	}

	@Override public void run() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.insert("analytics", null, values);
		} catch (SQLiteException e) {
			// Database errors are ignored; the event is dropped.
		} finally {
			// db stays null when getWritableDatabase throws, so close is skipped then.
			if (db != null) {
				db.close();
			}
		}
	}
}
