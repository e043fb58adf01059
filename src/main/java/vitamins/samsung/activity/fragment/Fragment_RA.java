/*
 * Lists content items fetched from the server in either latest-first or most-popular order, and
 * rebuilds the list when the user switches order. The first load starts one second after the view
 * is created. Each load clears the previous results and sends the sort choice. On a matching reply
 * it parses "content_list" into VO_content items, and RecommendBuilder turns them into rows inside
 * ra_list. A request counter and the async result id together discard replies that a newer request
 * or the other sort order has superseded. After a successful load, push records are deleted for
 * listed items with a non-empty seq.
 */
package vitamins.samsung.activity.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.RecommendBuilder;
import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.util.AsyncTaskListener;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_content;

public class Fragment_RA extends CustomFragment implements View.OnClickListener {

	// LAYOUT
	private View baseView;
	private ImageView progress;
	ScrollView scroll;
	private TextView ra_title, ra_list_sort_last, ra_list_sort_pop;
	LinearLayout ra_list, prog_layout;

	// VALUES
	List<HashMap<String, Object>> jResultArr = new ArrayList<HashMap<String, Object>>();
	ArrayList<VO_content> items = new ArrayList<VO_content>();
	AnimationDrawable anim;
	/**
	 * true selects the "seq" sort and the ASYNC_LASTEST result id; false selects "hits" and
	 * ASYNC_POPULAR.
	 */
	private boolean isSortLatest = true;
	/**
	 * Incremented for each request; a reply is used only if the number captured for it still
	 * equals this value. Example: loads 1 and 2 are in flight, reply 1 arrives after requestSeq
	 * became 2, so 1 != 2 and it is dropped.
	 */
	private int requestSeq = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_ra, null);
		setLayout();
		setInit();
		setMultiLang();

		// A Handler created here posts to the main thread's looper, so the first getWebData call
		// runs on the UI thread one second later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getWebData(1500);
			}

		}, 1000);

		return baseView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden) {
			setMultiLang();
		}
		super.onHiddenChanged(hidden);
	}

	private void setInit() {
		// The progress image's background must be an AnimationDrawable for this cast; the spinner
		// runs from view creation until a successful load stops it.
		anim = (AnimationDrawable) progress.getBackground();
		anim.start();
	}

	private void setLayout() {
		scroll = (ScrollView) baseView.findViewById(R.id.scroll);
		progress = (ImageView) baseView.findViewById(R.id.progress);
		prog_layout = (LinearLayout) baseView.findViewById(R.id.prog_layout);
		ra_title = (TextView) baseView.findViewById(R.id.ra_title);
		ra_list_sort_last = (TextView) baseView.findViewById(R.id.ra_list_sort_last);
		ra_list_sort_last.setOnClickListener(this);
		ra_list_sort_pop = (TextView) baseView.findViewById(R.id.ra_list_sort_pop);
		ra_list_sort_pop.setOnClickListener(this);
		ra_list = (LinearLayout) baseView.findViewById(R.id.ra_list);
	}

	public void setMultiLang() {
		ra_title.setText(activity.strings.lookupTextOrPlaceholder("Intro_ra"));
		ra_list_sort_last.setText(activity.strings.lookupTextOrPlaceholder("lastest"));
		ra_list_sort_pop.setText(activity.strings.lookupTextOrPlaceholder("popular"));
	}

	void getWebData(long delay) {
		final int thisRequestSeq = ++requestSeq;
		// items and jResultArr are emptied before the new request, so the rows built on success
		// hold only this reply's entries.
		items.clear();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nation", globalValue.nationLangCode);
		params.put("gubun", "3");
		params.put("maxSeq", "0");
		params.put("minSeq", "0");
		String param = "";
		if (isSortLatest) {
			param = "seq";
		} else {
			param = "hits";
		}
		params.put("sort", param);

		jResultArr.clear();
		globalConnect.startRequest(activity, globalValue.contentsListUrl, params, false, new AsyncTaskListener() {

			@Override
			public void onAsyncTaskFinished(int asyncResultId, String result) {
				Logger.logDebug(result);
				// drop results of a request made for the other sort order or superseded by a newer one
				if (isAgreeAsycResultId(asyncResultId) && thisRequestSeq == requestSeq) {
					try {
						DataParser dataParser = new DataParser();
						// If parseList returns false or throws JSONException, the no-connect alert
						// is shown and the progress layout stays visible with the list hidden.
						if (dataParser.parseList(result, "content_list", jResultArr)) {
							new CursorMapper(activity).fillFromMaps(false, jResultArr, items, "vitamins.samsung.activity.vo.VO_content");
							new RecommendBuilder(activity, items, ra_list);
							scroll.setVisibility(View.VISIBLE);
							prog_layout.setVisibility(View.GONE);
							anim.stop();
							deletePushDB();
						}
						else {
							showNoConnectAlert();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showNoConnectAlert();
					}
				}
			}

			@Override
			public void onAsyncTaskFailed() {
				showNoConnectAlert();
			}

			@Override
			public void onAsyncTaskTimeout() {
				showTimeoutAlert();
			}
		}, getListTypeId());
	}

	private int getListTypeId() {
		return isSortLatest ? R.id.ASYNC_LASTEST : R.id.ASYNC_POPULAR;
	}
	/**
	 * Reads isSortLatest when the reply arrives, so a latest-order reply that comes back after the
	 * user switched to popular is rejected.
	 */
	final boolean isAgreeAsycResultId(int asyncResultId) {
		return isSortLatest ? asyncResultId == R.id.ASYNC_LASTEST : asyncResultId == R.id.ASYNC_POPULAR;
	}
	final void deletePushDB() {
		int sizeItems = items.size();
		for (int i = 0; i < sizeItems; i++) {
			VO_content item = items.get(i);
			// Items whose seq is the empty string are skipped; every other seq is logged and
			// passed to deletePushData.
			if (!item.getSeq().equals("")) {
				Logger.logDebug("item.getSeq() : " + item.getSeq());
				deletePushData(item.getSeq());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ra_list_sort_last:
			// Tapping the order already in effect does nothing, so no repeated request is made.
			if(!isSortLatest) {
				isSortLatest = true;
				setProgress();
			}
			break;
		case R.id.ra_list_sort_pop:
			if(isSortLatest) {
				isSortLatest = false;
				setProgress();
			}
			break;
		}
	}

	private void setProgress() {
		if (isSortLatest) {
			// The active order gets the text_ra_16_bold style and the other gets text_82_16_bold.
			ra_list_sort_last.setTextAppearance(activity, R.style.text_ra_16_bold);
			ra_list_sort_pop.setTextAppearance(activity, R.style.text_82_16_bold);
		} else {
			ra_list_sort_last.setTextAppearance(activity, R.style.text_82_16_bold);
			ra_list_sort_pop.setTextAppearance(activity, R.style.text_ra_16_bold);
		}
		// The old list is hidden, scrolled to the top and emptied before the new request, so
		// RecommendBuilder fills an empty ra_list when the reply arrives.
		scroll.setVisibility(View.GONE);
		prog_layout.setVisibility(View.VISIBLE);
		anim.start();
		scroll.scrollTo(0, 0);
		ra_list.removeAllViews();
		getWebData(0);
	}
}
