/*
 * Defines the columns of the app's eight tables as ordered name-to-type maps and creates the
 * tables through DbHelper.createTable on the helper's open database. Each map's insertion order
 * becomes the column order, and createTable puts an idx autoincrement key before the mapped
 * columns. Because the statements use IF NOT EXISTS, calling createTables again, for example after
 * onUpgrade dropped the tables, recreates only the missing ones and leaves existing tables and
 * their rows untouched.
 */
package vitamins.samsung.activity.store;

import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;

import vitamins.samsung.activity.app.AppData;

public class TableSchema
{
    private AppData appData = AppData.getInstance();
    private DbHelper dbHelper;

    public TableSchema(DbHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    private LinkedHashMap storeColumns()
    {
        LinkedHashMap columns = new LinkedHashMap();
        columns.put("Store_Name", "TEXT");
        columns.put("Address1", "TEXT");
        columns.put("ADDRESS2", "TEXT");
        columns.put("CITY", "TEXT");
        columns.put("TELEPHONE", "TEXT");
        columns.put("ZIPCODE", "TEXT");
        columns.put("LATITUDE", "TEXT");
        columns.put("LONGITUTDE", "TEXT");
        columns.put("CONVENIENT", "TEXT");
        columns.put("NATION", "TEXT");
        columns.put("LANGUAGE", "TEXT");
        return columns;
    }

    /**
     * Types are SQLite affinities; seq is TEXT here, while TBL_ALRAM and TBL_FAVORITE store seq as
     * INTEGER.
     */
    private LinkedHashMap alarmDateColumns()
    {
        LinkedHashMap columns = new LinkedHashMap();
        columns.put("seq", "TEXT");
        columns.put("date", "TEXT");
        return columns;
    }

    /**
     * Needs the helper's database already open, which DbHelper's constructor ensures; these are
     * the same eight tables DbHelper.onUpgrade drops.
     */
    public void createTables()
    {
        dbHelper.createTable(dbHelper.database, "TBL_LOG", logColumns());
        dbHelper.createTable(dbHelper.database, "TBL_STORE", storeColumns());
        dbHelper.createTable(dbHelper.database, "TBL_NATION", nationColumns());
        dbHelper.createTable(dbHelper.database, "TBL_ALRAM", alarmColumns());
        dbHelper.createTable(dbHelper.database, "TBL_FAVORITE", favoriteColumns());
        dbHelper.createTable(dbHelper.database, "TBL_ALRAM_DATE", alarmDateColumns());
        dbHelper.createTable(dbHelper.database, "TBL_LOCAL", localColumns());
        dbHelper.createTable(dbHelper.database, "TBL_LANG", langColumns());
    }

    public LinkedHashMap favoriteColumns()
    {
        LinkedHashMap columns = new LinkedHashMap();
        columns.put("title", "TEXT");
        columns.put("date", "TEXT");
        columns.put("menu", "INTEGER");
        columns.put("seq", "INTEGER");
        return columns;
    }

    public LinkedHashMap alarmColumns()
    {
        LinkedHashMap columns = new LinkedHashMap();
        columns.put("ticker", "TEXT");
        columns.put("title", "TEXT");
        columns.put("msg", "TEXT");
        columns.put("menu", "INTEGER");
        columns.put("seq", "INTEGER");
        columns.put("checked", "TEXT");
        return columns;
    }

    public LinkedHashMap nationColumns()
    {
        LinkedHashMap columns = new LinkedHashMap();
        columns.put("Parent_Code", "TEXT");
        columns.put("Code", "TEXT");
        columns.put("Name", "TEXT");
        columns.put("Language", "TEXT");
        return columns;
    }

    public LinkedHashMap logColumns()
    {
        LinkedHashMap columns = new LinkedHashMap();
        columns.put("Menu_Id", "TEXT");
        columns.put("Menu_Type", "TEXT");
        columns.put("Download_Flag", "TEXT");
        columns.put("Log_Date", "TEXT");
        columns.put("Seq", "TEXT");
        return columns;
    }

    /**
     * LocalText.lookupColumn filters on nation and can read any of these columns by name.
     */
    public LinkedHashMap langColumns()
    {
        LinkedHashMap columns = new LinkedHashMap();
        columns.put("nation_name", "TEXT");
        columns.put("lang_name", "TEXT");
        columns.put("nation", "TEXT");
        columns.put("name", "TEXT");
        return columns;
    }

    /**
     * code and value are the columns LocalText queries, so renaming either breaks its lookups.
     */
    public LinkedHashMap localColumns()
    {
        LinkedHashMap columns = new LinkedHashMap();
        columns.put("code", "TEXT");
        columns.put("value", "TEXT");
        return columns;
    }
}
