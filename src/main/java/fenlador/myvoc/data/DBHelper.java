/*
 * Creates and opens the SQLite database shared by BusinessContext and getRandomWord. It has a
 * Categories table and a Words table whose CategoryID references Categories with ON DELETE
 * CASCADE. Foreign keys are turned on each time a writable connection opens, which makes deleting
 * a category remove its words. A version change discards both tables and rebuilds them empty.
 */
package fenlador.myvoc.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//
// This class provides DB connection point and handles DB creation and version upgrades
//

public class DBHelper extends SQLiteOpenHelper
{
	/**
	 * Raising this number makes onUpgrade run on existing databases, which drops all stored words
	 * and categories.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "MyVocabulary.db";

	private static final String COMMA_SEP = ",";

	private static final String TEXT_TYPE = " TEXT";
	private static final String INT_TYPE = " INTEGER";

	// Categories table creation SQL statement
	private static final String SQL_CREATE_CATEGORIES = "CREATE TABLE " + CategoryContract.Entry.TABLE_NAME + " (" +
	                CategoryContract.Entry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP +
	                CategoryContract.Entry.COL_Title + TEXT_TYPE + COMMA_SEP +
	                CategoryContract.Entry.COL_Date + TEXT_TYPE + " )";

	// Words table creation SQL statement
	private static final String SQL_CREATE_WORDS = "CREATE TABLE " + WordContract.Entry.TABLE_NAME + " (" +
	                WordContract.Entry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP +
	                WordContract.Entry.COL_Source + TEXT_TYPE + COMMA_SEP +
	                WordContract.Entry.COL_Target + TEXT_TYPE + COMMA_SEP +
	                WordContract.Entry.COL_Date + TEXT_TYPE + COMMA_SEP +
	                WordContract.Entry.COL_Notes + TEXT_TYPE + COMMA_SEP +
	                WordContract.Entry.COL_CategoryID + INT_TYPE + COMMA_SEP +
	                "FOREIGN KEY(" + WordContract.Entry.COL_CategoryID + ") REFERENCES " +
	                CategoryContract.Entry.TABLE_NAME + "(_ID) ON DELETE CASCADE )";

	private static final String SQL_DELETE_CATEGORIES = "DROP TABLE IF EXISTS " + CategoryContract.Entry.TABLE_NAME;
	private static final String SQL_DELETE_WORDS = "DROP TABLE IF EXISTS " + WordContract.Entry.TABLE_NAME;

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
		if( !db.isReadOnly() )
		{
			// enable foreign keys support
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(SQL_CREATE_CATEGORIES);
		db.execSQL(SQL_CREATE_WORDS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// re-create database structure from scratch ignoring all existing data
		db.execSQL(SQL_DELETE_WORDS);
		db.execSQL(SQL_DELETE_CATEGORIES);
		onCreate(db);
	}
}
