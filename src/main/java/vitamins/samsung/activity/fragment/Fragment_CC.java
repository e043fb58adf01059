/*
 * Shows a paged list of content items from a server, either as a staggered thumbnail grid or as a
 * text list; both share one items list and whichever adapter is current. Sort buttons, layout
 * buttons, the search bar, pull-to-refresh and scroll-to-end all call getWebData. getWebData
 * builds the request parameters, and its callback merges parsed rows into items, advances the page
 * and recomputes the seq bounds. Shared flags isRefreshing, isKeySearching, isLoadingMore and
 * isFinished decide which request each gesture may send. Failed and timed-out responses, and any
 * response whose id matches the current sort, hide the spinners through removeHeaderFooter and
 * refreshComplete. The chosen layout is saved when the view is destroyed and restored in setInit.
 */
package vitamins.samsung.activity.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.ContentAdapter;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.store.SearchBar;
import vitamins.samsung.activity.widget.FooterAttachable;
import vitamins.samsung.activity.widget.LoadMoreListener;
import vitamins.samsung.activity.lib.LastItemVisibleListener;
import vitamins.samsung.activity.lib.PullMode;
import vitamins.samsung.activity.lib.PullRefreshEvent;
import vitamins.samsung.activity.lib.PullRefreshListener;
import vitamins.samsung.activity.lib.PullToRefreshListView;
import vitamins.samsung.activity.lib.PullToRefreshStaggeredGridView;
import vitamins.samsung.activity.util.AsyncTaskListener;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.DialogListener;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_content;

public class Fragment_CC extends CustomFragment implements View.OnClickListener {

	private View baseView;
	/**
	 * Rebuilt on every layout switch and bound to cc_list_1 or cc_list_2, always over the same
	 * items list.
	 */
	ContentAdapter adapter;
	private TextView cc_title, search_title;

	private LinearLayout list2_layout, grid_layout, prog_layout;

	private ImageView progress, progress_footer1, progress_footer2, cc_list_type_thum, cc_list_type_nor, cc_list_type_search;
	/**
	 * Scratch list cleared before each request and filled by the parser, then merged into items.
	 */
	List jResultArr = new ArrayList();
	private TextView cc_list_sort_last, cc_list_sort_pop;
	/**
	 * setMinMaxSeq treats index 0 as the newest row and the last index as the oldest.
	 */
	ArrayList items = new ArrayList();

	AnimationDrawable anim_center, anim_footer1, anim_footer2;
	LinearLayout footer_list1, footer_list2;
	SearchBar search;
	/**
	 * Seq bounds of the loaded rows, or "0" while the list is empty; listMaxSeq is sent as maxSeq
	 * on a pull refresh.
	 */
	public String listMinSeq = "0";
	public String listMaxSeq = "0";
	boolean isRefreshing = false;			//스크롤 당기기로 새로고침 일 경우에만 ture
	boolean isKeySearching = false;			//키워드로 검색일 때만 true, 스크롤로 일반 리스트 조회일 때 false
	/**
	 * True for latest order (sort=seq), false for popular order (sort=likes); also picks the
	 * request id through getListTypeId.
	 */
	boolean isSortDate = true;
	private boolean isThumList= true;
	/**
	 * Next page to request; set back to 1 whenever a fetch starts with no items.
	 */
	int pageno = 1;
	/**
	 * Set once a normal page returns fewer than 15 rows, which stops further load-more requests.
	 */
	boolean isFinished = false;
	/**
	 * Set before a load-more request and cleared in every callback, so repeated end-of-list events
	 * don't stack requests.
	 */
	boolean isLoadingMore = false;
	
	private PullToRefreshListView cc_list_2;
	private PullToRefreshStaggeredGridView cc_list_1;

