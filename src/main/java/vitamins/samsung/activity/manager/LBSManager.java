/*
 * Provides location and locale helpers. One gives the distance to a target point, measured from
 * the device or from fixed fallback coordinates. The others give the country name and the
 * lower-cased country code of the app's current resource locale.
 */
package vitamins.samsung.activity.manager;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.store.LocalText;

public class LBSManager {
	
	LocalText local = new LocalText();	
	AppData globalValue = AppData.getInstance();
	
	private Context context;
	private Location curLocation = null;
	
	public LBSManager(Context context) {
		this.context = context;
	}
	
	public void getDistanceBetweenSpot(float target_latitude, float target_longitude){
		
		
		float default_latitude =  37.541F;
		float default_longitude =  126.986F;
		
		LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Criteria crit = new Criteria();
		// getBestProvider with enabledOnly false may pick a disabled provider.
		// getLastKnownLocation returns null when no fix is cached, which selects the fallback
		// branch.
		curLocation = locMan.getLastKnownLocation(locMan.getBestProvider(crit,false));
        

		float distance = 0.0F; 
		
		if(curLocation != null){
			
			//대상 위치
			Location targetLocation = new Location("target");
			targetLocation.setLatitude(target_latitude);
			targetLocation.setLongitude(target_longitude);
			
			// distanceTo gives the distance in metres along the WGS84 ellipsoid.
			distance = curLocation.distanceTo(targetLocation);
			
		}else{
			
			//디폴트 위치로 
			Location defaultLocation = new Location("default");
			defaultLocation.setLatitude(default_latitude);
			defaultLocation.setLongitude(default_longitude);
			
			//대상 위치
			Location targetLocation = new Location("target");
			targetLocation.setLatitude(target_latitude);
			targetLocation.setLongitude(target_longitude);
			
			distance = defaultLocation.distanceTo(targetLocation);
		}
		
	
	}
	/** 국가 이름 리턴 **/
	public String getCountryName() {
		String cnameStr = context.getResources().getConfiguration().locale.getDisplayCountry();
		return cnameStr;
	}
	/** 국가코드 리턴 **/
	public String getCountryCode() {
		// Example: a locale of ko_KR yields "kr"; a locale without a country yields "".
		String ccodeStr = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
		return ccodeStr;
	}
}
