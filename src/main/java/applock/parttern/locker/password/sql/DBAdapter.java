/*
 * Wraps DBHelper to read and write the tables in login.db: LOGIN for passwords, Security for
 * answers, app_stored for app name and package pairs, and status for list position, app name and
 * package. Some methods use the shared db field and need open() first and close() after. Others
 * fetch their own database from the helper, reassign db and mostly close it themselves, which also
 * ends any connection from open(). Lookups return the matched value or NOT EXIST, and list queries
 * return arrays in query order.
 */
package applock.parttern.locker.password.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBAdapter {

	Context context;

	private DBHelper dbHelper;
	public SQLiteDatabase db;

	ContentValues values1;
	boolean hasTables;

	public static final int NAME_COLUMN = 1;

	// SQL Statement to create a new database.
	static final String DATABASE_CREATE = "create table LOGIN( "
			+ "ID integer primary key autoincrement," + "PASSWORD text); ";

	public static final String DATABASE_NAME = "login.db";

	// Database version if you change the structure later you have to increase
	// the version.
	static final int DATABASE_VERSION = 1;

	/**
	 * Raising DATABASE_VERSION makes DBHelper drop and recreate all four tables, so every stored
	 * row is lost.
	 */
	public DBAdapter(Context context) {
		this.context = context;
		dbHelper = new DBHelper(this.context, DATABASE_NAME, null,
				DATABASE_VERSION);

	}

	// Open the database connection.
	public DBAdapter open() throws SQLException {
		// On first call, if no database file exists yet, the helper creates all tables; returning
		// this allows chaining such as open().getSinlgeEntry(key).
		db = dbHelper.getWritableDatabase();

		return this;
	}

	// Close the database connection.
	public void close() {
		// Requires a prior open(), because db is null until then.
		db.close();
	}

	// Return a reference to the database. With this we can query data from
	// other classes.
	public SQLiteDatabase getDatabaseInstance() {
		return db;
	}

	// Insert a new entry in the database.
	public void insertEntry(String pass) {
		ContentValues newValues = new ContentValues();

		newValues.put("PASSWORD", pass);
		// Insert the row.
		db.insert("LOGIN", null, newValues);
	}

	// Insert a new security answer in the database.
	public void insertAnswer(String pass) {
		ContentValues newValues = new ContentValues();

		newValues.put("Answer", pass);
		// Insert the row.
		db.insert("Security", null, newValues);
	}

	public void insert_Apps(String appName, String pkg) {
		ContentValues newValues = new ContentValues();

		newValues.put("pkg_name", pkg);
		 newValues.put("app_name",appName);
		// Insert the row.
		db.insert("app_stored", null, newValues);

	}

	// Get a password.
	public String getSinlgeEntry(String key) {
		// Filters on the value itself, so a found row returns key unchanged; if several rows
		// match, only the first is read.
		Cursor cursor = db.query("LOGIN", null, " PASSWORD=?",
				new String[] { key }, null, null, null);
		if (cursor.getCount() < 1) // Password Not Exist
		{
			cursor.close();
			return "NOT EXIST";
		}
		cursor.moveToFirst();
		String pass = cursor.getString(cursor.getColumnIndex("PASSWORD"));
		cursor.close();
		return pass;
	}

	// Get a security answer.
	public String getAnswer(String key) {
		// Same pattern for Security: returns key when an equal answer is stored, otherwise NOT
		// EXIST.
		Cursor cursor = db.query("Security", null, " Answer=?",
				new String[] { key }, null, null, null);
		if (cursor.getCount() < 1) // Answer Not Exist
		{
			cursor.close();
			return "NOT EXIST";
		}
		cursor.moveToFirst();
		String pass = cursor.getString(cursor.getColumnIndex("Answer"));
		cursor.close();
		return pass;
	}

	public String get_apps(String key) {
		// Returns key when some app_stored row has that package name, otherwise NOT EXIST.
		Cursor cursor = db.query("app_stored", null, " pkg_name=?",
				new String[] { key }, null, null, null);
		if (cursor.getCount() < 1) // Package Not Exist
		{
			cursor.close();
			return "NOT EXIST";
		}
		cursor.moveToFirst();
		String pass = cursor.getString(cursor.getColumnIndex("pkg_name"));
		cursor.close();
		return pass;
	}

	/**
	 * Collects app_name from every app_stored row through the shared db, so open() is needed
	 * first; an empty table gives an empty array.
	 */
	public String[] getid() {
	ArrayList<String> strings = new ArrayList<String>();
	String[] id = { "ID", "app_name" };
	
	Cursor c = db.query("app_stored", id, null, null, null, null, null);// --->Passing null parameter will get all row
	  
	int index = c.getColumnIndex("app_name");
	while (c.moveToNext()) {
	strings.add(c.getString(index));
	}
	String[] mString = strings.toArray(new String[strings.size()]);
	c.close();
	
	 return mString;
	}

	public boolean isEmpty() {
		boolean empty = true;
		// COUNT(*) yields one row, so empty turns false as soon as LOGIN holds any password.
		Cursor cur = db.rawQuery("SELECT COUNT(*) FROM LOGIN", null);
		if (null != cur) {
			if (cur.moveToFirst()) {
				if (cur.getInt(0) == 0) {

					empty = true;
				} else {

					empty = false;
				}
			}
		}
		cur.close();
		return empty;
	}

	public boolean isEmpty_Answer() {
		// Opens and then closes both the helper and db, so methods that rely on open() must call
		// it again afterwards.
		db = dbHelper.getReadableDatabase();
		if (null == db) {
			return false;
		}
		String sqlStatement = "SELECT * FROM Security";

		Cursor c = db.rawQuery(sqlStatement, null);
		boolean isEmpty = !(null != c && c.moveToFirst());
		c.close();
		dbHelper.close();
		db.close();

		return isEmpty;

	}

	public boolean delete(String rowId) {
		// Removes every LOGIN row with this password and returns true when at least one was
		// deleted.
		return db.delete("LOGIN", "PASSWORD=?", new String[] { rowId }) > 0;

	}

	public void delete_profileName(String pName) {
		// Open Database
		db = dbHelper.getWritableDatabase();
		System.out.println(db.delete("LOGIN", "PASSWORD= ?", new String[] { pName }));
		db.close();
	}

	public void del() {
		// Open Database
		db = dbHelper.getWritableDatabase();
		// Removes all stored passwords but keeps the LOGIN table.
		String selectQuery = "DELETE FROM LOGIN";
		db.execSQL(selectQuery);
		db.close();

	}

	public boolean delete_app(String rowId) {
		return db.delete("app_stored", "pkg_name= ?", new String[] { rowId }) > 0;

	}

	public String getData() {
		String[] columns = new String[] { "ID", "app_name", "pkg_name" };
		Cursor c = db.query("app_stored", columns, null, null, null, null, null);
		String result = "";
		int iRow = c.getColumnIndex("ID");
		int iName = c.getColumnIndex("app_name");
		int iPkg = c.getColumnIndex("pkg_name");
		// Each row adds "ID: name - package latitude" and a newline, e.g. "3: Notes -
		// com.example.notes latitude "; an empty table yields an empty string.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			result = result + c.getString(iRow) + ": " + c.getString(iName) + " - " + c.getString(iPkg) + " latitude \n";
		}
		c.close();
		return result;
	}

	public void insert_update_apps(String pkg, String appName) {
		try {
			db = dbHelper.getWritableDatabase();
			values1 = new ContentValues();
			values1.put("pkg_name", pkg);
			values1.put("app_name", appName);

			// CONFLICT_REPLACE removes a row that clashes on a unique column before inserting; if
			// a constraint error is still thrown, rows with this package are updated instead.
			db.insertWithOnConflict("app_stored", null, values1, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (SQLiteConstraintException e) {

			db.update("app_stored", values1, "pkg_name=?", new String[] { pkg });
		}
		db.close();

	}

	/**
	 * Returns pkg_name from every app_stored row and logs the growing list at each step; the
	 * database it opened is closed before returning.
	 */
	public String[] get() {
		db = dbHelper.getReadableDatabase();
		ArrayList<String> strings = new ArrayList<String>();
		String[] id = { "ID", "app_name", "pkg_name" };
		
		Cursor c = db.query("app_stored", id, null, null, null, null, null);// --->Passing null parameter will get all row
		 
		int index = c.getColumnIndex("pkg_name");
		while (c.moveToNext()) {
		strings.add(c.getString(index));
		Log.d("", strings + "");
		}
		String[] mString = strings.toArray(new String[strings.size()]);
		c.close();
		db.close();
		return mString;
	}

	public Cursor fetchCompareData() {
		db = dbHelper.getReadableDatabase();
		String[] id = { "ID", "app_name", "pkg_name" };
		
		Cursor mCursor = db.query("app_stored", id, null, null, null, null, null);
		
		if (mCursor != null) {
		// Puts the cursor on the first row, or past the end when the table is empty, before
		// returning it.
		mCursor.moveToFirst();
		}
		db.close();
		return mCursor;
		}

	/**
	 * Keeps the last matching pkg_name, which equals app when present, or returns null when no row
	 * matches.
	 */
	public String get_pkg(String app) {
		db = dbHelper.getReadableDatabase();
		String pkgName=null;

		Cursor cursor = db.query("app_stored", new String[] {
				"pkg_name"}, "pkg_name=?",
				new String[] { app }, null, null,null);

		String[] array = new String[cursor.getCount()];
		int i=0;
		String name;
		while (cursor.moveToNext()) {


			name =cursor.getString(cursor.getColumnIndex("pkg_name"));
			array[i]= name;
			pkgName=array[i];
			Log.v(array[i],"Database");
			i++;
		}
		cursor.close();

		return pkgName;
	}

	public void insert_status(int rid_position, String appName, String pkg_name) {
		ContentValues newValues = new ContentValues();

		newValues.put("list_position", rid_position);
		newValues.put("app_name", appName);
		newValues.put("pkg_name", pkg_name);

		db.insert("status", null, newValues);

	}

	public boolean delete_status(int rowId) {

		// rowId is quoted into the where clause and compared with list_position; returns true when
		// at least one row was removed.
		return db.delete("status", "list_position= '" + rowId + "'", null) > 0;

	}

	/**
	 * Returns column 0 of every status row, which is list_position given the table's column order,
	 * or null when the table is empty.
	 */
	public int[] retrive() {
		// /**Open a database for Read only access**/

		db = dbHelper.getReadableDatabase();
		int[] savedStatus = null;
		try {
			Cursor statusCursor = db.rawQuery("SELECT * FROM status ", null);

			if (statusCursor != null) {
				if (statusCursor.moveToFirst()) {

					savedStatus = new int[statusCursor.getCount()];
					int i = 0;

					do {
						savedStatus[i] = statusCursor.getInt(0);
						i++;
					} while (statusCursor.moveToNext());
				}
			}


			statusCursor.close();

		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			Log.d("Exception", "found");
		}

		db.close();
		return savedStatus;

	}

	/**
	 * Same as retrive, but limited to rows whose pkg_name and app_name match; the ? placeholders
	 * take the package first, then the app name.
	 */
	public int[] retriveStatusWithpkgName(String appName, String pkg_name) {

		// /**Open a database for Read only access**/

		db = dbHelper.getReadableDatabase();

		int[] savedStatus = null;
		try {
			Cursor statusCursor = db.rawQuery("SELECT * FROM status Where pkg_name=? And app_name=?", new String[] { pkg_name, appName });


			if (statusCursor != null & statusCursor.moveToFirst()) {

				savedStatus = new int[statusCursor.getCount()];
				int i = 0;
				do {
					savedStatus[i] = statusCursor.getInt(0);
					i++;
				} while (statusCursor.moveToNext());
			}


			statusCursor.close();

		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			Log.d("Exception", "found");
		}

		db.close();
		return savedStatus;

	}

	public long count() {
		db = dbHelper.getReadableDatabase();
		// Counts the rows in status; the readable database stays open and held in db.
		long cnt = DatabaseUtils.queryNumEntries(db, "status");
		return cnt;
	}
}
