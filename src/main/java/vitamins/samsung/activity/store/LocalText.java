/*
 * Reads display text from TBL_LOCAL and TBL_LANG through the database held by AppData. Each lookup
 * runs one parameterized query and takes the first row. It closes the cursor in finally and turns
 * every miss or error into a fallback string instead of throwing. The methods differ mainly in
 * which fallback they return.
 */
package vitamins.samsung.activity.store;

import android.database.Cursor;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.keys.ApiKeys;

public class LocalText
{
    ApiKeys settings = ApiKeys.getInstance();
    AppData appData = AppData.getInstance();
    PrefsManager prefs = PrefsManager.getInstance();


    /**
     * Missing text stays visible on screen: code menu_1 with no row or a null cursor gives
     * [{menu_1}], and a thrown error gives [{e:menu_1}].
     */
    public String lookupTextOrPlaceholder(String code)
    {
        String local_txt = "[{" + code + "}]", SQL = "SELECT value FROM TBL_LOCAL WHERE code = ?";
        Cursor tmpRst = null;

        try
        {
            tmpRst = appData.database.rawQuery(SQL, new String[]{String.valueOf(code)});

            if (tmpRst == null)
            {
                local_txt = "[{" + code + "}]";
            }
            else
            {
                tmpRst.moveToFirst();
                if (tmpRst.getCount() == 0)
                {
                    local_txt = "[{" + code + "}]";
                }
                else local_txt = tmpRst.getString(0);
            }
        }
        catch (Exception ex)
        {
            local_txt = "[{e:" + code + "}]";
        }
        finally
        {
            if (tmpRst != null) tmpRst.close();
        }
        // A stored SQL NULL, or a stored value of the text "null" in any case, is shown as empty.
        if (local_txt == null || local_txt.equalsIgnoreCase("null")) local_txt = "";
        return local_txt;
    }

    /**
     * Reads the named column of the first TBL_LANG row whose nation equals code. The column name
     * is joined into the SQL text, so a name that is not a column makes the lookup fail and yield
     * empty text, as does a missing row.
     */
    public String lookupColumn(String code, String column_name)
    {

        String local_txt;
        String SQL = "SELECT " + column_name + " FROM TBL_LANG WHERE nation = ?";
        local_txt = "";
        Cursor tmpRst = null;

        try
        {
            tmpRst = appData.database.rawQuery(SQL, new String[]{String.valueOf(code)});

            if (tmpRst == null) local_txt = "";
            else
            {
                tmpRst.moveToFirst();
                if (tmpRst.getCount() == 0) local_txt = "";
                else
                {
                    local_txt = tmpRst.getString(tmpRst.getColumnIndex(column_name));
                }
            }
        }
        catch (Exception ex)
        {
            local_txt = "";
        }
        finally
        {
            if (tmpRst != null) tmpRst.close();
        }
        return local_txt;
    }

    /**
     * Same query as lookupTextOrPlaceholder, but every miss, error or null value yields empty
     * text, so nothing is shown for an absent code.
     */
    public String lookupText(String code)
    {
        String local_txt = "";
        String SQL = "SELECT value FROM TBL_LOCAL WHERE code = ?";
        Cursor tmpRst = null;

        try
        {
            tmpRst = appData.database.rawQuery(SQL, new String[]{String.valueOf(code)});

            if (tmpRst == null) local_txt = "";
            else
            {
                tmpRst.moveToFirst();
                if (tmpRst.getCount() == 0) local_txt = "";
                else
                {
                    local_txt = tmpRst.getString(0);
                }
            }
        }
        catch (Exception ex)
        {
            local_txt = "";
        }
        finally
        {
            if (tmpRst != null) tmpRst.close();
        }

        if (local_txt == null || local_txt.equalsIgnoreCase("null")) local_txt = "";
        return local_txt;
    }

}
