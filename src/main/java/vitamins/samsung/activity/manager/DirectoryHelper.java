/*
 * Resolves the app's base and db folder paths once, into static fields shared by every instance.
 */
package vitamins.samsung.activity.manager;

import android.content.Context;
import android.os.Environment;

public class DirectoryHelper {
	
	public static String folder_base = "";
	public static String folder_db= "";
	
    private Context context;
    
    public DirectoryHelper(Context context) {
        this.context = context;
        setDefaultDirectory();
    }
    
    /**
     * Runs only while folder_base is empty. getExternalFilesDir can return null, which throws here
     * and falls back to a folder under external storage.
     */
    public void setDefaultDirectory(){
    	if(folder_base.equals("")){
	    	try {
				folder_base =context.getExternalFilesDir(null).getAbsolutePath()+"/";
			} catch (Exception e) {
				folder_base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vitamins/";
			}
	    	folder_db = folder_base + "db/";
    	}
    }
}
