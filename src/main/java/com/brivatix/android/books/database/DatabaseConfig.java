/*
 * Shared constants naming the database and its report table, with a column count.
 */
package com.brivatix.android.books.database;

public class DatabaseConfig {
	public static final String DBNAME="NABIIN";
	public static final int COLS=4;
	public static final String TABLE_NAME="REPORT";

}