	/**
	 * isSortBySeq chooses the sort parameter, isSearch switches to the search URL and sends only
	 * the keyword, and isShowHide is passed straight to startRequest.
	 */
	final void getWebData(final String minSeq, final String maxSeq, final boolean isShowHide, final boolean isSortBySeq, boolean isSearch, long delay) {
		// An empty list restarts paging; after resetList, for example, the next request asks for
		// page 1 and load-more is enabled again.
		if(items.size() == 0){
			pageno = 1;
			isFinished = false;
		}

		if(isSearch)
			isKeySearching = true;
		else
			isKeySearching = false;
	
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("nation", globalValue.nationLangCode); // 국가코드
		map.put("gubun", "0");
		if(isSearch){
			map.put("search", globalValue.searchKeyword);	//검색어
		}
		else{
			// A pull refresh sends the newest known seq with page 0, while a normal fetch sends
			// maxSeq 0 and the current page number.
			if(isRefreshing){
				map.put("maxSeq", maxSeq);
				map.put("pageno", "0"); // 페이지번호
			}
			else{
				map.put("maxSeq", "0");
				map.put("pageno", String.valueOf(pageno)); // 페이지번호
			} 
			if (isSortBySeq)
				map.put("sort", "seq");// 정렬값
			else
				map.put("sort", "likes");// 정렬값
		}

		// The centre spinner appears only when nothing is on screen yet.
		if (anim_center.isRunning() == false & items.isEmpty()) {
			setLayoutVisible(R.id.VIS_PROGRESS_VIEW);
			anim_center.start();
		}

		jResultArr.clear();
		// The id from getListTypeId tags the response, so a reply for a sort order the user has
		// since left can be recognised and dropped.
		globalConnect.startRequest(activity, isSearch ? globalValue.contentsSearchUrl : globalValue.contentsListUrl, map, isShowHide, new AsyncTaskListener() {
			@Override
			public void onAsyncTaskFinished(int resCode, String jsonString) {
				Logger.logDebug(jsonString);
				isLoadingMore = false;

				// A response with a non-matching id only clears isLoadingMore; the list and the
				// spinners are left as they are.
				if (isAgreeAsycResultId(resCode)) {
					try {
						if(new DataParser().parseList(jsonString, "content_list", jResultArr)){
							// Refresh results don't advance the page; a page of 12 rows sets
							// isFinished, while a full page of 15 leaves paging open.
							if(!isRefreshing) pageno++;
							if(!isRefreshing && jResultArr.size() < 15)
								isFinished = true;
							
							// The refresh flag lets the mapper tell refresh rows from page rows;
							// setMinMaxSeq has to run after the merge so the bounds match the new
							// items.
							new CursorMapper(activity).fillFromMaps(isRefreshing, jResultArr, items, "vitamins.samsung.activity.vo.VO_content");
							adapter.notifyDataSetChanged();
							setMinMaxSeq();
						}
						else{
							showNoConnectAlert();
						}
					}catch (JSONException e) {
						e.printStackTrace();
						showNoConnectAlert();
					}
					
					// Cleanup runs whether parsing succeeded or not.
					removeHeaderFooter();
					refreshComplete();
				}
			}
			
			@Override
			public void onAsyncTaskFailed() {
				isLoadingMore = false;
				showNoConnectAlert();
				removeHeaderFooter();
				refreshComplete();
			}
			
			@Override
			public void onAsyncTaskTimeout() {
				isLoadingMore = false;
				showNoConnectAlert();
				removeHeaderFooter();
				refreshComplete();
			}
		}, getListTypeId());
	}

	private int getListTypeId(){
		return isSortDate ? R.id.ASYNC_LASTEST :R.id.ASYNC_POPULAR;
	}
	
	final void goToDetail(VO_content vo) {
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("seq", vo.getSeq());
		map.put("title", vo.getTitle());
		activity.fragmentNavigator.addMenuFragment(MenuEntry.CC_Detail, map);
	}

	/**
	 * True only when resCode is ASYNC_LASTEST in latest order, or ASYNC_POPULAR in popular order.
	 */
	final boolean isAgreeAsycResultId(int resCode){
		boolean isOk = true;
		if(isSortDate){
			if(resCode != R.id.ASYNC_LASTEST){
				isOk = false;
			}
		}
		else{
			if(resCode != R.id.ASYNC_POPULAR){
				isOk = false;
			}
		}
		return isOk;
	}
	
	/**
	 * Emptying items first is what makes getWebData reset pageno to 1 and clear isFinished.
	 */
	private void reFreshListAfterReset(){
		resetList();
		getWebData("0", "0", false, isSortDate, false, 0);
		setSortLayout(isSortDate);
	}

	/**
	 * isRefreshing must drop before the next request, otherwise a later page load would be sent as
	 * a refresh with page 0.
	 */
	final void refreshComplete() {
		isRefreshing = false;
		if(cc_list_1.isRefreshing()) cc_list_1.onRefreshComplete();
		if(cc_list_2.isRefreshing()) cc_list_2.onRefreshComplete();
	}

