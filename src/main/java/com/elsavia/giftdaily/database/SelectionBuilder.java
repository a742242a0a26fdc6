/*
 * Accumulates a table name, a WHERE string and its positional arguments, then hands all three to
 * SQLiteDatabase's query, update or delete. Set the table and add clauses before a terminal call.
 * The builder keeps its state after a call, so adding more clauses later appends to the earlier
 * ones.
 */
package com.elsavia.giftdaily.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a table and WHERE clauses with their arguments for ADBProvider. Each where() is
 * ANDed to the others; values always travel as selection arguments.
 */
public class SelectionBuilder {

	private String table = null;
	private final StringBuilder selection = new StringBuilder();
	private final List<String> selectionArgs = new ArrayList<String>();

	public SelectionBuilder table(String table) {
		this.table = table;
		return this;
	}

	/**
	 * An empty selection adds nothing.
	 */
	public SelectionBuilder where(String selection, String... selectionArgs) {
		if (TextUtils.isEmpty(selection)) {
			return this;
		}
		// The separator goes only between clauses, so the first clause has no leading AND.
		if (this.selection.length() > 0) {
			this.selection.append(" AND ");
		}
		// The parentheses keep an OR inside one clause from binding across the AND; e.g.
		// where("a=? OR b=?") then where("c=?") gives (a=? OR b=?) AND (c=?).
		this.selection.append("(").append(selection).append(")");
		if (selectionArgs != null) {
			for (String arg : selectionArgs) {
				this.selectionArgs.add(arg);
			}
		}
		return this;
	}

	private String getSelection() {
		// Returns null rather than an empty string, so with no clauses SQLite runs without a WHERE
		// and reads, updates or deletes every row of the table.
		return selection.length() > 0 ? selection.toString() : null;
	}

	private String[] getSelectionArgs() {
		return selectionArgs.toArray(new String[selectionArgs.size()]);
	}

	public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
		return db.query(table, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
	}

	public int update(SQLiteDatabase db, ContentValues values) {
		return db.update(table, values, getSelection(), getSelectionArgs());
	}

	public int delete(SQLiteDatabase db) {
		return db.delete(table, getSelection(), getSelectionArgs());
	}
}
