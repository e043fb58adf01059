package vitamins.samsung.activity.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.StoreAdapter;
import vitamins.samsung.activity.dialog.NationDialog;
import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.DialogConfirmListener;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_nation;

/**
 * Find store (code 600). The nations that have stores come from storeNationUrl; the stores of the
 * chosen nation come from storeListUrl, near the device's last known location when the bundle's
 * use_gps is "Y". Until a nation is chosen the nation dialog is shown.
 */
public class Fragment_Store extends CustomFragment implements View.OnClickListener, DialogConfirmListener {

	private View baseView;
	private TextView store_title, store_nation;
	private ListView store_list;
	private StoreAdapter adapter;

	ArrayList stores = new ArrayList();
	ArrayList nations = new ArrayList();
	private List jResultArr = new ArrayList();
	private boolean useGps = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_store, null);

		store_title = (TextView) baseView.findViewById(R.id.store_title);
		store_nation = (TextView) baseView.findViewById(R.id.store_nation);
		store_nation.setOnClickListener(this);
		store_list = (ListView) baseView.findViewById(R.id.store_list);

		adapter = new StoreAdapter(activity, stores);
		store_list.setAdapter(adapter);

		useGps = "Y".equals(getBundle("use_gps", String.class));

		setMultiLang();
		getNationData();

		return baseView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			setMultiLang();
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * The name of the stored store nation when it is one of the listed nations ("en" is no store
	 * nation), else null.
	 */
	private String nationName() {
		for (Object item : nations) {
			String code = ((VO_nation) item).getCode();
			if (code != null && !code.equalsIgnoreCase("en") && code.equalsIgnoreCase(globalValue.nationCode)) {
				return ((VO_nation) item).getName();
			}
		}
		return null;
	}

	private void showNationDialog() {
		// The dialog takes "en" out of the list it is given, so it gets a copy.
		NationDialog dialog = new NationDialog(activity, new ArrayList(nations));
		dialog.setListener(this);
		dialog.setDismissable(true);
		dialog.show();
	}

	/**
	 * The nation dialog has stored the chosen code and name.
	 */
	@Override
	public void onDialogConfirmListener(String msg) {
		setMultiLang();
		getStoreData();
	}

	private void getNationData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("nation", globalValue.nationLangCode);

		globalConnect.startRequestWithListener(activity, globalValue.storeNationUrl, param, true, new AsyncTaskListener2() {
			@Override
			public void onAsyncTaskFinished(String result) {
				Logger.logDebug(result);
				try {
					if (new DataParser().parseList(result, globalValue.nationListKey, jResultArr)) {
						nations.clear();
						new CursorMapper(activity).fillFromMaps(false, jResultArr, nations, "vitamins.samsung.activity.vo.VO_nation");
						setMultiLang();
						if (nationName() != null) {
							getStoreData();
						} else {
							showNationDialog();
						}
					} else {
						showNoConnectAlert();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showNoConnectAlert();
				}
			}

			@Override
			public void onAsyncTaskFailed() {
				showNoConnectAlert();
			}

			@Override
			public void onAsyncTaskTimeout() {
				showNoConnectAlert();
			}
		});
	}

	private void getStoreData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("nation", globalValue.nationCode);
		Location location = useGps ? getLocation() : null;
		if (location != null) {
			param.put("latitude", String.valueOf(location.getLatitude()));
			param.put("longitude", String.valueOf(location.getLongitude()));
		}

		globalConnect.startRequestWithListener(activity, globalValue.storeListUrl, param, true, new AsyncTaskListener2() {
			@Override
			public void onAsyncTaskFinished(String result) {
				Logger.logDebug(result);
				try {
					if (new DataParser().parseList(result, globalValue.storeListKey, jResultArr)) {
						stores.clear();
						new CursorMapper(activity).fillFromMaps(false, jResultArr, stores, "vitamins.samsung.activity.vo.VO_store");
						adapter.notifyDataSetChanged();
					} else {
						showNoConnectAlert();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showNoConnectAlert();
				}
			}

			@Override
			public void onAsyncTaskFailed() {
				showNoConnectAlert();
			}

			@Override
			public void onAsyncTaskTimeout() {
				showNoConnectAlert();
			}
		});
	}

	/**
	 * The last fix of the GPS, else of the network provider; null when there is none or location
	 * is not allowed.
	 */
	private Location getLocation() {
		try {
			LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.store_nation && !nations.isEmpty()) {
			showNationDialog();
		}
	}

	public void setMultiLang() {
		store_title.setText(activity.strings.lookupTextOrPlaceholder("menu_store"));
		String name = nationName();
		store_nation.setText(name != null ? name : activity.strings.lookupTextOrPlaceholder("select_country"));
	}
}
