/*
 * Defines the local SQLite schema: createDBStructure hands each table name, with a column map, to
 * the helper's CreateTable on helper.mSQLiteDatabase. Each set...ColumnNm method builds a fresh
 * LinkedHashMap from column name to SQLite type. Because that map keeps insertion order, its
 * columns come out in the order they are put. TBL_LOCAL and TBL_LANG carry the table names that
 * NameManager's queries read.
 */
package vitamins.samsung.activity.manager;

import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;

import vitamins.samsung.activity.global.GlobalValue;

public class DBManager {
	private SQLiteHelper helper;
	private GlobalValue globalValue = GlobalValue.getInstance();
	
	/**
	 * All table creation goes through this helper and its mSQLiteDatabase field.
	 */
	public DBManager(SQLiteHelper helper){
		this.helper = helper;
	}
	
	/**
	 * Creates eight tables in this order; whether an existing table is kept or replaced depends on
	 * CreateTable.
	 */
	public void createDBStructure() {
		helper.CreateTable(helper.mSQLiteDatabase, "TBL_LOG", setLogColumnNm());
		helper.CreateTable(helper.mSQLiteDatabase, "TBL_STORE", setStoreColumnNm());
		helper.CreateTable(helper.mSQLiteDatabase, "TBL_NATION", setNationColumnNm());
		helper.CreateTable(helper.mSQLiteDatabase, "TBL_ALRAM", setAlramColumnNm());
		helper.CreateTable(helper.mSQLiteDatabase, "TBL_FAVORITE", setFavoriteColumnNm());
		helper.CreateTable(helper.mSQLiteDatabase, "TBL_ALRAM_DATE", setAlramDateColumnNm());
		
		helper.CreateTable(helper.mSQLiteDatabase, "TBL_LOCAL", setLocalColumnNm());	//local db
		helper.CreateTable(helper.mSQLiteDatabase, "TBL_LANG", setLangColumnNm());	//local db
	}
	
	/**
	 * Map keys become column names. Putting the same key twice would keep one entry with the last
	 * type, so each name appears only once.
	 */
	public LinkedHashMap<String, String> setFavoriteColumnNm(){
		LinkedHashMap<String, String> ColumnHash;
		ColumnHash = new LinkedHashMap<String, String>();
		ColumnHash.put("title", "TEXT");
		ColumnHash.put("date", "TEXT");
		ColumnHash.put("menu", "INTEGER");
		ColumnHash.put("seq", "INTEGER");
		return ColumnHash;
	}
	
	public LinkedHashMap<String, String> setAlramColumnNm(){
		LinkedHashMap<String, String> ColumnHash;
		ColumnHash = new LinkedHashMap<String, String>();
		ColumnHash.put("ticker", "TEXT");
		ColumnHash.put("title", "TEXT");
		ColumnHash.put("msg", "TEXT");
		ColumnHash.put("menu", "INTEGER");
		ColumnHash.put("seq", "INTEGER");
		ColumnHash.put("checked", "TEXT");
		return ColumnHash;
	}
	
	
	public LinkedHashMap<String, String> setNationColumnNm(){
		LinkedHashMap<String, String> ColumnHash;

		ColumnHash = new LinkedHashMap<String, String>();
		ColumnHash.put("Parent_Code", "TEXT");
		ColumnHash.put("Code", "TEXT");
		ColumnHash.put("Name", "TEXT");
		ColumnHash.put("Language", "TEXT");
		return ColumnHash;
	}
	
	/**
	 * Every column here, Seq included, is TEXT, unlike the INTEGER seq in the alarm and favorite
	 * tables. If CreateTable applies these types, sorting by Seq compares strings, e.g. "10"
	 * before "9".
	 */
	public LinkedHashMap<String, String> setLogColumnNm(){
		LinkedHashMap<String, String> ColumnHash;
		ColumnHash = new LinkedHashMap<String, String>();
		ColumnHash.put("Menu_Id", "TEXT");
		ColumnHash.put("Menu_Type", "TEXT");
		ColumnHash.put("Download_Flag", "TEXT");
		ColumnHash.put("Log_Date", "TEXT");
		ColumnHash.put("Seq", "TEXT");
		return ColumnHash;
	}

	/**
	 * NameManager.getLangValue selects one of these columns by name, filtering rows on the nation
	 * column.
	 */
	public LinkedHashMap<String, String> setLangColumnNm(){
		LinkedHashMap<String, String> ColumnHash = new LinkedHashMap<String, String>();
		ColumnHash.put("nation_name", "TEXT");
		ColumnHash.put("lang_name", "TEXT");
		ColumnHash.put("nation", "TEXT");
		ColumnHash.put("name", "TEXT");	//code book [key] 나라이름
		return ColumnHash;
	}
	
	/**
	 * Two-column key/value table; getMenuName and getLocalName in NameManager look up value by
	 * code.
	 */
	public LinkedHashMap<String, String> setLocalColumnNm(){
		LinkedHashMap<String, String> ColumnHash = new LinkedHashMap<String, String>();
		ColumnHash.put("code", "TEXT");
		ColumnHash.put("value", "TEXT");
		return ColumnHash;
	}

	
	/**
	 * Private, like setAlramDateColumnNm, so only createDBStructure uses it, while the other
	 * builders are public.
	 */
	private LinkedHashMap<String, String> setStoreColumnNm() {
		LinkedHashMap<String, String> ColumnHash;
		ColumnHash = new LinkedHashMap<String, String>();
		ColumnHash.put("Store_Name", "TEXT");
		ColumnHash.put("Address1", "TEXT");
		ColumnHash.put("ADDRESS2", "TEXT");
		ColumnHash.put("CITY", "TEXT");
		ColumnHash.put("TELEPHONE", "TEXT");
		ColumnHash.put("ZIPCODE", "TEXT");
		ColumnHash.put("LATITUDE", "TEXT");
		ColumnHash.put("LONGITUTDE", "TEXT");
		ColumnHash.put("CONVENIENT", "TEXT");
		
		ColumnHash.put("NATION", "TEXT");
		ColumnHash.put("LANGUAGE", "TEXT");
		return ColumnHash;
	}

	/**
	 * seq is TEXT here but INTEGER in TBL_ALRAM, so values compared across the two tables differ
	 * in type.
	 */
	private LinkedHashMap<String, String> setAlramDateColumnNm() {
		LinkedHashMap<String, String> ColumnHash;
		ColumnHash = new LinkedHashMap<String, String>();
		ColumnHash.put("seq", "TEXT");
		ColumnHash.put("date", "TEXT");
		return ColumnHash;
	}
}
