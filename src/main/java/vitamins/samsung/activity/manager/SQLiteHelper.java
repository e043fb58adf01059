/*
 * Wraps one SQLite database file, opened writable when the helper is built and kept in
 * mSQLiteDatabase. It offers insert, update, delete, query, transaction and table-check helpers
 * over that handle. getInstance hands out one shared instance; dbClose closes the database and
 * drops that instance, so the next getInstance call opens a fresh one. A schema version change
 * drops the listed tables. SQL files with one statement per line, from assets or disk, can be
 * replayed inside a transaction. insert, update, delete, select and rawQuery catch errors and
 * return 0 or null.
 */
package vitamins.samsung.activity.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Set;

import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.util.Logger;

/**
 * Local DB Class
 * 
 */
public class SQLiteHelper extends SQLiteOpenHelper {  
	
	public static String DBFILE = "Vitamins.db";
	public boolean isCreatingPhoneTable = false;
	
	public SQLiteHelper(Context context) {
		// Version 1 is passed to SQLiteOpenHelper. Raising it makes the next open call onUpgrade,
		// which drops the listed tables.
		super(context, DBFILE, null, 1);
	}
	
	private static SQLiteHelper sInstance;
	private GlobalValue globalValue = GlobalValue.getInstance();
	
	/**
	 * Every query, insert and transaction method in this class uses this handle. It is null after
	 * dbClose.
	 */
	public SQLiteDatabase mSQLiteDatabase = getWritableDatabase();
	private Cursor mCursor;

