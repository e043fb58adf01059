/*
 * Shows a paged content list either as a staggered thumbnail grid or as a text list, both backed
 * by one shared items list and the current adapter. getWebData builds the request parameters and
 * starts an async request whose reply AsyncResultListener applies, filling items, advancing pageno
 * and updating listMinSeq and listMaxSeq. Separate listener objects for pull-to-refresh,
 * load-more, item clicks and the search dialog call back into package-private members here, so
 * they share isRefreshing, isLoadingMore, isFinished and isKeySearching. onCreateView must run
 * setLayout before setInit, because setInit reads the views that setLayout looks up.
 */
package vitamins.samsung.activity.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.ContentListAdapter;
import vitamins.samsung.activity.widget.FooterAttachable;
import vitamins.samsung.activity.lib.PullMode;
import vitamins.samsung.activity.lib.PullToRefreshListView;
import vitamins.samsung.activity.lib.PullToRefreshStaggeredGridView;
import vitamins.samsung.activity.store.SearchBar;
import vitamins.samsung.activity.vo.VO_content;

public class Fragment_TN extends CustomFragment implements View.OnClickListener
{
	private PullToRefreshStaggeredGridView tn_list_1;
	private PullToRefreshListView tn_list_2;
	LinearLayout footer_list1, footer_list2;
	private ImageView progress, progress_footer1, progress_footer2;
	private LinearLayout prog_layout;
	private LinearLayout grid_layout, list2_layout;
	private View baseView;
	private TextView tn_title;

	private TextView tn_list_sort_last, tn_list_sort_pop, search_title;

	private ImageView tn_list_type_thum, tn_list_type_nor, tn_list_type_search;

	private AnimationDrawable anim_center;
	AnimationDrawable anim_footer1, anim_footer2;

	/**
	 * Raw rows parsed from the latest reply; cleared before each request and turned into items by
	 * the result listener.
	 */
	List jResultArr = new ArrayList();
	/**
	 * Content objects shown by the adapter; both views are built over this same list.
	 */
	ArrayList items = new ArrayList();
	/**
	 * listMinSeq holds the seq of the last item and listMaxSeq that of the first; both return to
	 * "0" when items is empty.
	 */
	public String listMinSeq = "0";
	public String listMaxSeq = "0";
	
	ContentListAdapter adapter;
	
	/**
	 * Set by the pull-to-refresh listeners and cleared in refreshComplete. While it is true, a
	 * request sends maxSeq with pageno 0, and a reply neither advances pageno nor sets isFinished.
	 */
	boolean isRefreshing = false;
	/**
	 * True after a keyword search request; the refresh and load-more listeners skip fetching while
	 * it is set.
	 */
	boolean isKeySearching = false;
	/**
	 * Also chooses the result id sent with each request and which reply ids are accepted.
	 */
	boolean isSortDate = true;	// LASTEST - POPULAR
	private boolean isThumList = true;	// THUM - LIST
	
	SearchBar search;
	
	/**
	 * The same array is handed to every adapter created here, so switching views keeps its
	 * contents.
	 */
	public SparseArray bitArr = new SparseArray();
	/**
	 * Next page number to request; reset to 1 whenever items is empty at request time, and
	 * advanced by the result listener after each non-refresh page.
	 */
	int pageno = 1;
	boolean isFinished = false;
	/**
	 * Prevents overlapping load-more requests: the load-more listeners set it and every
	 * AsyncResultListener outcome clears it.
	 */
	boolean isLoadingMore = false;
	
	/**
	 * Result id attached to each request; isAgreeAsycResultId checks replies against the same
	 * choice.
	 */
	private int getListTypeId(){
		return (isSortDate) ? R.id.ASYNC_LASTEST : R.id.ASYNC_POPULAR;
	}
	
