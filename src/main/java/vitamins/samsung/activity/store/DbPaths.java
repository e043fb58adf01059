/*
 * Works out, once per process, the app's external root folder and the db folder beneath it, and
 * stores both in static fields shared by every instance.
 */
package vitamins.samsung.activity.store;

import android.content.Context;
import android.os.Environment;

public class DbPaths
{
    public static String rootPath = "";
    public static String dbPath = "";
    private Context context;

    public DbPaths(Context context)
    {
        this.context = context;
        init();
    }

    public void init()
    {
        // An empty rootPath marks the first call. The fallback runs when getExternalFilesDir
        // returns null or throws. For example, .../files/ gives a dbPath of .../files/db/.
        if (rootPath.equals(""))
        {
            try
            {
                rootPath = context.getExternalFilesDir(null).getAbsolutePath() + "/";
            }
            catch (Exception e)
            {
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vitamins/";
            }

            dbPath = rootPath + "db/";
        }
    }
}