	/**
	 * Creates the shared helper lazily with the application context rather than the caller's
	 * context. Once dbClose has cleared sInstance, the next call builds a new helper.
	 */
	public static SQLiteHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SQLiteHelper(context.getApplicationContext());
        }
        return sInstance;
    }
    
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }
    
    public void CreateTable(SQLiteDatabase db, String TableNm, LinkedHashMap<String, String> ColumnNm) 
    {
    	/*
		 * Create Table Query
		 * param String TableNm : 생성할 테이블명
		 * param LinkedHashMap ColumnNm : 생성할 컬럼(필드) 명과 타입
		 * **/
    	
    	Set<String> s = ColumnNm.keySet();
        Object[] obj = s.toArray();

        StringBuffer sb = new StringBuffer();
        // Builds the column list in the map's insertion order, with commas only between pairs. For
        // example, {title=TEXT, seq=INTEGER} gives CREATE TABLE IF NOT EXISTS T(idx INTEGER
        // PRIMARY KEY AUTOINCREMENT,title TEXT,seq INTEGER).
        for( int i = 0; i < ColumnNm.size(); i++ )
        {
            String key = obj[i].toString();
            if(i != ColumnNm.size()-1 ) {
            	sb.append(key + " " + ColumnNm.get(key) + ",");
            }
            else{
            	sb.append(key + " " + ColumnNm.get(key));
            }
        }
        
        db.execSQL("CREATE TABLE IF NOT EXISTS " +TableNm+"(idx INTEGER PRIMARY KEY AUTOINCREMENT,"+ sb.toString() + ")");
		
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	public int createDbFromAssetSqlFile(Context context) throws IOException {
		int result = 0;
		isCreatingPhoneTable = true;
		InputStream is = context.getAssets().open("_db_pmap.txt");
		BufferedReader insertReader = new BufferedReader(new InputStreamReader(is));
		// All lines run in one transaction. If any statement throws, finally ends the transaction
		// without marking it successful, so every statement is rolled back. The exception then
		// propagates before isCreatingPhoneTable is cleared.
		beginTransection();
		try {
			// Each line of the asset runs as one complete SQL statement, and result counts the
			// lines executed.
			while (insertReader.ready()) {
				String insertStmt = insertReader.readLine();
				Logger.logDebug("insertStmt : " + insertStmt);
				mSQLiteDatabase.execSQL(insertStmt);
				result++;
			}
			mSQLiteDatabase.setTransactionSuccessful();
		} finally {
			mSQLiteDatabase.endTransaction();
			insertReader.close();
		}
		isCreatingPhoneTable = false;
		return result;
	}
	
	public int createDbFromSqlFile(Context context, String file_path) throws IOException {
		int result = 0;
		isCreatingPhoneTable = true;
		File file = new File(file_path);
		InputStream is = new FileInputStream(file);
		BufferedReader insertReader = new BufferedReader(new InputStreamReader(is));
		beginTransection();
		// Here a failing line is logged and skipped, so result counts only the lines that
		// succeeded. endTransaction then commits whatever ran.
		while (insertReader.ready()) {
			try {
				String insertStmt = insertReader.readLine();
				Logger.logDebug("insertStmt : " + insertStmt);
				mSQLiteDatabase.execSQL(insertStmt);
				result++;		
			}
			catch (Exception e) {
				e.printStackTrace();
				
			}
		}
		endTransaction();
		insertReader.close();
		isCreatingPhoneTable = false;
		return result;
	}
	
	/**
	 * True when sqlite_master lists a table with exactly this name. A null cursor or a query error
	 * gives false. isExistTableRow runs the same check.
	 */
	public boolean isExistPhoneDB(String table){
		try {
			
			String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
			Cursor c = rawQuery(sql, new String[]{String.valueOf(table)});
			
			boolean result;
			if (c == null)
				result = false;
			else if(c.getCount() == 0)
				result = false;
			else
				result = true;
			
			if(c != null)
				c.close();
			
			return result;
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return false;
	}
	
	public boolean isExistTableRow(String table){
		try {
			
			String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
			Cursor c = rawQuery(sql, new String[]{String.valueOf(table)});
			
			boolean result;
			if (c == null)
				result = false;
			else if(c.getCount() == 0)
				result = false;
			else
				result = true;
			
			if(c != null)
				c.close();
			
			return result;
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logDebug("Version MisMatch : oldVersion - "+oldVersion+", newVersion - "+newVersion);
		// Runs inside the field initializer's getWritableDatabase, before mSQLiteDatabase is set.
		mSQLiteDatabase = db;
		  
		globalValue.getClass();
		drop("TBL_LOG");
		globalValue.getClass();
		drop("TBL_STORE");
		globalValue.getClass();
		drop("TBL_NATION");
		globalValue.getClass();
		drop("TBL_ALRAM");
		globalValue.getClass();
		drop("TBL_FAVORITE");
		globalValue.getClass();
		drop("TBL_ALRAM_DATE");
		globalValue.getClass();
		drop("TBL_LOCAL");
		globalValue.getClass();
		drop("TBL_LANG");

		onCreate(db);
	}
    
	/**
	 * Pair this with endTransaction, which always marks the transaction successful before ending
	 * it, so everything run between the two calls is committed.
	 */
	public void beginTransection()
	{
		mSQLiteDatabase.beginTransaction();
	}
    
	public void endTransaction()
	{
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
	}

	public void drop(String tableNm) {
		mSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableNm);
	}
    
    /**
     * insertOrThrow returns the new row id. If it throws, the error is printed and 0 is returned.
     */
    public long insert(String tableNm, ContentValues values)
    {
		/*
		 * insert Query
		 * **/
    	
    	long id=0;
		try {
			id = mSQLiteDatabase.insertOrThrow(tableNm, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
 
    }
    
    /**
     * Runs the update first and inserts only when no row matched. It returns true only when that
     * insert ran. If either the update or the insert throws, it returns false.
     */
    public boolean indate(String tableNm, ContentValues values, String whereClause, String[] whereArgs)
    {
		/*
		 * update, or insert Query
		 * 업데이트된 행이 없으면 insert 실행
		 * **/
    	long id=-1;
    	boolean IsExecuteInsert = false;
		try {   
			id = mSQLiteDatabase.update(tableNm, values, whereClause, whereArgs);
			if(id==0){
				mSQLiteDatabase.insertOrThrow(tableNm, null, values);
				IsExecuteInsert = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logDebug("id= "+id);
		}
		return IsExecuteInsert;
 
    }
    
    /**
     * Tries the insert first. On any insert exception, such as a constraint violation, it runs the
     * update instead. The result is then the number of rows updated, not a row id: for example, 1
     * when one existing row matched, or 0 if the update also fails.
     */
    public long upsert(String tableNm, ContentValues values, String whereClause, String[] whereArgs)
    {
		/*
		 * insert 먼저 실행하고 오류 OR CONSTAINT 오류가 있을 시
		 * 업데이트 실행 Query
		 * **/
    	long id = 0;
    	
    	try {
				id = mSQLiteDatabase.insertOrThrow(tableNm, null, values);
			} catch (Exception e) {
				try {
					id = mSQLiteDatabase.update(tableNm, values, whereClause, whereArgs);
				} catch (Exception eup) {
					eup.printStackTrace();
				}
			}
    	
    	return id;
 
    }
    
    public long delete(String tableNm, String whereClause, String[] whereArgs)
    {
		/*
		 * delete Query
		 * **/
    	
    	long id=0;
		try {
			id = mSQLiteDatabase.delete(tableNm, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
    }
    
    public long update(String tableNm, ContentValues values, String whereClause, String[] whereArgs)
    {
		/*
		 * update Query
		 * **/
    	
    	long id=0;
		try {
			id = mSQLiteDatabase.update(tableNm, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
    }
    
    public Cursor select(String tableNm, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy)
    {
		/*
		 * select Query
		 * **/
    	
		try {
			// A failed query returns null. Each query replaces
			// mCursor, so cursorClose closes only the latest cursor.
			mCursor = mSQLiteDatabase.query(tableNm, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mCursor;
    }
    
    public Cursor rawQuery(String query, String[] selectArgs)
    {
		/*
		 * raw Query
		 * **/
    	
		try {
			mCursor = mSQLiteDatabase.rawQuery(query, selectArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mCursor;
    	
    }
    
    public Cursor rawQueryNoExcept(String query, String[] selectArgs) throws Exception
    {
		/*
		 * raw Query
		 * **/
    	
		mCursor = mSQLiteDatabase.rawQuery(query, selectArgs);
		return mCursor;
    	
    }
    
	public void cursorClose()
	{    
		if(mCursor != null && !mCursor.isClosed())
			mCursor.close();
	}
    
    /**
     * Acts only while the database is open. It then clears sInstance and the handle, so callers
     * must get a new helper through getInstance afterwards.
     */
    public void dbClose()
    {
		if(mSQLiteDatabase!= null && mSQLiteDatabase.isOpen()){
			mSQLiteDatabase.close();
			sInstance = null;
			mSQLiteDatabase = null;
		}
    }
    
}
