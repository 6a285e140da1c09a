/*
 * Owns the app's SQLite file. On first open the helper creates the four SCHEMA tables plus
 * groupsts, a permission table with one row for each entry of R.array.functions. The other methods
 * insert, update, delete and query employees, items, customers, permissions and sales. open() must
 * be called before any of them because it is the only place db is set, and close() afterwards.
 * Queries hand their Cursor to the caller, who closes it. Several queries rename columns (codigo,
 * descripcion, precio1, id) so that rutinas_comunicacion.toXML gives the same tag names the
 * screens read from server answers.
 */
package beltavel.apps.poslite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local store */
public class DBAdapter {

	private static final String DATABASE_NAME = "poslite.db";
	/**
	 * onCreate runs only when the file does not exist yet, and onUpgrade is empty, so an edit to
	 * SCHEMA reaches only a fresh install.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String[] SCHEMA = {
		"create table emps (_id integer primary key autoincrement, name text, passw text, "
				+ "group1 integer, sup text, sale text, comi real, empsan_id integer)",
		"create table mnlus (codigo text primary key, descripcion text, depto text, precio real, "
				+ "costo real, mult_art text, invpos real)",
		"create table clientes (_id integer primary key autoincrement, nombre text, telefono text, "
				+ "rfc text, contacto1 text)",
		"create table sales (_id integer primary key autoincrement, saledt text, qty real, amt real, "
				+ "stax1 real, stax2 real, stax3 real, stax4 real, stax5 real, stax6 real, stax7 real, "
				+ "stax8 real, stax9 real)"
	};

	private final Context context;
	private DatabaseHelper DBHelper;
	/**
	 * Null until open() assigns it; every query and write below dereferences it directly.
	 */
	private SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : SCHEMA) {
				db.execSQL(sql);
			}
			// security groups: one row for each function of MainIntro's menu, g1..g20 its permissions
			String sql = "create table groupsts (_id integer primary key, fname text";
			// Each g1..g20 column is one security group and starts at 0, so every function begins
			// unticked in every group; a group number is a column suffix, which limits groups to
			// 1..20.
			for (int i = 1; i <= 20; i++) {
				sql = sql + ", g" + i + " integer default 0";
			}
			db.execSQL(sql + ")");
			String[] functions = context.getResources().getStringArray(R.array.functions);
			for (int i = 0; i < functions.length; i++) {
				// _id is the array position plus one, so row i+1 is the function at menu position
				// i in MainIntro and in the GroupsDef grid.
				db.execSQL("insert into groupsts (_id, fname) values (?, ?)", new Object[] {i + 1, functions[i]});
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closing the helper closes the database that open() returned; the db field keeps pointing
		// at that closed object until the next open().
		DBHelper.close();
	}

	public long insertItememps(String name, String passw, int group1, String sup, String sale,
			double comi, int empsan_id) {
		ContentValues values = empvalues(name, passw, group1, sup, sale, comi);
		// empsan_id is written only on insert; upditememps reuses empvalues and leaves that column
		// as it was.
		values.put("empsan_id", empsan_id);
		return db.insert("emps", null, values);
	}

	public boolean upditememps(int id, String name, String passw, int group1, String sup, String sale,
			double comi) {
		// Matches by _id and reports true only when at least one row changed, so an unknown id
		// gives false.
		return db.update("emps", empvalues(name, passw, group1, sup, sale, comi), "_id=?",
				new String[] {"" + id}) > 0;
	}

	private ContentValues empvalues(String name, String passw, int group1, String sup, String sale,
			double comi) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("passw", passw);
		values.put("group1", group1);
		values.put("sup", sup);
		values.put("sale", sale);
		values.put("comi", comi);
		return values;
	}

	public boolean deleteItemremps(int id) {
		return db.delete("emps", "_id=?", new String[] {"" + id}) > 0;
	}

	public Cursor getallitemsemps() {
		return db.rawQuery("select * from emps order by _id", null);
	}

	/** the employee with that number, as the server answers it */
	public Cursor getemp(int empno) {
		return db.rawQuery("select _id as id, name, passw, group1, sup, sale, comi from emps where _id=?",
				new String[] {"" + empno});
	}

	public Cursor getempsbyname(String text) {
		// The text is wrapped in % on both sides, so "mar" matches MARTA; the aliases codigo and
		// descripcion are the tags VentanaBuscar reads.
		return db.rawQuery("select _id as codigo, name as descripcion from emps where name like ? order by name",
				new String[] {"%" + text + "%"});
	}

	/** the functions with their permission in that group, on the first row */
	public Cursor getgroupsts(int group) {
		// The group is pasted in as the column name, for example 3 selects g3; a number outside
		// 1..20 names a column that does not exist and the query fails.
		Cursor c = db.rawQuery("select _id, fname, g" + group + " from groupsts order by _id", null);
		c.moveToFirst();
		return c;
	}

	public boolean updgroupstsfgf(int status, int function, String group) {
		ContentValues values = new ContentValues();
		// parseInt throws NumberFormatException for a group that is not a whole number, before any
		// update runs.
		values.put("g" + Integer.parseInt(group), status);
		return db.update("groupsts", values, "_id=?", new String[] {"" + function}) > 0;
	}

	/** the items with their stock and its value at cost */
	public Cursor getAllItemsmnlus1() {
		// invposcst is stock times unit cost, for example 4 units at cost 2.5 give 10.0.
		return db.rawQuery("select codigo, descripcion, depto, invpos, invpos*costo as invposcst "
				+ "from mnlus order by codigo", null);
	}

	public Cursor getitemsbydesc(String text) {
		return db.rawQuery("select codigo, descripcion, precio as precio1, mult_art, invpos as existencia "
				+ "from mnlus where descripcion like ? order by descripcion", new String[] {"%" + text + "%"});
	}

	public Cursor getitem(String codigo) {
		return db.rawQuery("select codigo, descripcion, precio as precio1, costo from mnlus where codigo=?",
				new String[] {codigo});
	}

	public Cursor getcustomersbyname(String text) {
		return db.rawQuery("select _id as codigo, nombre as descripcion, telefono, rfc, contacto1 "
				+ "from clientes where nombre like ? order by nombre", new String[] {"%" + text + "%"});
	}

	public long insertcustomer(String nombre, String telefono, String rfc, String contacto1) {
		ContentValues values = new ContentValues();
		values.put("nombre", nombre);
		values.put("telefono", telefono);
		values.put("rfc", rfc);
		values.put("contacto1", contacto1);
		return db.insert("clientes", null, values);
	}

	public Cursor getsalesxday(String from, String to) {
		// Grouping is on the whole date, and the day, month and year are returned as separate two-
		// and four-digit strings from strftime.
		return getsales("strftime('%d', saledt) as dayp, strftime('%m', saledt) as monthp, "
				+ "strftime('%Y', saledt) as yearp", "date(saledt)", from, to);
	}

	public Cursor getsalesxhour(String from, String to) {
		// A sale at 14:05 falls in hourp "14", and sales from different days that share an hour
		// are summed together.
		return getsales("strftime('%H', saledt) as hourp", "hourp", from, to);
	}

	public Cursor getsalesxmonth(String from, String to) {
		return getsales("strftime('%m', saledt) as monthp, strftime('%Y', saledt) as yearp",
				"yearp, monthp", from, to);
	}

	/** sums of the sales lines between two date-times, grouped, on the first row */
	private Cursor getsales(String columns, String group, String from, String to) {
		String sql = "select " + columns + ", sum(qty) as qtys, sum(amt) as amts";
		// i runs 1 to 9, one sum for each of the stax1..stax9 columns in the sales table.
		for (int i = 1; i < 10; i++) {
			sql = sql + ", sum(stax" + i + ") as stax" + i;
		}
		// datetime() reads a bound with two spaces before the time as well
		Cursor c = db.rawQuery(sql + " from sales where datetime(saledt) between datetime(?) and datetime(?)"
				+ " group by " + group + " order by " + group, new String[] {from, to});
		// When no sale falls in the range, moveToFirst returns false and the cursor has no rows.
		c.moveToFirst();
		return c;
	}

}
