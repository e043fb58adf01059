package vitamins.samsung.activity.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;


/**
 * Singleton holder for the Analytics instance and tracker. mGa and mTracker stay null until
 * initializeGa() runs.
 */
public class GlobalTracker {

	private static GlobalTracker mInstance = null;
	
	public GoogleAnalytics mGa;
	public Tracker mTracker;

	// 애널리틱 클라우에서 생성한 속성 ID를 '_UA-XXXX-Y' 형식으로 입력한다.
	private final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
	// 애널리틱딛전송 주기 이 값으로 설정한 주기마다 수집한 데이터를 애널리틱스 서버로 전 송한다.
	// 단위는 초. 양수이면 주기를 설정한다. 값이 없거나 0이하이면 자동 전춤으로 설정된다.
	private final int GA_DISPATCH_PERIOD = 10;
	// 활성/비활성 설정, true = 분석 서버로 데이터를 전송하지 않음.
	private final boolean GA_IS_DRY_RUN = false;
	// 로그 상세 설정, ERROR, WARNING, INFO, VERBOSE로 설정 가능
	private final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
	
	
	// preferenece 관련
	//  tracking preferenence key
	private final String TRACKING_PREF_KEY = "trackingPreference";
	
	// Strong reference so the registered listener is not garbage collected
	private SharedPreferences.OnSharedPreferenceChangeListener mPrefListener;
	
	private GlobalTracker(){}
	
	public static GlobalTracker getInstance()
	{
		if(mInstance == null)
			mInstance = new GlobalTracker();
		return mInstance;
	}
	
	/**
	 * Each call registers one more change listener on the default preferences, so repeated calls
	 * add duplicate listeners.
	 */
	public void initializeGa(final Context context)
	{
		/* Google Analytics 초기화 */
		/*
		 * VERBOSE < INFO < WARNING < ERROR의 설정이 가능한데, VERBOSE는 디버깅용으로 사용한다.
		 * setLocalDispatchPeriod(10)의 대한 설명 이 설정을 하면, 애널리틱스로 데 이터를 전송하는 주기를 정할 수 있는데, 10으로 설정하면, 10초 간격으로 쌓인 데이터를 애널리틱스에 전송한다. 
		 */
		mGa = GoogleAnalytics.getInstance(context);
		mTracker = mGa.getTracker(GA_PROPERTY_ID);
		// Queued hits are sent every 10 seconds.
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
		mGa.setDryRun(GA_IS_DRY_RUN);
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);

		
		/* Preference Listener 등록 */
		// 기본 Preference 객체를 가져옴. PreferenceManager.getDefaultSharedPreferences(Context) 를 사용하라.
		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// 변경 상태를 지속적으로 확인하기 위한 리스너 생성 및 등록
		userPrefs.registerOnSharedPreferenceChangeListener(mPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
							
				// This listens on the default preferences file, not the file GlobalPreference
				// loads. The opt-out key must be written there to have any effect.
				@Override
				public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
					vitamins.samsung.activity.util.Logger.logDebug("TRACKING_PREF_KEY : " + TRACKING_PREF_KEY + ", key : " + key );
					// When the key is removed, getBoolean returns false, so opt-out is switched
					// off and tracking resumes.
					if(key .equals(TRACKING_PREF_KEY))
					{
						// 애널리틱스 정보 전송 중단 플레그 설정
						GoogleAnalytics.getInstance(context.getApplicationContext() ).setAppOptOut(
						sharedPreferences.getBoolean(key, false));
					}
				}
			});
		
		
	}
	
	
}
