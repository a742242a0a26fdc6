/*
 * Serves the app's SQLite tables through a ContentProvider. Each table registered in the app's
 * ModelDBHelper gets two URIs under CONTENT_URI: one for the whole table and one for a single row,
 * selected by the table's key column. Every public entry point first calls initialize, which
 * fetches the helper on first use and fills uriMatcher and tableEntities. Query, update and delete
 * then go through buildSelection to turn the URI into a table name plus an optional key filter.
 * Each write notifies observers of the request URI once the change is made.
 */
package com.elsavia.giftdaily.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.elsavia.giftdaily.AppContext;

public abstract class ADBProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.elsavia.giftdaily.db");
	/**
	 * Stays null until initialize has filled the matcher, so a non-null value marks setup as done.
	 */
	protected ModelDBHelper dbHelper;
	private static final int MATCH_ALL = 0;
	private static final int MATCH_ONE = 1;
	/**
	 * Keyed by the match codes that initialize registers with uriMatcher; an unmatched URI yields
	 * NO_MATCH, which has no entry here, so lookups return null and the callers throw.
	 */
	protected final SparseArray<BaseTable> tableEntities = new SparseArray<BaseTable>();
	protected final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		initialize();
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final SelectionBuilder builder = buildSelection(uri).where(selection, selectionArgs);
		int count = builder.delete(db);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		initialize();
		final int match = uriMatcher.match(uri);
		BaseTable entity = tableEntities.get(match);
		if (entity == null) {
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		// The remainder picks the type, so 200 gives contentTypeDir and 201 gives contentTypeItem.
		return (match % 100) == MATCH_ALL ? entity.contentTypeDir : entity.contentTypeItem;
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		initialize();
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final int match = uriMatcher.match(uri);
		BaseTable entity = tableEntities.get(match);
		if (entity == null) {
			throw new UnsupportedOperationException("Unknown uri:" + uri);
		}
		db.insertOrThrow(entity.getTableName(), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// The returned URI is built by the table entity from the inserted values; the row id that
		// insertOrThrow returns is not used.
		return entity.buildUri(values);
	}

	@Override
	public boolean onCreate() {
		// Nothing is opened here; the database and the URI table are set up on first use by
		// initialize.
		return true;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		initialize();
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final SelectionBuilder builder = buildSelection(uri).where(selection, selectionArgs);
		return builder.query(db, projection, sortOrder);
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		initialize();
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final SelectionBuilder builder = buildSelection(uri).where(selection, selectionArgs);
		int count = builder.update(db, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Build a simple {@link SelectionBuilder} to match the requested
	 * {@link Uri}, used by {@link #query}, {@link #update} and
	 * {@link #delete}.
	 */
	private SelectionBuilder buildSelection(Uri uri) {
		final SelectionBuilder builder = new SelectionBuilder();
		final int match = uriMatcher.match(uri);
		BaseTable entity = tableEntities.get(match);
		if (entity == null) {
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		builder.table(entity.getTableName());
		if ((match % 100) > 0) {
			// single item uri, select by the table's key column
			String id = uri.getPathSegments().get(1);
			builder.where(entity.getKeyColumn() + "=?", id);
		}
		return builder;
	}

	private synchronized void initialize() {
		if (dbHelper == null) {
			ModelDBHelper helper = AppContext.getInstance().getDbHelper();
			Object values[] = helper.getEntities();
			for (int i = 0; i < values.length; i++) {
				// Each table gets its own block of codes: the entity at index 0 gets 100 for the
				// table and 101 for a row, and index 1 gets 200 and 201. The index follows the
				// order of the helper's entity array, not the table name.
				int matcherIndex = (i + 1) * 100;
				BaseTable entity = (BaseTable) values[i];
				uriMatcher.addURI(CONTENT_URI.getAuthority(), entity.getTableName(), matcherIndex + MATCH_ALL);
				tableEntities.put(matcherIndex + MATCH_ALL, entity);
				uriMatcher.addURI(CONTENT_URI.getAuthority(), entity.getTableName() + "/*", matcherIndex + MATCH_ONE);
				tableEntities.put(matcherIndex + MATCH_ONE, entity);
			}
			// Set last, so the null check above keeps the registration pending until both maps are
			// filled.
			dbHelper = helper;
		}
	}

}