	/**
	 * Hides both footer spinners and then picks the pane: nothing when items is empty, otherwise
	 * the list or the grid according to isThumList.
	 */
	final void removeHeaderFooter()	{
		if(footer_list1 != null){
			footer_list1.setVisibility(View.GONE);
			anim_footer1.stop();
		}
		
		if(footer_list2 != null){
			footer_list2.setVisibility(View.GONE);
			anim_footer2.stop();
		}
		
		if(prog_layout != null ){
			if(items.isEmpty())
				setLayoutVisible(R.id.VIS_NONE);
			else{
				if(!isThumList)
					setLayoutVisible(R.id.VIS_LIST_VIEW);
				else
					setLayoutVisible(R.id.VIS_GRID_VIEW);
			}
			anim_center.stop();
		}
	}

	/**
	 * In text mode a fresh text adapter is bound; grid mode keeps its current adapter.
	 */
	final void resetList() {
		items.clear();
		adapter.notifyDataSetChanged();
		if(!isThumList)
			setAdaptList2();
	}

	/**
	 * A new adapter over the same items keeps loaded rows across a layout change; the search bar
	 * is registered as its status listener.
	 */
	private void setAdaptList1(){
		cc_list_type_nor.setBackgroundResource(R.drawable.btn_listtype_off);
		cc_list_type_thum.setBackgroundResource(R.drawable.btn_thumbtype_on);
		
		removeHeaderFooter();
		adapter = new ContentAdapter(activity, items, R.id.LIST_TYPE_THUM);
		adapter.setStatusListener(search);
		cc_list_1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void setAdaptList2(){
		cc_list_type_nor.setBackgroundResource(R.drawable.btn_listtype_on);
		cc_list_type_thum.setBackgroundResource(R.drawable.btn_thumbtype_off);
		
		removeHeaderFooter();
		adapter = new ContentAdapter(activity, items, R.id.LIST_TYPE_TEXT);
		adapter.setStatusListener(search);
		cc_list_2.setAdapter(adapter);
	}

	// Applies the values returned from the detail screen to the matching list item
	private void setChangedData() {
		try {
			// The returned values are looked up by seq under the keys seq, like and hit. Only
			// non-empty like and hit values overwrite, and no change is made if no row has that
			// seq. Any exception, such as a failed String cast, is swallowed.
			if (bundle != null & bundle.get("seq") != null) {

				VO_content item;
				int idx = -1;
				for (int i = 0; i < items.size(); i++) {
					item = (VO_content) items.get(i);
					if (item.getSeq().equals((String) bundle.get("seq"))) {
						idx = i;
						break;
					}
				}
				
				if(idx != -1){
					if (bundle.get("seq") != null && !bundle.get("seq").equals(""))
						((VO_content) items.get(idx)).setSeq((String) bundle.get("seq"));
					
					if (bundle.get("like") != null && !bundle.get("like").equals(""))
						((VO_content) items.get(idx)).setLikes((String) bundle.get("like"));

					if (bundle.get("hit") != null && !bundle.get("hit").equals(""))
						((VO_content) items.get(idx)).setHits((String) bundle.get("hit"));

					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Depends on setLayout having found the progress views, whose backgrounds are cast to
	 * AnimationDrawable.
	 */
	private void setInit() {
		anim_center = (AnimationDrawable) progress.getBackground();
		anim_center.start();

		anim_footer1 = (AnimationDrawable) progress_footer1.getBackground();
		anim_footer2 = (AnimationDrawable) progress_footer2.getBackground();
				
		setList1Listener();
		setList2Listener();
		
		// A saved "G" (any case) restores the grid; any other value restores the text list.
		if(globalPreference.getCcLastType().equalsIgnoreCase("G")){
			isThumList = true;
			setAdaptList1();
		}
		else{
			isThumList = false;
			setAdaptList2();
		}
	}

	private void setLayout() {

		list2_layout = (LinearLayout) baseView.findViewById(R.id.list2_layout);
		grid_layout = (LinearLayout) baseView.findViewById(R.id.grid_layout);

		cc_list_sort_last = (TextView) baseView.findViewById(R.id.cc_list_sort_last);
		cc_list_sort_last.setOnClickListener(this);

		cc_list_sort_pop = (TextView) baseView.findViewById(R.id.cc_list_sort_pop);
		cc_list_sort_pop.setOnClickListener(this);

		search_title = (TextView) baseView.findViewById(R.id.search_title);
		cc_title = (TextView) baseView.findViewById(R.id.cc_title);

		progress = (ImageView) baseView.findViewById(R.id.progress);
		prog_layout = (LinearLayout) baseView.findViewById(R.id.prog_layout);

		cc_list_type_thum = (ImageView) baseView.findViewById(R.id.cc_list_type_thum);
		cc_list_type_thum.setOnClickListener(this);
		
		cc_list_type_nor = (ImageView) baseView.findViewById(R.id.cc_list_type_nor);
		cc_list_type_nor.setOnClickListener(this);
		
		cc_list_type_search = (ImageView) baseView.findViewById(R.id.cc_list_type_search);
		cc_list_type_search.setOnClickListener(this);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		cc_list_1 = (PullToRefreshStaggeredGridView) baseView.findViewById(R.id.cc_list_1);
		cc_list_1.setMode(PullMode.PULL_FROM_START);
		
		// The footer layout is inflated once per view, because one view can't be attached to two
		// parents.
		View footer_view1 = inflater.inflate(R.layout.layout_loading_footer, null);
		progress_footer1 = (ImageView) footer_view1.findViewById(R.id.progress_footer);
		footer_list1 = (LinearLayout) footer_view1.findViewById(R.id.list_footer);
		
		// The grid's inner view takes its footer through FooterAttachable, and the list's through
		// ListView.
		FooterAttachable f_list1 = (FooterAttachable)cc_list_1.getRefreshableView();
		f_list1.addFooterView(footer_view1);

		cc_list_2 = (PullToRefreshListView) baseView.findViewById(R.id.cc_list_2);
		View footer_view2 = inflater.inflate(R.layout.layout_loading_footer, null);
		progress_footer2 = (ImageView) footer_view2.findViewById(R.id.progress_footer);
		footer_list2 = (LinearLayout) footer_view2.findViewById(R.id.list_footer);
		
		ListView f_list2 = (ListView) cc_list_2.getRefreshableView();
		f_list2.addFooterView(footer_view2);

		search = new SearchBar(activity, baseView);
		// The search bar is also published on the activity so code outside this fragment can reach
		// it.
		activity.searchBar = search;
	}
	
	/**
	 * Shows one of the list, grid or progress panes, or none; an unknown id leaves visibility
	 * unchanged.
	 */
	private void setLayoutVisible(int type){
		
		switch (type) {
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
	
	private void setList1Listener(){
		cc_list_1.setOnRefreshListener(new PullRefreshListener() {// 스크롤 했을때..위로 끝까지 닿은상태에서 당겼다 놓으면 새로고침

			@Override
			public void onRefresh(PullRefreshEvent event) {
				// Refresh is only supported in latest order without a keyword search; otherwise
				// the pull animation is ended after 500 ms with no request.
				if (isKeySearching || !isSortDate) new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshComplete();
					}
				}, 500);
				else {
					// Set before getWebData, which reads it to choose maxSeq and page 0.
					isRefreshing = true;
					getWebData("0", listMaxSeq, false, isSortDate, false, 0);
				}
			}
		});

		cc_list_1.setOnLoadmoreListener(new LoadMoreListener() {
			@Override
			public void onLoadmore() {
				// Loads the next page only when not searching, more pages remain and no load is
				// pending.
				if(!isKeySearching & !isFinished & !isLoadingMore){
					isLoadingMore = true;
					footer_list1.setVisibility(View.VISIBLE);
					anim_footer1.start();
					getWebData(listMinSeq, "0", false, isSortDate, false, 0);	
				}
			}
		});
	}
	
	private void setList2Listener(){
		cc_list_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (search.isShowing())search.hide();
				// The adapter-view position is one ahead of items, so position 1 opens items[0];
				// an open search bar is closed first.
				goToDetail((VO_content) items.get(position - 1));
			}
		});

		cc_list_2.setOnRefreshListener(new PullRefreshListener() {// 스크롤 했을때..위로 끝까지 닿은상태에서 당겼다 놓으면 새로고침

			@Override
			public void onRefresh(PullRefreshEvent event) {
				if (isKeySearching || !isSortDate) new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshComplete();
					}
				}, 500);
				else {
					isRefreshing = true;
					getWebData("0", listMaxSeq, false, isSortDate, false, 0);
				}
			}
		});

		cc_list_2.setOnLastItemVisibleListener(new LastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if(!isKeySearching & !isFinished & !isLoadingMore){
					isLoadingMore = true;
					footer_list2.setVisibility(View.VISIBLE);							
					anim_footer2.start();
					getWebData(listMinSeq, "0", false, isSortDate, false, 0);
				}
			}
		});
	}
	
	
	/**
	 * For rows with seqs 120, 118 and 101 in that order, listMaxSeq becomes "120" and listMinSeq
	 * becomes "101".
	 */
	final void setMinMaxSeq() {
		if (items.size() != 0) {
			listMaxSeq = ((VO_content) items.get(0)).getSeq();
			listMinSeq = ((VO_content) items.get(items.size() - 1)).getSeq();
		} else {
			listMinSeq = "0";
			listMaxSeq = "0";
		}
	}

	/**
	 * isFirst true gives "latest" the text_cc style and "popular" the text_82 style; false swaps
	 * them.
	 */
	private void setSortLayout(boolean isFirst){
		if(isFirst){
			cc_list_sort_last.setTextAppearance(activity, R.style.text_cc_16_bold);
			cc_list_sort_pop.setTextAppearance(activity, R.style.text_82_16_bold);
		}
		else{
			cc_list_sort_last.setTextAppearance(activity, R.style.text_82_16_bold);
			cc_list_sort_pop.setTextAppearance(activity, R.style.text_cc_16_bold);
		}
	}

	/**
	 * Consumes the back key only to close an open search bar.
	 */
	@Override
	public boolean isFragBackKeyUse() {
		
		boolean isUse = false;
		if(search.isShowing()){
			search.hide();
			isUse = true;
		}
		return isUse;
	}
	
	@Override
	public void onClick(View v) {

		// Clicks are ignored while clickEnabled is false; any button other than search first
		// closes an open search bar.
		if (globalValue.clickEnabled) {
			if (v.getId() != R.id.cc_list_type_search && search.isShowing()) search.hide();

			switch (v.getId()) {
			case R.id.cc_list_sort_pop:
				// Tapping the sort already in use does nothing; switching flips isSortDate before
				// the reload, so both the request id and the sort parameter follow the new order.
				if(isSortDate){
					isSortDate = false;
					reFreshListAfterReset();
				}
				break;

			case R.id.cc_list_sort_last:
				if(!isSortDate){
					isSortDate = true;
					reFreshListAfterReset();
				}
				break;

			case R.id.cc_list_type_thum:
				// Changing the layout keeps the loaded rows and shows the empty pane when there
				// are none.
				if(!isThumList){
					isThumList = true;
					setAdaptList1();

					if(items.isEmpty())
						setLayoutVisible(R.id.VIS_NONE);
					else
						setLayoutVisible(R.id.VIS_GRID_VIEW);
				}
				break;

			case R.id.cc_list_type_nor:
				if(isThumList){
					isThumList = false;
					setAdaptList2();

					if(items.isEmpty())
						setLayoutVisible(R.id.VIS_NONE);
					else
						setLayoutVisible(R.id.VIS_LIST_VIEW);
				}
				break;

			case R.id.cc_list_type_search:
				if(search.isShowing())
					search.hide();
				else{
					search.show();
					// The callback is set each time the bar opens. On confirm it stores the
					// keyword, clears the list and requests a search; the resulting isKeySearching
					// blocks refresh and load-more until a non-search request.
					search.setCallback(new DialogListener() {
						
						@Override
						public void onConfirmListener(String str) {
							search.hide();

							resetList();
							globalValue.searchKeyword = str;
							getWebData("0", "0", false, false, true, 0);
						}
						@Override
						public void onCancelListener() {
							search.hide();
						}
					});
				}
				break;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_cc, null);
		
		// Order matters: setLayout finds the views that setInit and setMultiLang then use.
		setLayout();
		setInit();
		setMultiLang();
				
		setLayoutVisible(R.id.VIS_PROGRESS_VIEW);
		anim_center.start();
		// The first load of page 1 in latest order is held back one second while the centre
		// spinner runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getWebData("0", "0", false, true, false, 1500L);
			}
		}, 1000L);
		
		return baseView;
	}
	
	@Override
	public void onDestroyView() {
		
		// Saves "G" for grid or "L" for list; setInit reads this back.
		if(isThumList)
			globalPreference.setCcLastType("G");
		else 
			globalPreference.setCcLastType("L");
		
		super.onDestroyView();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment is shown again, labels are refreshed and changes made on the detail
		// screen are applied.
		if (!hidden) {
			setMultiLang();
			setChangedData();
		}
		super.onHiddenChanged(hidden);
	}
	
	public void setMultiLang() {
		cc_title.setText(activity.strings.lookupTextOrPlaceholder("Intro_cc"));
		cc_list_sort_last.setText(activity.strings.lookupTextOrPlaceholder("lastest"));
		cc_list_sort_pop.setText(activity.strings.lookupTextOrPlaceholder("popular"));
		search_title.setText(activity.strings.lookupTextOrPlaceholder("search"));
	}
	
	/**
	 * Only the field is replaced; the current adapter is neither rebuilt nor notified here.
	 */
	public void swapItems(ArrayList items){
		this.items = items;
	}
}
