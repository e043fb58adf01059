/*
 * Shows the detail page for one tips and news item, identified by a seq value. onCreateView binds
 * the views, then takes seq and title from the bundle or, when there is no bundle, from
 * activity.crossover. If neither supplies a seq, it shows a deleted notice and goes back.
 * Otherwise it sets up the WebView, fetches the item from the server, fills the header and HTML
 * body, and builds two related lists from globalValue.tipList. The like, favorite and share
 * buttons are handled in onClick, and on back navigation the seq and current like count are passed
 * to the previous fragment.
 */
package vitamins.samsung.activity.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.TipListBuilder;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.DeletedDialog;
import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.Logger;

/**
 * TN 상세보기 화면을 표시한다.
 **/
public class Fragment_TN_Detail extends CustomFragment implements View.OnClickListener{

	/**
	 * Root of the inflated layout; setLayout looks every view up from it, so it must be assigned
	 * before setLayout runs.
	 */
	private View baseView;									// Fragment 뷰

	// Layout
	private TextView tn_detail_title;						// TN 상세 보기 title
	private TextView tn_detail_cont_title;					// TN 상세 보기 content tit
	private TextView tn_detail_like;						// TN like 개수
	private TextView tn_detail_date;						// TN 날짜
	private WebView tn_detail_web;							// TN Content
	private ImageView tn_detail_share;						// TN 상세 보기 공유하기
	private ImageView tn_detail_favorite;					// TN 상세 보기 즐겨찾기
	ProgressBar tn_detail_prog;								// 웹뷰 로딩시 보여지는 progress
	
	 
	ImageView tn_detail_sim_title, tn_detail_vid_title;
	LinearLayout tn_detail_sim_list, tn_detail_vid_list;
	/**
	 * Filled from globalValue.tipList by CursorMapper after a successful load; the same list feeds
	 * both TipListBuilder calls.
	 */
	ArrayList items = new ArrayList();							

	private List jResultArr = new ArrayList();
	
	/**
	 * Stays empty until checkNull finds a value; it is sent with every request and used in
	 * logging, the favorite check, the share link and the data handed back.
	 */
	public String seq="";									// seq값
	String title = "";
	private final Handler handler = new Handler();
	/**
	 * Set when the share chooser is launched and cleared in onActivityResult, so repeated taps on
	 * share open only one chooser.
	 */
	private boolean isUsingChooser = false;					// true일때는 더블클릭 방지
	
	//----------------------------------------------------------------------------------
	//	Functions
	//----------------------------------------------------------------------------------

