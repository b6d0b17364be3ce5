package com.ralvolix.mposplus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The merchant credential database. Table AppConstants.TABLE_MERCHANT holds one row per merchant,
 * keyed by the merchant id encrypted with DesCipher(merName); the other columns hold values
 * encrypted the same way: currency code, operator id, API id and password, secure-hash secret and
 * the surcharge switch ("ON"/"OFF").
 */
public class CredentialDb extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "credentials.db";
	private static final int DATABASE_VERSION = 1;

	public CredentialDb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + AppConstants.TABLE_MERCHANT + " ("
				+ AppConstants.COLUMN_MERCHANT_ID + " TEXT PRIMARY KEY, "
				+ AppConstants.CURR_CODE_COLUMN + " TEXT, "
				+ AppConstants.COLUMN_OPERATOR_ID + " TEXT, "
				+ AppConstants.COLUMN_API_ID + " TEXT, "
				+ AppConstants.COLUMN_API_PASSWORD + " TEXT, "
				+ AppConstants.COLUMN_SECRET + " TEXT, "
				+ AppConstants.COLUMN_SURCHARGE_CAL + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The column of the first row that matches, or null when none does. selection is a where clause
	 * with a ? for each of selectionArgs, or only a key column's name, which is matched with "=?".
	 */
	public String queryValue(String table, String column, String selection, String[] selectionArgs) {
		if (selection.indexOf('?') < 0) {
			selection = selection + "=?";
		}
		Cursor cursor = getReadableDatabase().query(table, new String[] { column }, selection,
				selectionArgs, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Whether the table has the column: false when the same query as queryValue's fails.
	 */
	public boolean fieldExists(String table, String column, String selection, String[] selectionArgs) {
		try {
			queryValue(table, column, selection, selectionArgs);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Adds the column to the table: 0 when added, -1 when it cannot be.
	 */
	public long alterField(String merName, String table, String column, String selection,
			String[] selectionArgs) {
		try {
			getWritableDatabase().execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT");
			return 0;
		} catch (SQLException e) {
			return -1;
		}
	}

	/**
	 * Updates the rows that match; the number of rows updated.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}
}
