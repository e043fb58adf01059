/*
 * Shows a paged, pull-to-refresh list of content items in two tabs (simulator, with gubun 2, and
 * video tips, with gubun 4), each sortable two ways and shown as a grid or a list, with keyword
 * search. On creation, setLayout finds the views and attaches loading footers, and setInit picks
 * the tab and layout from the bundle and the saved preference. After a delay, getWebData sends the
 * first request. Its callback parses rows into jResultArr, CursorMapper writes them into items,
 * the adapter is notified and the first and last seq values are recorded. The flags isRefreshing,
 * isLoadingMore, isFinished and isKeySearching are shared by the scroll listeners and the callback
 * and decide both the request parameters and whether a new request may start. A reply is applied
 * only if its async id still matches the current tab and sort.
 */
package vitamins.samsung.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeIntents;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.ContentGridAdapter;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.NotificationDialog;
import vitamins.samsung.activity.dialog.NotificationListener;
import vitamins.samsung.activity.widget.FooterAttachable;
import vitamins.samsung.activity.widget.LoadMoreListener;
import vitamins.samsung.activity.lib.LastItemVisibleListener;
import vitamins.samsung.activity.lib.PullMode;
import vitamins.samsung.activity.lib.PullRefreshEvent;
import vitamins.samsung.activity.lib.PullRefreshListener;
import vitamins.samsung.activity.lib.PullToRefreshListView;
import vitamins.samsung.activity.lib.PullToRefreshStaggeredGridView;
import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.store.SearchBar;
import vitamins.samsung.activity.util.AsyncTaskListener;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.DialogListener;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.NetworkUtil;
import vitamins.samsung.activity.vo.VO_content;

public class Fragment_VE extends CustomFragment implements View.OnClickListener {

	/**
	 * Raw rows of the latest response; cleared before every request, filled by
	 * DataParser.parseList, then mapped into items.
	 */
	List jResultArr = new ArrayList();

	private View baseView;

	private TextView ve_title_sim, ve_title_video, search_title,
			ve_list_sort_last, ve_list_sort_pop;
	private ImageView ve_list_type_nor, ve_list_type_thum, ve_list_type_search;
	private PullToRefreshStaggeredGridView ve_list_1;
	private PullToRefreshListView ve_list_2;
	/**
	 * Rebuilt on every layout or tab switch; ve_list_1 and ve_list_2 each get an adapter over the
	 * same items list.
	 */
	ContentGridAdapter adapter;

	/**
	 * Backing list of VO_content rows shared with the current adapter; when it is empty,
	 * getWebData restarts paging and shows the centre progress view.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Seq of the last item, or "0" when the list is empty; passed as the first argument of
	 * getWebData on load-more.
	 */
	public String listMinSeq = "0";
	/**
	 * Seq of the first item, or "0" when empty; sent as maxSeq on pull-to-refresh.
	 */
	public String listMaxSeq = "0";

	/**
	 * True while a pull-to-refresh request is pending: it makes getWebData send maxSeq with pageno
	 * "0" and stops pageno and isFinished from changing; refreshComplete clears it.
	 */
	boolean isRefreshing = false;
	/**
	 * Copied from isAPICall in getWebData; while true, pull-to-refresh only dismisses its spinner
	 * and load-more is blocked.
	 */
	boolean isKeySearching = false;
	/**
	 * True for the simulator tab, false for the video tips tab.
	 */
	boolean isSimMode = true;

	/**
	 * Thumbnail ("G") versus text list ("L"); saved to preferences in onDestroyView.
	 */
	private boolean isThumList = true;

	/**
	 * True sorts by latest. getWebData has a parameter of the same name that hides this field
	 * while parameters are built.
	 */
	boolean isSortDate = true;

	/**
	 * Next page number to request: starts at 1, rises after each successful non-refresh reply, and
	 * resets to 1 when items is empty at request time.
	 */
	int pageno = 1;
	/**
	 * Set when a paged reply has fewer than 15 rows; blocks load-more until a request on an empty
	 * list resets it.
	 */
	boolean isFinished = false;
	/**
	 * Keeps load-more requests from overlapping; set by the scroll listeners and cleared on
	 * failure, timeout and reply.
	 */
	boolean isLoadingMore = false;
	LinearLayout footer_list1, footer_list2;

	private ImageView progress, progress_footer1, progress_footer2;
	SearchBar search;

	private AnimationDrawable anim_center;
	AnimationDrawable anim_footer1, anim_footer2;