	final void addLikeNo() {
		// Increments the displayed count in place, e.g. "12" becomes "13"; if the text is not an
		// integer the exception is caught and the text is left unchanged.
		try{
			int i =  Integer.parseInt(tn_detail_like.getText().toString());
			i++;
			tn_detail_like.setText(String.valueOf(i));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when no seq was found. A non-null bundle takes priority: crossover is only
	 * consulted when the bundle itself is null, even if the bundle holds no seq.
	 */
	private boolean checkNull() {
		
		boolean isDelete = true;
		
		if (bundle != null) {
			if( bundle.get("seq") !=null ) {
				seq = (String)bundle.get("seq");
				title = (String)bundle.get("title");
				isDelete = false;
			}
		} else {
			if(activity.crossover !=null) {
				seq = String.valueOf(activity.crossover.getSeq());
				title =activity.crossover.getTitle();
				isDelete = false;
			}
		}
		return isDelete;
	}

	/**
	 * TN 상세 보기 웹정보 가져오기
	 */
	private void getWebData(final boolean isShowProgress) {
		// mapping param data
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("seq", seq);
		data.put("appVer", globalValue.appVersion);
		
		Logger.logDebug("param : "+data);
		// set data
		jResultArr.clear();
		// The response arrives in the listener; every failure path ends in showNoConnectAlert, so
		// the user sees the same alert for network, timeout and parse errors.
		globalConnect.startRequestWithListener(activity, globalValue.contentsUrl, data, isShowProgress, new AsyncTaskListener2() {
			@Override
			public void onAsyncTaskFinished(String result) {
				Logger.logDebug(result);
				try {
					DataParser jp = new DataParser();
					if(jp.parseContentView(result)){
						// Only the first entry of resultList is used. An empty Content, or the
						// literal text "null", means the item was deleted, and closing the dialog
						// leaves this screen.
						String temp = (String) ((HashMap) globalValue.resultList.get(0)).get("Content");
						if(temp.equals("")||temp.equals("null")){
							DeletedDialog dia = new DeletedDialog(activity);
							dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface dialog) {
									activity.onBackPressed();
								}
							});
							dia.show();
							
						}else{
							
							// Header fields and HTML body are filled from the first result before
							// the two related lists are built.
							setData((HashMap) globalValue.resultList.get(0));
							new CursorMapper(activity).fillFromMaps(false, globalValue.tipList, items, "vitamins.samsung.activity.vo.VO_content");
							// Both builders read the same items list; the list type id selects
							// which entries each one shows in its own container and title image.
							new TipListBuilder(activity, items, tn_detail_sim_list,tn_detail_sim_title, R.id.LIST_TYPE_SIM);
							new TipListBuilder(activity, items, tn_detail_vid_list,tn_detail_vid_title, R.id.LIST_TYPE_VIDEO);
						}

						
					}else {
						// A response the parser rejects is treated the same way as a failed
						// connection.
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
	 * TN 상세 좋아요 버튼 클릭시
	 * @param isShowProgress
	 */
	private void getWebLikes(final boolean isShowProgress) {

		
		// mapping param data
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("seq", seq);
		
		CryptoUtil sCrypto = CryptoUtil.getInstance(activity);
		try {
			// The device id is sent encrypted; if encryption throws, an empty token is sent and
			// the request still goes out.
			data.put("deviceToken", CryptoUtil.encrypt(globalValue.deviceId));
		} catch (Exception e1) {
			e1.printStackTrace();
			data.put("deviceToken", "");
		}
		
		// set data
		jResultArr.clear();
		globalConnect.startRequestWithListener(activity, globalValue.insertContentsLikeUrl, data, isShowProgress, new AsyncTaskListener2() {
			@Override
			public void onAsyncTaskFinished(String result) {
				Logger.logDebug(result);
				try {
					JSONObject json_result = new JSONObject(result);
					String rCode = json_result.getString("code");
					// Codes are compared case-insensitively. "ok" bumps the counter locally
					// without reloading, "fail" shows the already-selected message, and any other
					// code shows the connection toast.
					if (rCode.equalsIgnoreCase("ok")) {
						addLikeNo();
					} else {
						if(rCode.equalsIgnoreCase("fail")){
							Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("already_select"), Toast.LENGTH_SHORT).show();
						}else{
							showNoConnectToast();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the network failure paths, a malformed like response shows the alert
					// rather than a toast.
					showNoConnectAlert();
				}
			}

			@Override
			public void onAsyncTaskFailed() {
				showNoConnectToast();
			}
			@Override
			public void onAsyncTaskTimeout() {
				showNoConnectToast();
			}
		});
	}

	/**
	 * TN상세 보기 기본정보 설정하기
	 * @param mData
	 */
	final void setData(HashMap mData) {
		
		// Replaces the title from checkNull with the server's title, so later share text and
		// analytics use the server value.
		title = (String) mData.get("Title");
		tn_detail_cont_title.setText(title);
		tn_detail_like.setText((String) mData.get("Likes"));
		tn_detail_date.setText( globalMethod.formatDateDotFromDateTime((String) mData.get("Register_Date")));
		// The HTML from the Content field is loaded with no base URL; relative links inside it
		// will not resolve against a server path.
		tn_detail_web.loadDataWithBaseURL(null,(String) mData.get("Content"),"text/html", "utf-8", null );
		
	}
	
	/**
	 * TN상세 초기 셋팅하기
	 */
	@SuppressLint("SetJavaScriptEnabled") 
	private void setInit() {
		// Logging and analytics run at setup, before the content loads, using the title that
		// checkNull obtained.
		globalValue.insertLog(MenuEntry.TN_Detail, null, seq);
		globalValue.sendAnalyticsEvent(MenuEntry.TN_Detail, null, seq, title);
		
		// Marks the favorite button when this seq is already stored under the TN_Detail menu code.
		if (isAlreadyInserted(String.valueOf(MenuEntry.TN_Detail.getCode()), seq))
			tn_detail_favorite.setBackgroundResource(R.drawable.btn_favorite_check);
		
		// WebView 설정
		tn_detail_web.getSettings().setSupportZoom(false);
		tn_detail_web.setHorizontalScrollBarEnabled(false);
		tn_detail_web.setVerticalScrollBarEnabled(false);
		tn_detail_web.getSettings().setBuiltInZoomControls(true);
		
		tn_detail_web.getSettings().setUseWideViewPort(false);
		tn_detail_web.getSettings().setLoadWithOverviewMode(true);
		
		// A zero color makes the WebView background transparent, so the layout behind it shows
		// through.
		tn_detail_web.setBackgroundColor(0);
		tn_detail_web.addJavascriptInterface(new AndroidBridge(), "vitamins");
		tn_detail_web.getSettings().setJavaScriptEnabled(true);		
		tn_detail_web.getSettings().setBlockNetworkImage(false);		
	
		tn_detail_web.getSettings().setSupportMultipleWindows(true);
		tn_detail_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		tn_detail_web.getSettings().setDomStorageEnabled(true);
		
		Logger.logDebug("activity.getFilesDir().getPath()"+activity.getFilesDir().getPath());
		tn_detail_web.getSettings().setAppCachePath(activity.getFilesDir().getPath()+"/cache/");
		tn_detail_web.getSettings().setAppCacheEnabled(true);
		tn_detail_web.getSettings().setAllowFileAccess(true);

		
		tn_detail_web.setWebViewClient(new WebViewClient() {
			// setting progress and loading view
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The progress bar is shown from page start to page finish, and it covers only the
				// WebView's own load, not the server request.
				tn_detail_prog.setVisibility(View.GONE);
			}

			// show progress loadings
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				tn_detail_prog.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// handle showpic/showsim/showvideo links, open others externally
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Links are dispatched by scheme prefix; the method always returns true, so the
				// WebView itself never navigates away from the loaded content.
				if(url.startsWith("showpic:")){
					Logger.logDebug("##### showPic : ");
					String imgUrl = Uri.parse(url).getQueryParameter("url");
					String imgTitle = Uri.parse(url).getQueryParameter("imgTitle");

					HashMap<String, String> map = new HashMap<String, String>();
	        		map.put("url", imgUrl);
	        		map.put("seq", Fragment_TN_Detail.this.seq);
	        		map.put("title", Fragment_TN_Detail.this.title);
					// A non-empty imgTitle query parameter replaces the item title. For example,
					// with imgTitle=Step1 the image screen gets "Step1"; with no imgTitle it gets
					// the item title.
					if(imgTitle != null && !imgTitle.equals("")){
						map.put("title",imgTitle);
					}else{
						map.put("title", Fragment_TN_Detail.this.title);
					}
	        		activity.fragmentNavigator.addMenuFragment(MenuEntry.SHOW, map);  
	        		
				}else if(url.startsWith("showsim:")){
					Logger.logDebug("##### showSim : ");
					// This local seq shadows the field and names a different item, which is opened
					// in the VE_Detail screen.
					String seq = Uri.parse(url).getQueryParameter("seq");

					HashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("seq", seq);
	        		activity.fragmentNavigator.addMenuFragment(MenuEntry.VE_Detail, map);  
				}else if(url.startsWith("showvideo:")){
					Logger.logDebug("##### showVideo : ");
					String videoUrl = Uri.parse(url).getQueryParameter("url");
					String videoId;
					try{
						videoId = videoUrl.replace("http://youtu.be/", "");
						Intent videoIntent = YouTubeIntents.createPlayVideoIntentWithOptions(
								activity, videoId, true, false);
						activity.startActivity(videoIntent);
					} catch (Exception e) {
						// fall back to a plain VIEW intent
						activity.startActivity (new Intent( Intent.ACTION_VIEW, Uri.parse(videoUrl)));
					}
					
				} else {
					// Any link not using the three custom schemes is handed to an external viewer.
					Intent i =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(i);
				}
				return true;
			}
		});

		tn_detail_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				
				// Page confirm dialogs are cancelled at once, and returning true means the WebView
				// shows no dialog of its own.
				result.cancel();
				return true;
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

				return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}

			@Override
			public void onCloseWindow(WebView window) {

				super.onCloseWindow(window);
			}
		});
	
	}


	
	/**
	 * TN 상세 보기 레이아웃 설정
	 */
	private void setLayout() {
		
		// 11. favorite
		tn_detail_favorite = (ImageView) baseView.findViewById(R.id.tn_detail_favorite);
		// The favorite, like and share views all route their taps to onClick.
		tn_detail_favorite.setOnClickListener(this);
				
		// 3. date
		tn_detail_date = (TextView) baseView.findViewById(R.id.tn_detail_date);
		
		// 4. like
		tn_detail_like = (TextView) baseView.findViewById(R.id.tn_detail_like);
		tn_detail_like.setOnClickListener(this);
		
		// 6. content title
		tn_detail_cont_title = (TextView) baseView.findViewById(R.id.tn_detail_cont_title);
		
		// 9. title
		tn_detail_title = (TextView) baseView.findViewById(R.id.tn_detail_title);
	
		// 10. web view
		tn_detail_web = (WebView) baseView.findViewById(R.id.tn_detail_web);
		
		// set web Progress
		tn_detail_prog = (ProgressBar) baseView.findViewById(R.id.tn_detail_prog);
		
		// 12. share
		tn_detail_share = (ImageView) baseView.findViewById(R.id.tn_detail_share);
		tn_detail_share.setOnClickListener(this);
		
		tn_detail_sim_title = (ImageView) baseView.findViewById(R.id.tn_detail_sim_title);
		tn_detail_vid_title = (ImageView) baseView.findViewById(R.id.tn_detail_vid_title);
		
		tn_detail_sim_list = (LinearLayout) baseView.findViewById(R.id.tn_detail_sim_list);
		tn_detail_vid_list = (LinearLayout) baseView.findViewById(R.id.tn_detail_vid_list);
		
	}

	
    /**
	 * 상위 Fragment에 seq와 like 개수를 전달한다.
	 * @return 항상 true
	 */
	@Override
	public boolean isBackSendData() {
		// Sends back the like count shown on screen, so a count raised here by a like reaches the
		// previous fragment.
		sendDataBackFrag(seq, tn_detail_like.getText().toString(), "");
		return true;
	}
	
	@Override
	public boolean isFragBackKeyUse() {
		// back key 조작하기
		// pushItem이 존재할때는 fragment의 back key 조작 안됨.(this)
		boolean isChange = false;
		// Back is handled here only when there is no crossover; otherwise false is returned and
		// the default back handling applies.
		if (activity.crossover == null) {
			sendDataBackFrag(seq, tn_detail_like.getText().toString(), "");
			isChange = true;
		}
		return isChange;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		isUsingChooser = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch((v.getId())){
		case R.id.tn_detail_favorite :
			globalValue.insertLog(MenuEntry.TN_FAVORITE, null, seq);
			globalValue.sendAnalyticsEvent(MenuEntry.TN_FAVORITE, null, seq, title);
			// The date is taken from the displayed text, so it is already in its formatted form
			// when stored.
			insertFavoriteDB(title,tn_detail_date.getText().toString(),seq ,tn_detail_favorite);
			break; 
			
		case R.id.tn_detail_like :
			globalValue.insertLog(MenuEntry.TN_LIKE, null, seq);
			globalValue.sendAnalyticsEvent(MenuEntry.TN_LIKE, null, seq, title);
			// Likes are sent with the progress indicator shown; the counter changes only after the
			// server answers "ok".
			getWebLikes(true);
			break;
			
		case R.id.tn_detail_share :
			if ( !isUsingChooser ) {
				isUsingChooser = true;
				globalValue.insertLog(MenuEntry.TN_SHARE, null, seq);
				globalValue.sendAnalyticsEvent(MenuEntry.TN_SHARE, null, seq, title);

				// The title is URI-encoded only in the link's query part; the readable title
				// earlier in the text is left as is.
				String sText = "[Tips & News] " + title + " <from Vitamins for Samsung Mobile> "
					 + globalValue.serviceUrl+"?menu=201&seq="+seq+"&title="+Uri.encode(title);
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, sText);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// onActivityResult clears isUsingChooser whatever the request code or result, so
				// sharing is possible again after the chooser returns.
				startActivityForResult(Intent.createChooser(intent, "Select Application"), 1);
			}
			break;
			
		default: break;
		}
		


	}
	
