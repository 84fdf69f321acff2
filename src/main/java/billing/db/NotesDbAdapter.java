/*
 * Wraps the app's SQLite table "notes" in the "data" database. open() must be called before any
 * other method and close() after. Every read goes through query, which orders rows by _id, and the
 * helpers text, number and count read one value or a row count and close the cursor. Bundle and
 * pack rows share the table and are told apart only by the mode column; package_no ties a pack to
 * the bundles of the same part.
 */
package billing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Catalogue and purchase state: bundle rows (mode movie/interaction), pack rows (mode package), the AutoPlay row.
// note_type of a bundle: 1 buy, 2 download, 3 play. note_type of a pack: 1 until bought, 2 after.
public class NotesDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_MODE = "mode";
	public static final String KEY_NOTE_TYPE = "note_type";
	public static final String KEY_PACKAGE_NO = "package_no";
	public static final String KEY_PATH = "path";
	public static final String KEY_MARKET_KEY = "market_key";

	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "notes";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Column order here fixes the indices the readers use: 0 _id, 1 mode, 2 note_type, 3
	 * package_no, 4 path, 5 market_key. Query asks for all columns, so reordering this list
	 * changes what every index reads.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ KEY_MODE + " text, " + KEY_NOTE_TYPE + " integer, " + KEY_PACKAGE_NO + " integer, " + KEY_PATH + " text, " + KEY_MARKET_KEY + " text);";

	/**
	 * Bundle rows have mode movie or interaction; every bundle reader combines this clause with
	 * its own conditions using "and".
	 */
	private static final String BUNDLE = KEY_MODE + " in ('movie','interaction')";
	private static final String PACK = KEY_MODE + " = 'package'";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change drops the table, losing every stored row, and creates it again
			// empty.
			db.execSQL("drop table if exists " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public NotesDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * getWritableDatabase creates the table through onCreate the first time the database file is
	 * made.
	 */
	public NotesDbAdapter open() {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long createNote(String mode, int noteType, int packageNo, String path, String marketKey) {
		ContentValues v = new ContentValues();
		v.put(KEY_MODE, mode);
		v.put(KEY_NOTE_TYPE, noteType);
		v.put(KEY_PACKAGE_NO, packageNo);
		v.put(KEY_PATH, path);
		v.put(KEY_MARKET_KEY, marketKey);
		// Returns the new row's _id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE, null, v);
	}

	public Cursor fetchAllNotes() {
		// A null selection with no arguments returns every row, bundles, packs and the AutoPlay
		// row alike.
		return query(null);
	}

	public void update_State_Note(int id, int state) {
		ContentValues v = new ContentValues();
		v.put(KEY_NOTE_TYPE, state);
		// Keyed by _id, not by position, so the id must come from GetBundle_id or
		// Get_Id_marketkey, not from a loop index.
		mDb.update(DATABASE_TABLE, v, KEY_ROWID + " = ?", new String[] { "" + id });
	}

	// all bundle rows / all pack rows, in _id order
	public Cursor Get_Bundle_Cursor() {
		return query(BUNDLE);
	}

	public Cursor Get_Pack_Cursor() {
		return query(PACK);
	}

	// the bundle rows of one part
	public Cursor GetPage(int part) {
		// Positions in this cursor are the k used by GetBundle_State and GetBundle_id: k 0 is the
		// part's bundle with the lowest _id.
		return query(BUNDLE + " and " + KEY_PACKAGE_NO + " = ?", "" + part);
	}

	// i-th bundle row's path / market key
	public String Get_URL(int i) {
		// i counts over all bundle rows of every part in _id order; this returns the path column
		// (4).
		return text(Get_Bundle_Cursor(), i, 4);
	}

	public String Get_Market_key_No(int i) {
		return text(Get_Bundle_Cursor(), i, 5);
	}

	// the part's pack key
	public String Get_marketKey(int part) {
		// Reads market_key (5) of the first pack row of the part; the part must have a pack row.
		return text(query(PACK + " and " + KEY_PACKAGE_NO + " = ?", "" + part), 0, 5);
	}

	// the mode of the part's bundles (movie or interaction)
	public String GetBundle_type(int part) {
		return text(GetPage(part), 0, 1);
	}

	// the part's k-th bundle row: note_type / _id
	public int GetBundle_State(int part, int k) {
		// pos must be a valid row of the part; the caller keeps k below the part's bundle count.
		return number(GetPage(part), k, 2);
	}

	public int GetBundle_id(int part, int k) {
		return number(GetPage(part), k, 0);
	}

	// how many of the part's bundles are in this state
	public int GetState_Count(int part, int state) {
		// For example, a part with bundles in states 1, 2, 2, 3 gives 2 for state 2 and 0 for
		// state 4.
		return count(BUNDLE + " and " + KEY_PACKAGE_NO + " = ? and " + KEY_NOTE_TYPE + " = ?", "" + part, "" + state);
	}

	// the first bundle row with this key: note_type / _id / package_no
	public int Get_marketkey_state(String key) {
		return keyInt(key, 2);
	}

	public int Get_Id_marketkey(String key) {
		return keyInt(key, 0);
	}

	public int Get_Page_marketkey(String key) {
		return keyInt(key, 3);
	}

	// is the part's pack bought
	public boolean GetPackage_state(int part) {
		// True only once update_Package or update_AllPackage has set the part's pack to 2.
		return count(PACK + " and " + KEY_PACKAGE_NO + " = ? and " + KEY_NOTE_TYPE + " = 2", "" + part) > 0;
	}

	// how many packs are bought
	public int Getbuy_pack_count() {
		return count(PACK + " and " + KEY_NOTE_TYPE + " = 2");
	}

	// the part's pack bought
	public void update_Package(int part) {
		ContentValues v = new ContentValues();
		v.put(KEY_NOTE_TYPE, 2);
		mDb.update(DATABASE_TABLE, v, PACK + " and " + KEY_PACKAGE_NO + " = ?", new String[] { "" + part });
	}

	// every pack bought, every bundle still to buy (1) made downloadable (2)
	public void update_AllPackage() {
		ContentValues v = new ContentValues();
		v.put(KEY_NOTE_TYPE, 2);
		mDb.update(DATABASE_TABLE, v, PACK, null);
		// Only bundles still at 1 move to 2; rows already downloadable (2) or playable (3) keep
		// their state.
		mDb.update(DATABASE_TABLE, v, BUNDLE + " and " + KEY_NOTE_TYPE + " = 1", null);
	}

	private Cursor query(String selection, String... args) {
		// All selection values go in as bound ? arguments, so market keys and part numbers are not
		// spliced into the SQL text.
		return mDb.query(DATABASE_TABLE, null, selection, args, null, null, KEY_ROWID);
	}

	private int count(String selection, String... args) {
		Cursor c = query(selection, args);
		int n = c.getCount();
		c.close();
		return n;
	}

	// one column of the row at pos; the cursor is closed
	private String text(Cursor c, int pos, int column) {
		// The caller must pass a pos that exists in the cursor; the value comes from that row and
		// the cursor is closed before returning.
		c.moveToPosition(pos);
		String s = c.getString(column);
		c.close();
		return s;
	}

	private int number(Cursor c, int pos, int column) {
		c.moveToPosition(pos);
		int n = c.getInt(column);
		c.close();
		return n;
	}

	private int keyInt(String key, int column) {
		// Reads the first bundle row, by _id, whose market_key matches; a key found on no bundle
		// row has no row 0 to read.
		return number(query(BUNDLE + " and " + KEY_MARKET_KEY + " = ?", key), 0, column);
	}
}