	/**
	 * Grid, list and centre-progress containers; setLayoutVisible shows at most one of them.
	 */
	private LinearLayout grid_layout, list2_layout, prog_layout;

	/**
	 * Maps tab and sort to one of four async ids, which go out with the request and come back in
	 * the callback; for example, video mode with popular sort gives ASYNC_VIDEO_POPULAR.
	 */
	private int getListTypeId() {
		int typeId = 0;
		if (isSimMode) {
			if (isSortDate) {
				typeId = R.id.ASYNC_SIMULATOR_LASTEST;
			} else {
				typeId = R.id.ASYNC_SIMULATOR_POPULAR;
			}
		} else {
			if (isSortDate) {
				typeId = R.id.ASYNC_VIDEO_LASTEST;
			} else {
				typeId = R.id.ASYNC_VIDEO_POPULAR;
			}
		}
		return typeId;
	}

	/**
	 * 각기 다른 UI입력및 웹데이터 로도 하나의 함수에서 처리함. (조회,검색,데이터많은 순,화면 최신순,스크롤 새로고침)
	 */
	final void getWebData(String parmSeq, String latestSeq, boolean isMoreRefresh,
			boolean isSortDate, boolean isAPICall, long delayTime) {

		// An empty list means a first-page load, so paging starts over; after resetList, pageno is
		// back at 1.
		if (items.size() == 0) {
			pageno = 1;
			isFinished = false;
		}

		if (isAPICall) {
			// 검색 API 조회
			isKeySearching = true;
		} else {
			isKeySearching = false;
		}

		// A search request carries only nation, gubun and search. A refresh sends maxSeq=latestSeq
		// with pageno "0". A normal page sends maxSeq "0" with the current pageno.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("nation", globalValue.nationLangCode);

		if (isSimMode) {
			param.put("gubun", "2");
		} else {
			param.put("gubun", "4");
		}

		if (isAPICall) { // 검색 API일때만
			param.put("search", globalValue.searchKeyword);
		} else {
			if (isRefreshing) {
				param.put("maxSeq", latestSeq);
				param.put("pageno", "0");
			} else {
				param.put("maxSeq", "0");
				param.put("pageno", String.valueOf(pageno));
			}

			// The simulator tab always sorts by "seq" and tells the two orders apart with part 1
			// or 2. The video tab sends no part and sorts by "seq" or "likes".
			if (isSortDate) {
				if (isSimMode) {
					param.put("part", "1");
					param.put("sort", "seq");
				} else {
					param.put("sort", "seq");
				}
			} else {
				if (isSimMode) {
					param.put("part", "2");
					param.put("sort", "seq");
				} else {
					param.put("sort", "likes");
				}

			}
		}
		// The centre progress view is shown only when nothing is listed; otherwise the footer or
		// the pull header shows the loading state.
		if (items.isEmpty()) {
			setLayoutVisible(R.id.VIS_PROGRESS_VIEW);
			anim_center.start();
		}

		// Emptied here so the parse in the callback does not add to rows left from an earlier
		// reply.
		jResultArr.clear();

		String serverURL = "";
		if (isAPICall) { // 검색시 필요함.
			serverURL = globalValue.contentsSearchUrl;
		} else {

			serverURL = globalValue.contentsListUrl;
		}

		// isMoreRefresh is passed on unchanged, and the id from getListTypeId comes back as
		// asyncId.
		globalConnect.startRequest(activity, serverURL, param, isMoreRefresh,
				new AsyncTaskListener() {
					@Override
					public void onAsyncTaskFailed() {
						isLoadingMore = false;
						removeHeaderFooter();
						refreshComplete();
						showNoConnectAlert();
					}

					@Override
					public void onAsyncTaskFinished(final int asyncId,
							final String jsonResult) {

						Logger.logDebug(jsonResult);

						// The reply is applied after delayTime milliseconds: 1500 for the first
						// load, 0 for every other caller.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								isLoadingMore = false;

								// A reply whose id no longer matches the tab or sort is dropped;
								// in that case the footers and the refresh spinner are not reset
								// here.
								if (isAgreeAsycResultId(asyncId)) {
									try {

										DataParser parser = new DataParser();

										if (parser.parseList(jsonResult,
												"content_list", jResultArr)) { // 성공시
											// Refresh replies do not count as a page.
											if (!isRefreshing) pageno++;

											// For example, a page of 12 rows sets isFinished and
											// stops load-more, while a full page of 15 lets the
											// next scroll-to-end request another page.
											if (!isRefreshing && jResultArr.size() < 15) {
												isFinished = true; // 1페이지당
																	// 리스트 15개
																	// 최대 개수에
																	// 못미치면
																	// 마지막
																	// 페이지!!
											}

											// Converts each raw row into the named class and
											// writes it into items, passing on the refresh flag.
											CursorMapper mapper = new CursorMapper(
													activity);

											mapper.fillFromMaps(
													isRefreshing,
													jResultArr,
													items,
													"vitamins.samsung.activity.vo.VO_content");

											adapter.notifyDataSetChanged();

											// Records the new ends of items for the next refresh
											// and load-more.
											setMinMaxSeq();
										} else { // 조회결과 없음

											// A reply the parser rejects shows the same alert as a
											// network failure.
											showNoConnectAlert();
										}
									} catch (JSONException e) {
										e.printStackTrace();

										showNoConnectAlert();
									}
									// Runs after both a successful parse and a JSONException, but
									// only for a matching reply.
									removeHeaderFooter();
									refreshComplete();
								}
							}

						}, delayTime);
					}