	/**
	 * Fragment 설정
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, and setLayout must run before checkNull's outcome
		// is acted on, because setInit and the dialog paths use the bound views.
		baseView = inflater.inflate(R.layout.fragment_tn_detail, null);
		
		// TN 상세보기 레이아웃 설정
		setLayout();
		
		// 데이터가 없으면 삭제 안내 후 닫기.
		if(!checkNull()){
			// TN 상세보기 초기 설정
			setInit();
			
			// The content is fetched without the global progress dialog; the WebView's own
			// progress bar shows the loading instead.
			setMultiLang();
			
			// TN 상세 보기 웹 데이터 받아오기
			getWebData(false);
			// Stored push data for this seq is deleted only when a non-empty seq was found.
			if(!seq.equals("")){
				// 푸쉬 지우기
				deletePushData(seq);
			}
		}else {
			// With no seq, dismissing the notice leaves through fragmentNavigator.goBack, while a
			// deleted item reported by the server leaves through activity.onBackPressed.
			DeletedDialog dia = new DeletedDialog(activity);
			dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					activity.fragmentNavigator.goBack();
				}
			});
			dia.show();
		}

		return baseView;
	}
	/**
	 * Fragment 보여지는 상태
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Re-applies the localized header whenever the fragment becomes visible again, so a
		// language change made elsewhere is picked up.
		if(!hidden) setMultiLang();
		
		super.onHiddenChanged(hidden);
	}
	
	public void setMultiLang(){
		tn_detail_title.setText(activity.strings.lookupTextOrPlaceholder("Intro_tn"));
	}
	
	//--------------------------------------------------------------------------------
	//	Class
	//--------------------------------------------------------------------------------
	
	public class AndroidBridge {

	}

	
}
