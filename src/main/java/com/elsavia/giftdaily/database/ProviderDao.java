/*
 * Base data-access class that reaches a table through the ContentResolver rather than the database
 * itself. Each method resolves the table entity for a class through the app's helper registry and
 * sends the call to that entity's contentUri, which ADBProvider then routes to the table.
 */
package com.elsavia.giftdaily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elsavia.giftdaily.AppContext;

public abstract class ProviderDao<T extends BaseTable> {

	public final Cursor query2(Context context, Class<T> cls, String[] projection, String selection, String[] selectionArgs, String orderBy) {
		BaseTable t = getEntity(cls);
		// Unlike the write methods, errors here are not caught and reach the caller.
		return context.getContentResolver().query(t.contentUri, projection, selection, selectionArgs, orderBy);
	}

	public BaseTable getEntity(Class cls) {
		return AppContext.getInstance().getDbHelper().lookupEntity(cls);
	}

	public final boolean insert2(Context context, Class<T> cls, ContentValues values) {
		try {
			BaseTable t = getEntity(cls);
			context.getContentResolver().insert(t.contentUri, values);
			// true only means no exception was thrown; the returned URI and any affected-row count
			// are discarded.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed and reported as false, so callers must check the result to
			// notice them.
			return false;
		}
	}

	public final boolean update2(Context context, Class<T> cls, ContentValues values, String selection, String[] selectionArgs) {
		try {
			BaseTable t = getEntity(cls);
			context.getContentResolver().update(t.contentUri, values, selection, selectionArgs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public final boolean delete2(Context context, Class<T> cls, String selection, String[] selectionArgs) {
		try {
			BaseTable t = getEntity(cls);
			context.getContentResolver().delete(t.contentUri, selection, selectionArgs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