	/**
	 * 전체 리스트를 가져오는 부분 
	 **/
	final void getWebData(String minSeq, String maxSeq, boolean isProgressShow, boolean isLastest, boolean bIsSearchResult, long delayTime){
		// An empty list means a fresh start, so paging restarts at page 1 and any earlier
		// end-of-list mark is cleared.
		if(items.size() == 0){
			pageno = 1;
			isFinished = false;
		}
		
		if(bIsSearchResult)
			isKeySearching = true;
		else
			isKeySearching = false;
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("nation", globalValue.nationLangCode);
		map.put("gubun", "1");
		
		// A search sends only the keyword, with no paging or sort keys.
		if(bIsSearchResult){
			map.put("search", globalValue.searchKeyword);
		}else{
			// A refresh asks for page 0 bounded by the given maxSeq, and a normal load asks for
			// page pageno. For example, after the first page's reply pageno is 2, so the first
			// load-more sends "2".
			if(isRefreshing){
				map.put("maxSeq", maxSeq);
				map.put("pageno", "0");
			}else{
				map.put("maxSeq", "0");
				map.put("pageno", String.valueOf(pageno));
			}
			
			if(isLastest)
				map.put("sort", "seq");
			else
				map.put("sort", "likes");
		}
		
		// The full-screen progress panel appears only while nothing is shown yet; load-more and
		// refresh keep the current list visible.
		if(items.isEmpty()){
			setLayoutVisible(R.id.VIS_PROGRESS_VIEW);
			anim_center.start();
		}
			
		// Emptied before the request so the listener parses only this reply's rows into it.
		jResultArr.clear();
		// 비동기로 요청하고, 결과값은 AsyncResultListener로 받음  
		globalConnect.startRequest(activity, bIsSearchResult ? globalValue.contentsSearchUrl : globalValue.contentsListUrl, 
				map, isProgressShow, new AsyncResultListener(this), getListTypeId());
	}
	
	/**
	 * Accepts a reply only if its id matches the current sort, so a late reply for the previous
	 * sort is ignored after a switch.
	 */
	final boolean isAgreeAsycResultId(int asycResultId){
		return (isSortDate) ? (asycResultId == R.id.ASYNC_LASTEST) : (asycResultId == R.id.ASYNC_POPULAR);
	}
	
	/**
	 * Clears the list and reloads it with the current sort; the empty list makes getWebData
	 * restart at page 1.
	 */
	private void reFreshListAfterReset(){
		resetList();
		getWebData("0", "0", false, isSortDate, false, 0);
		setSortLayout(isSortDate);
	}

	/**
	 * Clears isRefreshing and stops the indicator on whichever list is refreshing; called after
	 * replies and by the delayed tasks.
	 */
	final void refreshComplete(){
		isRefreshing = false;
		if (tn_list_1.isRefreshing())
			tn_list_1.onRefreshComplete();

		if (tn_list_2.isRefreshing())
			tn_list_2.onRefreshComplete();
	}
	
