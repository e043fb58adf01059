/*
 * Turns an incoming URI into a VO_crossover built from its "menu" and "seq" query parameters,
 * passes it to Activity_Start as "cross", and finishes. A missing URI or a failed parse only
 * finishes.
 */
package vitamins.samsung.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_crossover;

public class Activity_Scheme extends Activity {

    private VO_crossover crossover;


	private void startMainActivity(){
		Intent mainIntent = new Intent(this, Activity_Start.class);
        if(crossover != null) mainIntent.putExtra("cross", crossover);
		startActivity(mainIntent);
    	finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Logger.logDebug("========= Activity Scheme ==========");
        Uri uri = getIntent().getData();
        Logger.logDebug("data : " + uri);

        if(uri!=null){
        	try{
                // For a URI ending "?menu=3&seq=12" this gives VO_crossover(3, 12, "12"); a
                // missing or non-numeric parameter throws and ends in the catch.
                int _menu = Integer.parseInt(uri.getQueryParameter("menu"));
        		int _menu_level = Integer.parseInt(uri.getQueryParameter("seq"));
                String _s = uri.getQueryParameter("seq");
                crossover = new VO_crossover(_menu, _menu_level, _s);
        		startMainActivity();
        	}catch(Exception e){
        		e.printStackTrace();
        		crossover = null;
        		finish();
        	}
        }else
        	finish();	
	}

}
