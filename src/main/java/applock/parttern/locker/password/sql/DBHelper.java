package applock.parttern.locker.password.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "login.db";

	// Database version if you change the structure later you have to increase

	// the version.

	static final int DATABASE_VERSION = 1;


	// SQL Statement to create a new database.

	static final String DATABASE_CREATE = "create table LOGIN( "
			+ "ID integer primary key autoincrement," + "PASSWORD text); ";
	static final String DATABASE_SECURITY = "create table Security( "
			+ "ID integer primary key autoincrement," + "Answer text); ";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
					int version) {
		super(context, name, factory, version);

	}

	// Called when no database exists in disk and the helper class needs

	// to create a new one.

	@Override
	public void onCreate(SQLiteDatabase db) {
	db.execSQL(DATABASE_CREATE);
	db.execSQL(DATABASE_SECURITY);
		db.execSQL(DATABASE_APP);
		db.execSQL(DATABASE_STATUS);
	}

	// Called when there is a database version mismatch meaning that

	// the version of the database on disk needs to be upgraded to

	// the current version.

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The simplest case is to drop the old table and create a new one.

		db.execSQL("DROP TABLE IF EXISTS status");
		db.execSQL("DROP TABLE IF EXISTS LOGIN");
		db.execSQL("DROP TABLE IF EXISTS Security");
		db.execSQL("DROP TABLE IF EXISTS app_stored");

		// Create a new one.

		onCreate(db);

	}

	static final String DATABASE_APP = "create table app_stored( "
			+ "ID integer primary key autoincrement," + "app_name text,"
			+ "pkg_name text); ";


	static final String DATABASE_STATUS = "CREATE TABLE status (" +
			"list_position INTEGER," +
			"app_name text," +
			"pkg_name text" +
			");";

}
