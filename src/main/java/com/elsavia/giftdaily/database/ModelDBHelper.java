/*
 * Base SQLiteOpenHelper that holds a registry of table entities, keyed by class simple name, and
 * uses it to create or drop every registered table. Subclasses fill the registry in
 * registerEntities, which the constructor calls after clearing it. The provider and ProviderDao
 * read the registry through getEntities and lookupEntity.
 */
package com.elsavia.giftdaily.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ModelDBHelper extends SQLiteOpenHelper {
	/**
	 * Static, so every helper instance shares it and each new one clears it; HashMap order decides
	 * the order of getEntities and so the provider's match codes.
	 */
	public static Map<String, BaseTable> entitiesByName = new HashMap<String, BaseTable>();

	public ModelDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		entitiesByName.clear();
		// Runs during construction, before subclass field initializers have run, so overrides must
		// not rely on their own fields.
		registerEntities();
	}

	/**
	 * Register the database table entities here by calling
	 * getOrCreateEntity.
	 */
	protected abstract void registerEntities();

	protected void createTables(SQLiteDatabase db) {
		for (Iterator<BaseTable> iter = entitiesByName.values().iterator(); iter.hasNext();) {
			BaseTable e = iter.next();
			// Entities whose create SQL is null are skipped.
			if (e.getCreateSql() != null)
				db.execSQL(e.getCreateSql());
		}
	}

	protected void dropTables(SQLiteDatabase db) {
		for (Iterator<BaseTable> iter = entitiesByName.values().iterator(); iter.hasNext();) {
			BaseTable e = iter.next();
			db.execSQL("DROP TABLE IF EXISTS " + e.getTableName());
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// All tables are created in one transaction: any failure rolls all of them back and is
		// rethrown, so the database is not left half-created.
		db.beginTransaction();
		try {
			createTables(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}

	@SuppressWarnings("unchecked")
	public <T> BaseTable getOrCreateEntity(Class<T> cls) {
		BaseTable e;
		// Two classes with the same simple name in different packages would share one entry.
		String name = cls.getSimpleName();
		if (entitiesByName.containsKey(name)) {
			e = entitiesByName.get(name);
		} else {
			try {
				e = (BaseTable) cls.newInstance();
			} catch (InstantiationException exception) {
				exception.printStackTrace();
				// If instantiation fails, null is stored under the name, so later lookups return
				// null instead of trying again.
				e = null;
			} catch (IllegalAccessException exception) {
				exception.printStackTrace();
				e = null;
			}
			entitiesByName.put(name, e);
		}
		return e;
	}

	public Object[] getEntities() {
		return entitiesByName.values().toArray();
	}

	public BaseTable lookupEntity(Class cls) {
		// Looking up a class that was not registered registers it as a side effect.
		return getOrCreateEntity(cls);
	}
}
