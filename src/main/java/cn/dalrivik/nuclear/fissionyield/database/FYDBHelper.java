/*
 * Reads fission-yield data from the SQLite file fy.db through one shared helper instance. Callers
 * get the instance from getInstance, then must call openReadLink or openWriteLink before any
 * query, because every query method uses the stored connection mDB directly. The library list and
 * target list are loaded once into static lists and reused afterwards. The libid-to-title map
 * filled during the library load labels every yield row. onCreate creates no tables, so the
 * queries work only when lib, alltarget and fy already exist in the file.
 */
package cn.dalrivik.nuclear.fissionyield.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.dalrivik.nuclear.fissionyield.Util;
import cn.dalrivik.nuclear.fissionyield.bean.FYBean;
import cn.dalrivik.nuclear.fissionyield.bean.LibsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class FYDBHelper extends SQLiteOpenHelper {

	private static final String TAG = "FYDBHelper";
	private static final String DB_NAME = "fy.db";
	private static final int DB_VERSION = 1;
	private SQLiteDatabase mDB = null;
	private static FYDBHelper mHelper = null;

	public static Map<String, String> LibsMap = new HashMap<String, String>();
	public static ArrayList<LibsBean> LibsArray;

	public static ArrayList<String> allTargetsArray;

	private FYDBHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	private FYDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The version matters only on the first call, and zero or less falls back to DB_VERSION; later
	 * calls return the existing helper and ignore both arguments, including the context.
	 */
	public static FYDBHelper getInstance(Context context, int version) {
		if (version > 0 && mHelper == null) {
			mHelper = new FYDBHelper(context, version);
		} else if (mHelper == null) {
			mHelper = new FYDBHelper(context);
		}
		return mHelper;
	}

	/**
	 * Read and write links share mDB, so whichever is opened first is returned by both methods
	 * until closeLink runs.
	 */
	public SQLiteDatabase openReadLink() {
		if (mDB == null || !mDB.isOpen()) {
			mDB = mHelper.getReadableDatabase();
		}
		return mDB;
	}

	public SQLiteDatabase openWriteLink() {
		if (mDB == null || !mDB.isOpen()) {
			mDB = mHelper.getWritableDatabase();
		}
		return mDB;
	}

	/**
	 * Clearing mDB makes the next open call fetch a new connection.
	 */
	public void closeLink() {
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
			mDB = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
		// Runs only when the helper is built with a higher version than the file holds; any target
		// version above 1 adds two VARCHAR columns to FY.
		if (newVersion > 1) {
			String alter_sql = "ALTER TABLE FY ADD COLUMN phone VARCHAR;";
			Log.d(TAG, "alter_sql:" + alter_sql);
			db.execSQL(alter_sql);
			alter_sql = "ALTER TABLE FY ADD COLUMN password VARCHAR;";
			Log.d(TAG, "alter_sql:" + alter_sql);
			db.execSQL(alter_sql);
		}
	}

	/**
	 * Queries only on the first call, filling LibsMap (libid text to title) as a side effect;
	 * later calls return the same cached list even if the table has changed.
	 */
	public ArrayList<LibsBean> queryLibs() {
		String sql = String.format("select libid,lib,title,ordernum from lib order by ordernum;");
		Log.d(TAG, "query sql: " + sql);

		if (LibsArray == null) {
			LibsArray = new ArrayList<LibsBean>();
			Cursor cursor = mDB.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				LibsBean libsbean = new LibsBean();
				libsbean.libid = cursor.getInt(0);
				libsbean.lib = cursor.getString(1);
				libsbean.title = cursor.getString(2);
				libsbean.ordernum = cursor.getInt(3);
				LibsArray.add(libsbean);
				String libidStr = String.valueOf(libsbean.libid);
				System.out.println(libidStr+":"+libsbean.title);
				LibsMap.put(libidStr, libsbean.title);
			}
			cursor.close();
			return LibsArray;
		} else {
			return LibsArray;
		}

	}

	/**
	 * Loads the sorted target names once and returns that cached list on every later call.
	 */
	public ArrayList<String> queryAllTargets() {
		String sql = String.format("select target from alltarget order by target;");
		Log.d(TAG, "query sql: " + sql);

		if (allTargetsArray == null) {
			allTargetsArray = new ArrayList<String>();
			Cursor cursor = mDB.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String targetStr = cursor.getString(0);
				allTargetsArray.add(targetStr);
			}
			cursor.close();
			return allTargetsArray;
		} else {
			return allTargetsArray;
		}
	}
	
	/**
	 * All matching rows are copied into one bean, so the last row wins; with no match the bean
	 * keeps its defaults, libid 0 and empty strings.
	 */
	public LibsBean queryLibsByID(int id) {
		String sql = String.format("select libid,lib,title,ordernum from lib where id=%s;", id);
		Log.d(TAG, "query sql: " + sql);

		ArrayList<LibsBean> list = new ArrayList<LibsBean>();
		Cursor cursor = mDB.rawQuery(sql, null);
		LibsBean libsbean = new LibsBean();
		while (cursor.moveToNext()) {
			libsbean.libid = cursor.getInt(0);
			libsbean.lib = cursor.getString(1);
			libsbean.title = cursor.getString(2);
			libsbean.ordernum = cursor.getInt(3);
			list.add(libsbean);
		}
		cursor.close();
		return libsbean;
	}

	/**
	 * Both arguments are pasted into the SQL as text, so where must be a complete condition; an
	 * empty where leaves "where  and", which SQLite rejects.
	 */
	public ArrayList<FYBean> queryFYByLibid(String where, String libid) {
		String sql = String.format(
				"select libid,target,a,z,m,mt,energy,fy,err from fy  where %s and libid=%s;", where, libid);
		Log.d(TAG, "query sql: " + sql);
		if (LibsArray == null) {
			queryLibs();// to get libiD->Title Mapping
		}
		ArrayList<FYBean> chain = new ArrayList<FYBean>();
		Cursor cursor = mDB.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			FYBean fybean = new FYBean();
			fybean.libid = cursor.getInt(0);
			fybean.target = cursor.getString(1);
			fybean.a = cursor.getInt(2);
			fybean.z = cursor.getInt(3);
			fybean.m = cursor.getInt(4);
			fybean.mt = cursor.getInt(5);
			fybean.energy = cursor.getFloat(6);
			fybean.fy = cursor.getString(7);
			fybean.err = cursor.getString(8);
			// get title

			fybean.title = LibsMap.get(String.valueOf(fybean.libid));
			chain.add(fybean);

		}
		cursor.close();
		return chain;
	}

	public ArrayList<FYBean> queryChainByLibidEnergy(String where,String libid,int energyRange,String ChainType) {
		
		// energyRange picks one of the preset incident-energy windows
		if (energyRange == 1) where= Util.addAndClause(where," energy=0");
		if (energyRange == 2) where=Util.addAndClause(where," energy>0 and energy <=0.026");
		if (energyRange == 3) where=Util.addAndClause(where," energy>300000 and energy <=600000");
		if (energyRange == 4) where=Util.addAndClause(where," energy>1000000 and energy <=3000000");
		if (energyRange == 5) where=Util.addAndClause(where," energy>13000000 and energy <=15000000");
		
		// Mass chain: one row per mass number a, valued by the largest yield in that group; SQLite
		// takes the other plain columns from the row that holds that maximum.
		String sql = String
				.format("select libid,target,a,z,m,mt,energy,max(cast(fy as float)),err  from fy  where %s and libid=%s group by a order by a asc;",
						where, libid);
		if (ChainType.equals("Charge Chain")) 
			{ 
			  // Charge chain: sums the mt=454 yields per element z, and the tenth column adds 0.2
			  // per isomer level, so z=54 with m=1 gives 54.2.
			  sql = String.format("select libid,target,a,z,m,mt,energy,sum(cast(fy as float)),err,cast(z as float)+m*0.2  from fy  where %s and libid=%s and mt=454 group by z order by z asc;", where, libid);
			  System.out.println(sql);
			}
		if (ChainType.equals("Charge Chain1"))
		   {
			// Same as above, but with one row per (z, m) pair, so isomers stay separate and each
			// gets its own z1.
			sql = String.format("select libid,target,a,z,m,mt,energy,sum(cast(fy as float)),err,cast(z as float)+m*0.2  from fy  where %s and libid=%s and mt=454 group by z,m order by z,m asc;", where, libid);
		 	System.out.println(sql);
		   }
		
		
		
			Log.d(TAG, "query sql: " + sql);
		// LibsMap must be filled before rows are labeled with titles.
		if (LibsArray == null) {
			queryLibs();// to get libiD->Title Mapping
		}

		ArrayList<FYBean> chain = new ArrayList<FYBean>();
		Cursor cursor = mDB.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			FYBean fybean = new FYBean();
			fybean.libid = cursor.getInt(0);
			fybean.target = cursor.getString(1);
			fybean.a = cursor.getInt(2);
            // Column 9 exists only in the charge-chain queries, so z1 is read only for them; other
            // rows keep z1 at 0.
            if ((ChainType.equals("Charge Chain")) || (ChainType.equals("Charge Chain1")))
            	{
            	fybean.z= cursor.getInt(3);
            	fybean.z1 = cursor.getFloat(9);
            	System.out.println("z1="+fybean.z1);
            	}
            else fybean.z = cursor.getInt(3);
			
			fybean.m = cursor.getInt(4);
			fybean.mt = cursor.getInt(5);
			fybean.energy = cursor.getFloat(6);
			// The aggregated yield comes back as a number and is stored as float text, such as
			// "0.0123".
			fybean.fy = String.valueOf(cursor.getFloat(7));
			fybean.err = cursor.getString(8);
			fybean.title = LibsMap.get(String.valueOf(fybean.libid));
			chain.add(fybean);
		}
		cursor.close();
		return chain;
	}

}
