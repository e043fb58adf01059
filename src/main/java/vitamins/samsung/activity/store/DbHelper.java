/*
 * Wraps one SQLite database file through SQLiteOpenHelper and hands out a single shared instance
 * whose public database field is already open for writing. rawQuery, insert, update, delete,
 * insertOrUpdate and tableExists catch failures, print them and return null, 0 or false instead of
 * throwing. The two import methods run SQL text line by line inside one transaction. Tables are
 * built from outside through createTable, while onUpgrade drops them. rawQuery keeps its latest
 * cursor so closeCursor can release it later.
 */
package vitamins.samsung.activity.store;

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

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.util.Logger;

public class DbHelper extends SQLiteOpenHelper
{
    private static DbHelper instance;
    public static String databaseName = "Vitamins.db";
    public SQLiteDatabase database;
    private AppData appData = AppData.getInstance();
    private Cursor lastCursor;
    /**
     * Set to true at the start of importSqlFile and importAssetSql and back to false when they
     * end; nothing in this class reads it.
     */
    public boolean importing = false;


    /**
     * Opening the writable database here creates the file if needed and runs onCreate or onUpgrade
     * first, so database is usable once construction ends.
     */
    public DbHelper(Context context)
    {
        super(context, databaseName, null, 1);
        database = getWritableDatabase();
    }

    /**
     * Built from the application context, so the instance does not hold an activity; later calls
     * ignore their context.
     */
    public static DbHelper getInstance(Context context)
    {
        if (instance == null) instance = new DbHelper(context.getApplicationContext());
        return instance;
    }

    /**
     * Failing lines are printed and skipped while the rest still run and are committed, and only
     * successful lines are counted: a 10-line file with 2 bad lines returns 8.
     */
    public int importSqlFile(Context context, String filename) throws IOException
    {
        importing = true;
        int posicion = 0;
        File file = new File(filename);
        FileInputStream fis = new FileInputStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        String insertStmt;
        beginTransaction();
        while (reader.ready())
        {
            try
            {
                insertStmt = reader.readLine();
                Logger.logDebug("insertStmt : " + insertStmt);
                database.execSQL(insertStmt);
                posicion++;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        commitTransaction();
        reader.close();
        importing = false;
        return posicion;
    }

    /**
     * Returns the row id from insertOrThrow, or 0 when the insert throws.
     */
    public long insert(String table, ContentValues data)
    {
        long id = 0;
        try
        {
            id = database.insertOrThrow(table, null, data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return id;
    }

    public long delete(String table, String where, String[] args)
    {
        long id = 0;
        try
        {
            id = database.delete(table, where, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        return super.getWritableDatabase();
    }

    /**
     * Creates no tables; TableSchema.createTables builds them through createTable.
     */
    @Override
    public void onCreate(SQLiteDatabase database)
    {
    }

    /**
     * lastCursor is replaced only when the query succeeds. If the query throws, null is returned
     * and the cursor kept from the previous call stays as lastCursor. closeCursor closes only this
     * latest cursor.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs)
    {
        try
        {
            lastCursor = database.rawQuery(sql, selectionArgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return lastCursor;
    }

    public void beginTransaction()
    {
        database.beginTransaction();
    }

    /**
     * Columns follow the map's insertion order after a fixed idx key: {code: TEXT, value: TEXT}
     * for TBL_LOCAL gives CREATE TABLE IF NOT EXISTS TBL_LOCAL(idx INTEGER PRIMARY KEY
     * AUTOINCREMENT,code TEXT,value TEXT), and an existing table is left as it is.
     */
    public void createTable(SQLiteDatabase db, String table, LinkedHashMap columns)
    {
        Object[] cols = columns.keySet().toArray();
        StringBuffer tmp = new StringBuffer();

        for (int i = 0; i < columns.size(); i++)
        {
            String colName = (String) cols[i].toString();
            if (i != columns.size() - 1)
            {
                tmp.append(colName + " " + columns.get(colName) + ",");
            }
            else
            {
                tmp.append(colName + " " + columns.get(colName));
            }
        }
        String sql = "CREATE TABLE IF NOT EXISTS "+ table +"(idx INTEGER PRIMARY KEY AUTOINCREMENT," + tmp.toString() + ")";
        db.execSQL(sql);
    }

    /**
     * False when no sqlite_master row matches or the query returns null or throws. Closing this
     * cursor also closes the one rawQuery kept as lastCursor.
     */
    public boolean tableExists(String table)
    {
        boolean existe = true;
        String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
        try
        {
            Cursor cursor = this.rawQuery(sql, new String[]{String.valueOf(table)});
            existe = cursor == null ? false : cursor.getCount() == 0 ? false : true;
            if (cursor != null)
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            existe = false;
        }
        return existe;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger.logDebug("Version MisMatch : oldVersion - " + oldVersion + ", newVersion - " + newVersion);
        // Runs inside the constructor's getWritableDatabase, before database is assigned.
        database = db;
        dropTable("TBL_LOG");
        dropTable("TBL_STORE");
        dropTable("TBL_NATION");
        dropTable("TBL_ALRAM");
        dropTable("TBL_FAVORITE");
        dropTable("TBL_ALRAM_DATE");
        dropTable("TBL_LOCAL");
        dropTable("TBL_LANG");
        onCreate(db);
    }

    /**
     * Inserts only when the update matched no row, and returns true only if that insert succeeded;
     * a matched update or any failure returns false.
     */
    public boolean insertOrUpdate(String table, ContentValues data, String where, String[] ids)
    {
        boolean insert = false;
        long id = -1;
        try
        {
            id = database.update(table, data, where, ids);
            if (id == 0)
            {
                database.insertOrThrow(table, null, data);
                insert = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.logDebug("id= " + id);
        }
        return insert;
    }

    /**
     * Here the first failing line stops the import and the exception reaches the caller. The
     * finally block then ends the open transaction without marking it successful, so every line of
     * that run is rolled back. On success, commitTransaction has already ended the transaction, so
     * the finally block only closes the reader.
     */
    public int importAssetSql(Context context) throws IOException
    {
        importing = true;
        int posicion = 0;
        InputStream fis = context.getAssets().open("_db_pmap.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        String insertStmt;
        beginTransaction();
        try
        {
            while (reader.ready())
            {
                insertStmt = reader.readLine();
                Logger.logDebug("insertStmt : " + insertStmt);
                database.execSQL(insertStmt);
                posicion++;
            }
            commitTransaction();
        }
        finally
        {
            if (database.inTransaction()) database.endTransaction();
            reader.close();
            importing = false;
        }
        return posicion;
    }

    public long update(String table, ContentValues data, String where, String[] ids)
    {
        long id = 0;
        try
        {
            id = database.update(table, data, where, ids);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Must follow beginTransaction on the same thread; marking success before ending makes SQLite
     * commit rather than roll back.
     */
    public void commitTransaction()
    {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void dropTable(String table)
    {
        String sql = "DROP TABLE IF EXISTS " + table;
        database.execSQL(sql);
    }

    /**
     * The isClosed check lets this run after the same cursor was already closed, for example by
     * tableExists.
     */
    public void closeCursor()
    {
        if (lastCursor != null && !lastCursor.isClosed()) lastCursor.close();
    }
}
