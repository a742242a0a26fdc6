/*
 * Names the app's database file at schema version 3, registers its four table classes with the
 * ModelDBHelper registry, and migrates older files in onUpgrade.
 */
package com.elsavia.giftdaily.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper extends ModelDBHelper {
	public DBHelper(Context context) {
		super(context, "changwangiftdaily.db", 3);
	}

	private void createAppListTable(SQLiteDatabase db) {
		// Errors are printed, not rethrown, and the transaction is marked successful in finally,
		// so any statements that did run are committed.
		db.beginTransaction();
		try {
			db.execSQL(new AppListTable().getCreateSql());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
	}

	@Override
	protected void registerEntities() {
		// Each call creates the table object once and stores it by simple class name; the provider
		// later builds its URIs from these entries.
		super.getOrCreateEntity(LoadRecommendTable.class);
		super.getOrCreateEntity(DownloadInfoTable.class);
		super.getOrCreateEntity(GiftOrderTable.class);
		super.getOrCreateEntity(AppListTable.class);
	}

	protected void addDownloadInfoColumns(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			// SQLite's ALTER TABLE adds one column per statement, so each new column needs its own
			// statement.
			db.execSQL("ALTER TABLE downloadinfo ADD come_from TEXT;".toString());
			db.execSQL("ALTER TABLE downloadinfo ADD from_id TEXT;".toString());
			db.execSQL("ALTER TABLE downloadinfo ADD ext TEXT;".toString());
			db.execSQL("ALTER TABLE downloadinfo ADD committed INTEGER DEFAULT 0;".toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == newVersion) {
			return;
		}
		// Cases fall through. From version 1, all tables are dropped and recreated, then
		// downloadinfo gains its columns and applist is created; from 2, only the last two steps
		// run. Because applist's SQL uses IF NOT EXISTS, the last step does no harm when
		// createTables has already made the table.
		switch (oldVersion) {
			case 1:
				db.beginTransaction();
				try {
					dropTables(db);
					createTables(db);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.setTransactionSuccessful();
				}
				db.endTransaction();
			case 2:
				addDownloadInfoColumns(db);
			case 3:
				createAppListTable(db);
		}
	}
}
