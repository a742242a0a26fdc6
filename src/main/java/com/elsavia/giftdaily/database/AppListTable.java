/*
 * Describes the applist table of saved installed apps: its name, the SQL that creates it, and
 * package_name as the column the provider uses to select a single row.
 */
package com.elsavia.giftdaily.database;

public class AppListTable extends BaseTable {

	public AppListTable() {
	}

	@Override
	public String getTableName() {
		return "applist";
	}

	@Override
	public String getCreateSql() {
		StringBuffer sql = new StringBuffer();
		// IF NOT EXISTS lets this run again on a database that already has the table. package_name
		// has no UNIQUE constraint, and app_version_code and last_check_time are NOT NULL, so
		// every insert must supply both.
		sql.append("CREATE TABLE IF NOT EXISTS ").append("applist").append("(").append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("package_name").append(" TEXT,")
				.append("app_name").append(" TEXT,").append("app_version_code").append(" INTEGER NOT NULL,")
				.append("app_version_name").append(" TEXT,").append("last_check_time")
				.append(" INTEGER NOT NULL").append(")");
		return sql.toString();
	}

	@Override
	public String getKeyColumn() {
		return "package_name";
	}

}