	/**
	 * Hides both loading footers and stops their animations. Once the views exist, it swaps the
	 * centre progress for the empty state, the text list or the grid, chosen from items and
	 * isThumList.
	 */
	final void removeHeaderFooter(){
		if(footer_list1 != null){
			footer_list1.setVisibility(View.GONE);
			anim_footer1.stop();
		}
		
		if(footer_list2 != null){
			footer_list2.setVisibility(View.GONE);
			anim_footer2.stop();
		}
		
		if(prog_layout != null){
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
	 * Empties the shared list; in text mode the list adapter is rebuilt as well.
	 */
	final void resetList(){
		items.clear();
		adapter.notifyDataSetChanged();

		if (!isThumList)
			setAdaptList2();
	}
	
	/**
	 * Switches to the grid: marks the thumbnail button, clears the loading indicators and binds a
	 * new thumbnail adapter over items to tn_list_1, which later notifies then reach.
	 */
	private void setAdaptList1(){
		tn_list_type_thum.setBackgroundResource(R.drawable.btn_thumbtype_on);
		tn_list_type_nor.setBackgroundResource(R.drawable.btn_listtype_off);
		removeHeaderFooter();
		
		adapter = new ContentListAdapter(activity, bitArr, items, R.id.LIST_TYPE_THUM);
		adapter.setListener(search);
		tn_list_1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Text-list counterpart of setAdaptList1: binds a new text adapter to tn_list_2, without the
	 * extra notify.
	 */
	private void setAdaptList2() {
		tn_list_type_nor.setBackgroundResource(R.drawable.btn_listtype_on);
		tn_list_type_thum.setBackgroundResource(R.drawable.btn_thumbtype_off);
		removeHeaderFooter();
		
		adapter = new ContentListAdapter(activity, bitArr, items, R.id.LIST_TYPE_TEXT);
		adapter.setListener(search);
		tn_list_2.setAdapter(adapter);
	}

	/**
	 * When the fragment is shown again with a bundle carrying a seq, this finds the item with that
	 * seq and copies in the non-empty like and hit values. It also pushes the like count into that
	 * row's text without a reload. For example, seq "42" with like "7" updates only the entry for
	 * 42.
	 */
	private void setChangedData() {
		try {
			// VO_content
			// 번들로 받은 데이터가 있다면 해당 아이템과 아답터를 부분 변경한다. 
			if (bundle != null && bundle.get("seq") != null) {
				int position = -1;

				// 변경할 데이터 찾기
				for (int i = 0; i < items.size(); i++) {
					if (((VO_content) items.get(i)).getSeq().equals((String) bundle.get("seq"))) {
						position = i;
						break;
					}
				}

				// 리스트 변경 
				if (position != -1) {
					VO_content item = (VO_content) items.get(position);

					if (bundle.get("seq") != null && !bundle.get("seq").equals(""))
						item.setSeq((String) bundle.get("seq"));
					if (bundle.get("like") != null && !bundle.get("like").equals(""))
						item.setLikes((String) bundle.get("like"));
					if (bundle.get("hit") != null && !bundle.get("hit").equals(""))
						item.setHits((String) bundle.get("hit"));

					if (bundle.get("like") != null && !bundle.get("like").equals(""))
						adapter.setRowText(position, (String) bundle.get("like"));
				}
			}
		} catch(Exception e){ }
	}

	/**
	 * Caches the centre and footer animations from the progress views' backgrounds and registers
	 * the list listeners. It then restores the last view type: "G" in any case selects the grid,
	 * and anything else selects the text list.
	 */
	private void setInit(){
		anim_center = (AnimationDrawable) progress.getBackground();
		anim_center.start();
		
		anim_footer1 = (AnimationDrawable) progress_footer1.getBackground();
		anim_footer2 = (AnimationDrawable) progress_footer2.getBackground();
				
		setList1Listener();
		setList2Listener();
		
		// 설정값에 따라 리스트 종류 결정 
		if(globalPreference.getTnLastType().equalsIgnoreCase("G")){
			isThumList = true;
			setAdaptList1();
		}else{
			isThumList = false;
			setAdaptList2();
		}
	}
	
	/**
	 * Looks up the views, wires click handlers, inflates a separate loading footer for each list
	 * and creates the search bar, which is also stored on the activity.
	 */
	private void setLayout() {
		grid_layout = (LinearLayout) baseView.findViewById(R.id.grid_layout);
		list2_layout = (LinearLayout) baseView.findViewById(R.id.list2_layout);
		progress = (ImageView) baseView.findViewById(R.id.progress);
		prog_layout = (LinearLayout) baseView.findViewById(R.id.prog_layout);
		tn_title = (TextView) baseView.findViewById(R.id.tn_title);
		
		tn_list_sort_last = (TextView) baseView.findViewById(R.id.tn_list_sort_last);
		tn_list_sort_last.setOnClickListener(this);
		tn_list_sort_pop = (TextView) baseView.findViewById(R.id.tn_list_sort_pop);
		tn_list_sort_pop.setOnClickListener(this);

		search_title = (TextView) baseView.findViewById(R.id.search_title);

		tn_list_type_thum = (ImageView) baseView.findViewById(R.id.tn_list_type_thum);
		tn_list_type_thum.setOnClickListener(this);
		tn_list_type_nor = (ImageView) baseView.findViewById(R.id.tn_list_type_nor);
		tn_list_type_nor.setOnClickListener(this);
		tn_list_type_search = (ImageView) baseView.findViewById(R.id.tn_list_type_search);
		tn_list_type_search.setOnClickListener(this);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		tn_list_1 = (PullToRefreshStaggeredGridView)baseView.findViewById(R.id.tn_list_1);		
		tn_list_1.setMode(PullMode.PULL_FROM_START);
		
		View view = inflater.inflate(R.layout.layout_loading_footer, null);
		progress_footer1 = (ImageView) view.findViewById(R.id.progress_footer);
		footer_list1 = (LinearLayout) view.findViewById(R.id.list_footer);
		
		FooterAttachable attach = (FooterAttachable)tn_list_1.getRefreshableView();
		attach.addFooterView(view);

		tn_list_2 = (PullToRefreshListView) baseView.findViewById(R.id.tn_list_2);
		View view2 = inflater.inflate(R.layout.layout_loading_footer, null);
		progress_footer2 = (ImageView) view2.findViewById(R.id.progress_footer);
		footer_list2 = (LinearLayout) view2.findViewById(R.id.list_footer);
		
		((ListView)tn_list_2.getRefreshableView()).addFooterView(view2);

		
		search = new SearchBar(activity, baseView);
		activity.searchBar = search;
	}
	
	/**
	 * Shows exactly one of the grid, text-list or progress panels, or none of them; an unknown id
	 * changes nothing.
	 */
	private void setLayoutVisible(int layoutId){
		switch(layoutId){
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
		tn_list_1.setOnRefreshListener(new TopRefreshListener(this));
		tn_list_1.setOnLoadmoreListener(new GridLoadMoreListener(this));
	}

	private void setList2Listener(){
		tn_list_2.setOnItemClickListener(new ItemClickListener(this));
		tn_list_2.setOnRefreshListener(new BottomRefreshListener(this));
		tn_list_2.setOnLastItemVisibleListener(new ListLastItemVisibleListener(this));
	}
	
	/**
	 * Called after each applied reply; the next refresh sends listMaxSeq as its bound, and an
	 * empty list resets both values to "0".
	 */
	final void setMinMaxSeq(){
		if(items.size() != 0){
			listMaxSeq = ((VO_content) items.get(0)).getSeq();
			listMinSeq = ((VO_content) items.get(items.size()-1)).getSeq();
		}else{
			listMinSeq = listMaxSeq = "0";
		}
	}
	
	/**
	 * true highlights the latest label and dims the popular one; false swaps the two styles.
	 */
	private void setSortLayout(boolean bSort){
		if(bSort){
			tn_list_sort_last.setTextAppearance(activity, R.style.text_tn_16_bold);
			tn_list_sort_pop.setTextAppearance(activity, R.style.text_82_16_bold);
		}else{
			tn_list_sort_last.setTextAppearance(activity, R.style.text_82_16_bold);
			tn_list_sort_pop.setTextAppearance(activity, R.style.text_tn_16_bold);
		}
	}
	
	/**
	 * A back press closes an open search bar and is reported as consumed; otherwise it is left to
	 * the caller.
	 */
	@Override
	public boolean isFragBackKeyUse() {
		if(search.isShowing()){
			search.hide();
			return true;
		}else
			return false;
	}
	
	@Override
	public void onClick(View view) {
		// Clicks do nothing while clickEnabled is false; any click other than the search button
		// first closes an open search bar.
		if(globalValue.clickEnabled){
			if((view.getId() != R.id.tn_list_type_search) & search.isShowing())
				search.hide();
			
			switch(view.getId()){
			// The view-type buttons act only on a real change: they rebind the adapter and show
			// the matching panel, or the empty state when items is empty.
			case R.id.tn_list_type_thum:
				if(!isThumList){
					isThumList = true;
					setAdaptList1();
					
					if(items.isEmpty())
						setLayoutVisible(R.id.VIS_NONE);
					else
						setLayoutVisible(R.id.VIS_GRID_VIEW);
				}
				break;
			case R.id.tn_list_type_nor:
				if(isThumList){
					isThumList = false;
					setAdaptList2();

					if(items.isEmpty())
						setLayoutVisible(R.id.VIS_NONE);
					else
						setLayoutVisible(R.id.VIS_LIST_VIEW);
				}
				break;
			// isSortDate must change before the reload, because the sort parameter, the result id
			// and the accepted reply id all read it.
			case R.id.tn_list_sort_last:
				if(!isSortDate){
					isSortDate = true;
					reFreshListAfterReset();
				}
				break;
			case R.id.tn_list_sort_pop :
				if(isSortDate){
					isSortDate = false;
					reFreshListAfterReset();
				}
				break;
			// Toggles the search bar; each time it opens, a new callback is installed.
			case R.id.tn_list_type_search :
				if(search.isShowing())
					search.hide();
				else{
					search.show();
					search.setCallback(new SearchDialogListener(this));
				}
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views must exist before setInit reads their backgrounds; the first load is posted
		// one second later through InitialLoadTask.
		baseView = inflater.inflate(R.layout.fragment_tn, null);
		setLayout();
		setInit();
		setMultiLang();

		setLayoutVisible(R.id.VIS_PROGRESS_VIEW);
		anim_center.start();		
		new Handler().postDelayed(new InitialLoadTask(this), 1000);
		return baseView;
	}
	
	@Override
	public void onDestroyView() {
		// Saves the current view type as "G" or "L" so that setInit restores it next time.
		if(isThumList)
			globalPreference.setTnLastType("G");
		else
			globalPreference.setTnLastType("L");
		super.onDestroyView();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// On becoming visible again, relabels the views for the current language and applies any
		// changes passed in the bundle.
		if(!hidden){
			setMultiLang();
			setChangedData();
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Labels are looked up by key in activity.strings, so they follow the current language.
	 */
	public void setMultiLang() {
		tn_title.setText(activity.strings.lookupTextOrPlaceholder("Intro_tn"));
		tn_list_sort_last.setText(activity.strings.lookupTextOrPlaceholder("lastest"));
		tn_list_sort_pop.setText(activity.strings.lookupTextOrPlaceholder("popular"));

		search_title.setText(activity.strings.lookupTextOrPlaceholder("search"));
	}
}
