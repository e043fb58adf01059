/*
 * Maps a product model to its display name stored in T_PMAP.
 */
package vitamins.samsung.activity.store;

import android.database.Cursor;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.PrefsManager;

public class ProductNameLookup
{
    AppData appData = AppData.getInstance();
    PrefsManager prefs = PrefsManager.getInstance();

    /**
     * Returns the first matching p_name. No match, a null cursor or any exception gives All, and
     * exceptions are dropped without logging.
     */
    public String findProductName(String model)
    {
        String productName = "All", SQL = "SELECT p_name FROM T_PMAP WHERE p_model = ?";
        Cursor tmpRst;

        try
        {
            tmpRst = appData.database.rawQuery(SQL, new String[]{String.valueOf(model)});
            if (tmpRst == null)
                productName = "All";
            else
            {
                tmpRst.moveToFirst();
                if (tmpRst.getCount() == 0) productName = "All";
                else productName = tmpRst.getString(0);
                tmpRst.close();
            }
        }
        catch (Exception e)
        {
        }
        return productName;
    }
}