					@Override
					public void onAsyncTaskTimeout() {
						isLoadingMore = false;
						removeHeaderFooter();
						refreshComplete();
						showNoConnectAlert();
					}
				}, getListTypeId());
	}

	/**
	 * 응답 ID가 현재 모드/정렬과 일치하는지 확인
	 */
	final boolean isAgreeAsycResultId(int asyncId) {

		// For example, the simulator tab sorted by date expects ASYNC_SIMULATOR_LASTEST, so a late
		// ASYNC_SIMULATOR_POPULAR reply returns false.
		boolean result = true;

		if (isSimMode) { // SIM
			if (isSortDate) {
				if (asyncId != R.id.ASYNC_SIMULATOR_LASTEST) {
					result = false; // 값 일치 하지 않음.
				}
			} else {
				if (asyncId != R.id.ASYNC_SIMULATOR_POPULAR) {
					result = false; // 값 일치 하지 않음.
				}
			}
		} else { // TIPS
			if (isSortDate) {
				if (asyncId != R.id.ASYNC_VIDEO_LASTEST) {
					result = false; // 값 일치 하지 않음.
				}
			} else {
				if (asyncId != R.id.ASYNC_VIDEO_POPULAR) {
					result = false; // 값 일치 하지 않음.
				}
			}
		}

		return result;

	}

	/**
	 * Used when the tab or the sort changes. The grid adapter is chosen only for simulator
	 * thumbnails; the video tab always uses ve_list_2, even for thumbnails. Because items is now
	 * empty, getWebData restarts at page 1 and shows the centre progress view.
	 */
	private void reFreshListAfterReset() {

		resetList();

		if (isThumList) {
			if (isSimMode) {
				setAdaptList1();
			} else {
				setAdaptList2();
			}
		} else { // 리스트형태
			setAdaptList2();
		}
		// 데이터 갱신
		getWebData("0", "0", false, isSortDate, false, 0);
		setSortLayout(isSortDate);
	}

	/**
	 * 스크롤 새로고침 초기화
	 */
	final void refreshComplete() {
		// Cleared first so the next request is not sent as a refresh.
		isRefreshing = false;
		if (ve_list_1.isRefreshing()) {
			ve_list_1.onRefreshComplete();
		}
		if (ve_list_2.isRefreshing()) {
			ve_list_2.onRefreshComplete();
		}
	}

	/**
	 * 푸터이미지 초기화
	 */
	final void removeHeaderFooter() {
		// The footers and their animations are checked separately; the container is then chosen
		// from items: empty shows nothing, simulator thumbnails show the grid, and every other
		// case shows the list.
		if (footer_list1 != null) {
			footer_list1.setVisibility(View.GONE);
			anim_footer1.stop();
		}
		if (footer_list2 != null) {
			footer_list2.setVisibility(View.GONE);
			anim_footer2.stop();
		}
		if (prog_layout != null) {
			if (items.isEmpty()) {
				setLayoutVisible(R.id.VIS_NONE);
			} else {
				if (isSimMode & isThumList) {
					setLayoutVisible(R.id.VIS_GRID_VIEW);
				} else {
					setLayoutVisible(R.id.VIS_LIST_VIEW);
				}
			}
			anim_center.stop();

		}
	}

	/**
	 * 리스트 초기화
	 */
	final void resetList() {
		// Clears the shared list and notifies so the current adapter drops its rows at once.
		items.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 썸네일 그리드 어댑터 설정
	 **/
	private void setAdaptList1() {
		ve_list_type_thum.setBackgroundResource(R.drawable.btn_thumbtype_on);
		ve_list_type_nor.setBackgroundResource(R.drawable.btn_listtype_off);
		removeHeaderFooter();
		adapter = new ContentGridAdapter(activity, items,
				(isThumList) ? R.id.LIST_TYPE_THUM : R.id.LIST_TYPE_TEXT,
				(isSimMode) ? R.id.LIST_TYPE_SIM : R.id.LIST_TYPE_VIDEO);
		adapter.setListener(search);
		ve_list_1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * In the simulator tab this path means the text list, so the list button is lit. In the video
	 * tab, thumbnails also use this list view, so the buttons follow isThumList.
	 */
	private void setAdaptList2() {

		if (isSimMode) {
			ve_list_type_nor.setBackgroundResource(R.drawable.btn_listtype_on);
			ve_list_type_thum
					.setBackgroundResource(R.drawable.btn_thumbtype_off);
		} else {
			if (isThumList) {
				ve_list_type_nor
						.setBackgroundResource(R.drawable.btn_listtype_off);
				ve_list_type_thum
						.setBackgroundResource(R.drawable.btn_thumbtype_on);
			} else {
				ve_list_type_nor
						.setBackgroundResource(R.drawable.btn_listtype_on);
				ve_list_type_thum
						.setBackgroundResource(R.drawable.btn_thumbtype_off);
			}
		}
		removeHeaderFooter();

		adapter = new ContentGridAdapter(activity, items,
				(isThumList) ? R.id.LIST_TYPE_THUM : R.id.LIST_TYPE_TEXT,
				(isSimMode) ? R.id.LIST_TYPE_SIM : R.id.LIST_TYPE_VIDEO);
		adapter.setListener(search);
		ve_list_2.setAdapter(adapter);
	}

	/**
	 * 초기값 세팅
	 */
	private void setInit() {

		anim_center = (AnimationDrawable) progress.getBackground();
		anim_center.start();
		anim_footer1 = (AnimationDrawable) progress_footer1.getBackground();
		anim_footer2 = (AnimationDrawable) progress_footer2.getBackground();

		if (bundle != null) {

			if (bundle.get("type") != null) { // 리스트 초기에 시뮬레이터, Tips내용

				if (((Integer) bundle.get("type")) == R.id.LIST_TYPE_SIM) {
					globalValue.insertLog(MenuEntry.VE, null, "");
					globalValue.sendAnalyticsEvent(MenuEntry.VE, null, "", "");

					isSimMode = true;
					// Only the simulator tab can get the grid adapter; the video tab below always
					// gets setAdaptList2.
					if (globalPreference.getVeLastType().equalsIgnoreCase("G")) {
						isThumList = true;
						setAdaptList1();
					} else {
						isThumList = false;
						setAdaptList2();
					}

				} else { // TIPS

					globalValue.insertLog(MenuEntry.VE_VIDEO, null, "");
					globalValue.sendAnalyticsEvent(MenuEntry.VE_VIDEO, null, "", "");

					if (globalPreference.getVeLastType().equalsIgnoreCase("G")) {
						// G -> 그리드뷰
						isThumList = true;
					} else {
						// L -> 리스트뷰
						isThumList = false;
					}
					isSimMode = false;
					setAdaptList2();

				}

			} else {
				globalValue.insertLog(MenuEntry.VE_VIDEO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.VE_VIDEO, null, "", "");

				if (globalPreference.getVeLastType().equalsIgnoreCase("G")) {
					// G -> 그리드뷰
					isThumList = true;
				} else {
					// L -> 리스트뷰
					isThumList = false;
				}
				isSimMode = false;
				setAdaptList2();
			}
		} else {

			globalValue.insertLog(MenuEntry.VE_VIDEO, null, "");
			globalValue.sendAnalyticsEvent(MenuEntry.VE_VIDEO, null, "", "");

			if (globalPreference.getVeLastType().equalsIgnoreCase("G")) {
				// G -> 그리드뷰
				isThumList = true;
			} else {
				// L -> 리스트뷰
				isThumList = false;
			}
			isSimMode = false;
			setAdaptList2();
		}

		setToggleLayout();
		setList1Listener();
		setList2Listener();
	}

	/**
	 * FindViewById
	 **/
	private void setLayout() {
		grid_layout = (LinearLayout) baseView.findViewById(R.id.grid_layout);
		list2_layout = (LinearLayout) baseView.findViewById(R.id.list2_layout);
		progress = (ImageView) baseView.findViewById(R.id.progress);
		prog_layout = (LinearLayout) baseView.findViewById(R.id.prog_layout);
		ve_title_sim = (TextView) baseView.findViewById(R.id.ve_title_sim);
		ve_title_sim.setOnClickListener(this);
		ve_title_video = (TextView) baseView.findViewById(R.id.ve_title_video);
		ve_title_video.setOnClickListener(this);
		search_title = (TextView) baseView.findViewById(R.id.search_title);
		ve_list_sort_last = (TextView) baseView
				.findViewById(R.id.ve_list_sort_last);
		ve_list_sort_last.setOnClickListener(this);

		ve_list_sort_pop = (TextView) baseView
				.findViewById(R.id.ve_list_sort_pop);
		ve_list_sort_pop.setOnClickListener(this);

		ve_list_type_thum = (ImageView) baseView
				.findViewById(R.id.ve_list_type_thum);
		ve_list_type_thum.setOnClickListener(this);
		ve_list_type_nor = (ImageView) baseView
				.findViewById(R.id.ve_list_type_nor);
		ve_list_type_nor.setOnClickListener(this);

		ve_list_type_search = (ImageView) baseView
				.findViewById(R.id.ve_list_type_search);
		ve_list_type_search.setOnClickListener(this);

		LayoutInflater minflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ve_list_1 = (PullToRefreshStaggeredGridView) baseView
				.findViewById(R.id.ve_list_1);
		ve_list_1.setMode(PullMode.PULL_FROM_START);

		View v = minflater.inflate(R.layout.layout_loading_footer, null);
		progress_footer1 = (ImageView) v.findViewById(R.id.progress_footer);
		footer_list1 = (LinearLayout) v.findViewById(R.id.list_footer);
		// The grid's inner view is reached through FooterAttachable to add the footer.
		FooterAttachable footerAttachable = ve_list_1.getRefreshableView();
		footerAttachable.addFooterView(v);

		ve_list_2 = (PullToRefreshListView) baseView
				.findViewById(R.id.ve_list_2);
		View v2 = minflater.inflate(R.layout.layout_loading_footer, null);
		progress_footer2 = (ImageView) v2.findViewById(R.id.progress_footer);
		footer_list2 = (LinearLayout) v2.findViewById(R.id.list_footer);
		ListView listView = ve_list_2.getRefreshableView();
		listView.addFooterView(v2);

		// 서치바
		search = new SearchBar(activity, baseView);

		activity.searchBar = search;
	}

	/**
	 * VIS_NONE hides all three containers; an unknown id changes nothing.
	 */
	private void setLayoutVisible(int typeid) {

		switch (typeid) {

		case R.id.VIS_GRID_VIEW:
			list2_layout.setVisibility(View.GONE);
			grid_layout.setVisibility(View.VISIBLE);
			prog_layout.setVisibility(View.GONE);

			break;
		case R.id.VIS_LIST_VIEW:
			list2_layout.setVisibility(View.VISIBLE);
			grid_layout.setVisibility(View.GONE);
			prog_layout.setVisibility(View.GONE);

			break;
		case R.id.VIS_NONE:
			list2_layout.setVisibility(View.GONE);
			grid_layout.setVisibility(View.GONE);
			prog_layout.setVisibility(View.GONE);

			break;
		case R.id.VIS_PROGRESS_VIEW:
			list2_layout.setVisibility(View.GONE);
			grid_layout.setVisibility(View.GONE);
			prog_layout.setVisibility(View.VISIBLE);

			break;
		default:
			break;

		}

	}

	/**
	 * 그리드 새로고침 / 더보기 리스너
	 */
	private void setList1Listener() {

		// Pull-to-refresh fetches only when not searching and sorted by latest, sending
		// listMaxSeq; otherwise the spinner is dismissed after 500 ms and no request is made.
		ve_list_1.setOnRefreshListener(new PullRefreshListener() {
			@Override
			public void onRefresh(PullRefreshEvent event) {

				if (!isKeySearching & isSortDate) {
					isRefreshing = true;
					getWebData("0", listMaxSeq, false, true, false, 0);
				} else {

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							refreshComplete();
						}
					}, 500);
				}
			}
		});

		// Load-more starts only when not searching, not finished and not already loading; it shows
		// the footer, then asks for the next page with the current sort.
		ve_list_1.setOnLoadmoreListener(new LoadMoreListener() {
			@Override
			public void onLoadmore() {
				// 맨 아래로 스크롤 했을때 호출 됨. 끝에 닿았을때
				if (!isKeySearching & !isFinished & !isLoadingMore) {
					isLoadingMore = true;
					footer_list1.setVisibility(View.VISIBLE);
					anim_footer1.start();

					getWebData(listMinSeq, "0", false, isSortDate, false, 0);
				}
			}
		});

	}

	private void setList2Listener() {

		// Item click, pull-to-refresh and last-item-visible handlers for ve_list_2.
		ve_list_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (search.isShowing()) {
					search.hide();
				}

				// Clicked positions are one more than the matching items index, so each lookup
				// uses position - 1.
				if (isSimMode) { // 시뮬레이터 탭
					// Opens the detail fragment with the item's seq and title, kept in insertion
					// order.
					LinkedHashMap<String, Object> tempMap = new LinkedHashMap<String, Object>();
					tempMap.put("seq", ((VO_content) items.get(position - 1))
							.getSeq());
					tempMap.put("title",
							((VO_content) items.get(position - 1)).getTitle());
					activity.fragmentNavigator.addMenuFragment(MenuEntry.VE_Detail, tempMap);

				} else { // Tips (외부url연동이므로 별도처리)

					// A URL counts as usable only if it is non-null, non-empty and not the literal
					// text "null".
					boolean isSuccess = ((VO_content) items.get(position - 1))
							.getSrc_Google() != null
							&& !((VO_content) items.get(position - 1))
									.getSrc_Google().equals("")
							&& !((VO_content) items.get(position - 1))
									.getSrc_Google().equalsIgnoreCase("null");

					if (isSuccess) {

						globalValue.insertLog(MenuEntry.VE_YOUTUBE, null,
								((VO_content) items.get(position - 1)).getSeq());

						globalValue
								.sendAnalyticsEvent(MenuEntry.VE_YOUTUBE, null,
										((VO_content) items.get(position - 1))
												.getSeq(),
										((VO_content) items.get(position - 1))
												.getTitle());
						// 인터넷상태 확인
						NetworkUtil util = new NetworkUtil();
						// On a high-speed mobile connection, a confirm dialog (text key incur_msg)
						// comes before playback; cancelling does nothing. On any other connection,
						// playback starts at once.
						if (util.isHighSpeedMobile(activity)) {

							NotificationDialog dialog = new NotificationDialog(
									activity);
							dialog.setTitleText(getResources().getString(
									R.string.dialog_title));

							dialog.setBodyText(activity.strings.lookupText("incur_msg"));

							dialog.setOpenText(activity.strings.lookupText("ok"));
							dialog.setCloseText(activity.strings.lookupText("cancel"));
							dialog.setShowClose(true);

							dialog.setListener(new NotificationListener() {
								@Override
								public void onConfirmButtonClicked() {
									showMovie(((VO_content) items
											.get(position - 1)));
								}

								@Override
								public void onCancelButtonClicked() {

								}
							});
							dialog.show();

						} else {
							showMovie(((VO_content) items.get(position - 1)));
						}

					} else {
						// No usable URL: shows str_no_url, which setMultiLang fills.
						activity.showToast(str_no_url);
					}
				}
			}
		});

		ve_list_2.setOnRefreshListener(new PullRefreshListener() {
			@Override
			public void onRefresh(PullRefreshEvent event) {

				if (!isKeySearching & isSortDate) {
					isRefreshing = true;
					getWebData("0", listMaxSeq, false, true, false, 0);
				} else {

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							refreshComplete();
						}
					}, 500);
				}
			}
		});

		// The list view uses a last-item-visible listener for load-more, with the same guards as
		// the grid.
		ve_list_2.setOnLastItemVisibleListener(new LastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// 맨 아래로 스크롤 했을때 호출 됨. 끝에 닿았을때
				if (!isKeySearching & !isFinished & !isLoadingMore) {
					isLoadingMore = true;
					footer_list2.setVisibility(View.VISIBLE);
					anim_footer2.start();

					getWebData(listMinSeq, "0", false, isSortDate, false, 0);
				}
			}
		});

	}

	/**
	 * 리스트 처음/마지막 항목의 seq 저장
	 */
	final void setMinMaxSeq() {
		// Takes the first and last items as they stand; for example, seqs "120" through "106" give
		// listMaxSeq "120" and listMinSeq "106".
		if (items.size() != 0) {
			listMaxSeq = ((VO_content) items.get(0)).getSeq();
			listMinSeq = ((VO_content) items.get(items.size() - 1)).getSeq();
		} else {
			listMinSeq = "0";
			listMaxSeq = "0";
		}

	}

	/**
	 * 정렬방법 표현 (최신, 인기순)
	 */
	private void setSortLayout(boolean isSortDate) {
		// The chosen sort label gets text_ve_16_bold; the other gets text_82_16_bold.
		if (isSortDate) {
			ve_list_sort_last
					.setTextAppearance(activity, R.style.text_ve_16_bold);
			ve_list_sort_pop.setTextAppearance(activity,
					R.style.text_82_16_bold);
		} else {
			ve_list_sort_last.setTextAppearance(activity,
					R.style.text_82_16_bold);
			ve_list_sort_pop
					.setTextAppearance(activity, R.style.text_ve_16_bold);
		}
	}

	/**
	 * 시뮬레이터 OR Tips 탭 표시
	 */
	private void setToggleLayout() {
		// Hides the search bar, then highlights the active tab in white and greys out the other;
		// the video tab reuses the simulator's "on" background.
		if (search.isShowing()) {
			search.hide();
		}
		if (isSimMode) {
			ve_title_sim.setBackgroundResource(R.drawable.submenubg_simulator_on);
			ve_title_sim.setTextColor(Color.parseColor("#ffffff"));
			ve_title_video.setBackgroundResource(R.drawable.submenubg_tips_off);
			ve_title_video.setTextColor(Color.parseColor("#808080"));

		} else {
			ve_title_video.setBackgroundResource(R.drawable.submenubg_simulator_on);
			ve_title_video.setTextColor(Color.parseColor("#ffffff"));
			ve_title_sim.setBackgroundResource(R.drawable.submenubg_tips_off);
			ve_title_sim.setTextColor(Color.parseColor("#808080"));
		}
	}

	@Override
	public boolean isFragBackKeyUse() {
		boolean isUse = false;
		if (search.isShowing()) {
			isUse = true;
			search.hide();
		}
		return isUse;
	}

	/**
	 * Empty until setMultiLang fills it.
	 */
	String str_no_url = "";

	@Override
	public void onClick(View v) {
		// Any click other than the search button closes the search bar first.
		if (v.getId() != R.id.ve_list_type_search & search.isShowing()) {
			search.hide();
		}

		switch (v.getId()) {
		// 상세 VIDEO(Tips), 시뮬레이터 버튼

		case R.id.ve_title_sim:
			// isSimMode must change before reFreshListAfterReset, which reads it to choose the
			// adapter and the gubun parameter.
			if (!isSimMode) {
				globalValue.insertLog(MenuEntry.VE, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.VE, null, "", "");
				ve_list_sort_last.setText(activity.strings
						.lookupTextOrPlaceholder("ve_sim_product"));
				ve_list_sort_pop.setText(activity.strings
						.lookupTextOrPlaceholder("ve_sim_function"));
				isSimMode = true;
				reFreshListAfterReset();
				setToggleLayout();

			}
			break;
		case R.id.ve_title_video:
			if (isSimMode) {
				globalValue.insertLog(MenuEntry.VE_VIDEO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.VE_VIDEO, null, "", "");
				ve_list_sort_last.setText(activity.strings
						.lookupTextOrPlaceholder("lastest"));
				ve_list_sort_pop
						.setText(activity.strings.lookupTextOrPlaceholder("popular"));
				isSimMode = false;
				reFreshListAfterReset();
				setToggleLayout();
			}
			break;
		// 썸네일형 리스트형 타입전환
		case R.id.ve_list_type_thum:
			// Switching layout does not refetch: the new adapter reuses items. Simulator
			// thumbnails go to the grid; video thumbnails stay in the list view.
			if (!isThumList) {
				isThumList = true;
				if (isSimMode) {
					setAdaptList1();
					if (items.isEmpty()) {
						setLayoutVisible(R.id.VIS_NONE);
					} else {
						setLayoutVisible(R.id.VIS_GRID_VIEW);
					}
				} else {
					setAdaptList2();
					if (items.isEmpty()) {
						setLayoutVisible(R.id.VIS_NONE);
					} else {
						setLayoutVisible(R.id.VIS_LIST_VIEW);
					}
				}
			}
			break;
		case R.id.ve_list_type_nor:

			if (isThumList) {
				isThumList = false;
				setAdaptList2();
				if (items.isEmpty()) {
					setLayoutVisible(R.id.VIS_NONE);
				} else {
					setLayoutVisible(R.id.VIS_LIST_VIEW);
				}
			}
			break;

		case R.id.ve_list_sort_last:
			// Changing the sort refetches from page 1; a click on the sort already chosen does
			// nothing.
			if (!isSortDate) {
				isSortDate = true;
				reFreshListAfterReset();
			}
			break;

		case R.id.ve_list_sort_pop:
			if (isSortDate) {
				isSortDate = false;
				reFreshListAfterReset();
			}
			break;

		case R.id.ve_list_type_search:

			if (search.isShowing()) {
				search.hide();
			} else {
				search.show();

				// The callback is set again each time the bar opens. Confirming clears the list,
				// stores the keyword globally and calls the search URL. The sort argument has no
				// effect, because search requests carry no sort parameters.
				search.setCallback(new DialogListener() {
					@Override
					public void onConfirmListener(String m_key) {
						search.hide();
						resetList();
						globalValue.searchKeyword = m_key;
						getWebData("0", "0", false, false, true, 0);
					}

					@Override
					public void onCancelListener() {
						search.hide();
					}
				});
			}

			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		baseView = inflater.inflate(R.layout.fragment_ve, null);

		// The order matters: setInit and setMultiLang use views that setLayout finds.
		setLayout();
		setInit();

		setMultiLang();

		setLayoutVisible(R.id.VIS_PROGRESS_VIEW);
		anim_center.start();

		// The first fetch starts after 1000 ms, and its reply is applied 1500 ms after it arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getWebData("0", "0", false, true, false, 1500);
			}
		}, 1000); // 1초 이후 웹접속

		return baseView;
	}

	@Override
	public void onDestroyView() {

		// Saves the tab as "S" or "V" and the layout as "G" or "L"; setInit reads the layout back
		// on the next creation.
		if (isSimMode) {
			globalPreference.setVeLastMenu("S");
		} else {
			globalPreference.setVeLastMenu("V");
		}

		if (isThumList) {
			globalPreference.setVeLastType("G");
		} else {
			globalPreference.setVeLastType("L");
		}

		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		// Reapplies the localized texts whenever the fragment becomes visible again.
		if (!hidden) {
			setMultiLang();
		}

		super.onHiddenChanged(hidden);
	}

	public void setMultiLang() {
		ve_title_sim.setText(activity.strings
				.lookupTextOrPlaceholder("Intro_ve_sim"));// 시뮬레이터
		ve_title_video.setText(activity.strings
				.lookupTextOrPlaceholder("Intro_ve_video")); // tips
		search_title.setText(activity.strings.lookupTextOrPlaceholder("search"));
		str_no_url = activity.strings.lookupTextOrPlaceholder("no_url");

		// The sort labels depend on the tab: product and function texts for the simulator, latest
		// and popular for the video tab.
		if (isSimMode) {
			ve_list_sort_last.setText(activity.strings
					.lookupTextOrPlaceholder("ve_sim_product"));
			ve_list_sort_pop
					.setText(activity.strings.lookupTextOrPlaceholder("ve_sim_function"));
		} else {

			ve_list_sort_last.setText(activity.strings
					.lookupTextOrPlaceholder("lastest")); // 최신
			ve_list_sort_pop
					.setText(activity.strings.lookupTextOrPlaceholder("popular")); // 인기
		}
	}

	/**
	 * tips 이미지 or 동영상
	 */
	final void showMovie(VO_content items) {

		if (items.getSrc_Google().contains("http://youtu.be/")) {

			// 동영상

			try {
				if (YouTubeIntents.canResolvePlayVideoIntent(activity)) {
					String id = items.getSrc_Google().replace(
							"http://youtu.be/", "");

					Intent minten = YouTubeIntents.createPlayVideoIntentWithOptions(activity, id, false, false);
					minten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(minten);

				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse(items.getSrc_Google()));
					activity.startActivity(intent);
				}

			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse(items.getSrc_Google()));
				activity.startActivity(intent);
			}

		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse(items.getSrc_Google()));
			activity.startActivity(intent);
		}

	}

}
