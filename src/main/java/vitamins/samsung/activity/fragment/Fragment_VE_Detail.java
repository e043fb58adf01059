package vitamins.samsung.activity.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.DeletedDialog;
import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.Logger;

/**
 * Simulator detail (code 301), opened from the CC, TN and VE screens with the item's seq and
 * title, or from a push through the crossover item.
 */
public class Fragment_VE_Detail extends CustomFragment implements View.OnClickListener {

	private View baseView;

	private TextView ve_detail_title, ve_detail_cont_title, ve_detail_date, ve_detail_like;
	private ImageView ve_detail_share, ve_detail_favorite;
	private WebView ve_detail_web;
	ProgressBar ve_detail_prog;

	public String seq = "";
	String title = "";
	private boolean isUsingChooser = false;

	/**
	 * Returns true when there is no item to show: the bundle's seq, or with no bundle the push
	 * item's seq, names the item.
	 */
	private boolean checkNull() {
		boolean isDelete = true;
		if (bundle != null) {
			if (bundle.get("seq") != null) {
				seq = (String) bundle.get("seq");
				title = bundle.get("title") == null ? "" : (String) bundle.get("title");
				isDelete = false;
			}
		} else if (activity.crossover != null) {
			seq = String.valueOf(activity.crossover.getSeq());
			title = activity.crossover.getTitle();
			isDelete = false;
		}
		return isDelete;
	}

	private void setLayout() {
		ve_detail_title = (TextView) baseView.findViewById(R.id.ve_detail_title);
		ve_detail_cont_title = (TextView) baseView.findViewById(R.id.ve_detail_cont_title);
		ve_detail_date = (TextView) baseView.findViewById(R.id.ve_detail_date);
		ve_detail_like = (TextView) baseView.findViewById(R.id.ve_detail_like);
		ve_detail_like.setOnClickListener(this);
		ve_detail_share = (ImageView) baseView.findViewById(R.id.ve_detail_share);
		ve_detail_share.setOnClickListener(this);
		ve_detail_favorite = (ImageView) baseView.findViewById(R.id.ve_detail_favorite);
		ve_detail_favorite.setOnClickListener(this);
		ve_detail_web = (WebView) baseView.findViewById(R.id.ve_detail_web);
		ve_detail_prog = (ProgressBar) baseView.findViewById(R.id.ve_detail_prog);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setInit() {
		globalValue.insertLog(MenuEntry.VE_Detail, null, seq);
		globalValue.sendAnalyticsEvent(MenuEntry.VE_Detail, null, seq, title);

		if (isAlreadyInserted(String.valueOf(MenuEntry.VE_Detail.getCode()), seq)) {
			ve_detail_favorite.setBackgroundResource(R.drawable.btn_favorite_check);
		}

		ve_detail_web.setBackgroundColor(0);
		ve_detail_web.getSettings().setJavaScriptEnabled(true);
		ve_detail_web.getSettings().setDomStorageEnabled(true);
		ve_detail_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				ve_detail_prog.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ve_detail_prog.setVisibility(View.GONE);
			}

			// showpic and showvideo links are handled here, as on the CC and TN details; any
			// other link opens outside.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("showpic:")) {
					String imgTitle = Uri.parse(url).getQueryParameter("imgTitle");
					HashMap map = new HashMap();
					map.put("url", Uri.parse(url).getQueryParameter("url"));
					map.put("seq", seq);
					map.put("title", imgTitle != null && !imgTitle.equals("") ? imgTitle : title);
					activity.fragmentNavigator.addMenuFragment(MenuEntry.SHOW, map);
				} else if (url.startsWith("showvideo:")) {
					String videoUrl = Uri.parse(url).getQueryParameter("url");
					try {
						activity.startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(
								activity, videoUrl.replace("http://youtu.be/", ""), true, false));
					} catch (Exception e) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
					}
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(i);
				}
				return true;
			}
		});
	}

	final void setData(HashMap map) {
		title = (String) map.get("Title");
		ve_detail_cont_title.setText(title);
		ve_detail_like.setText((String) map.get("Likes"));
		ve_detail_date.setText(globalMethod.formatDateDotFromDateTime((String) map.get("Register_Date")));
		ve_detail_web.loadDataWithBaseURL(null, (String) map.get("Content"), "text/html", "utf-8", null);
	}

	private void getWebData(boolean isShowProgress) {
		HashMap map = new HashMap();
		map.put("seq", seq);
		map.put("appVer", globalValue.appVersion);

		globalConnect.startRequestWithListener(activity, globalValue.contentsUrl, map, isShowProgress, new AsyncTaskListener2() {
			@Override
			public void onAsyncTaskFinished(String result) {
				Logger.logDebug(result);
				try {
					if (new DataParser().parseContentView(result)) {
						HashMap content = (HashMap) globalValue.resultList.get(0);
						String body = (String) content.get("Content");
						// An empty Content, or the text "null", means the item was deleted.
						if (body == null || body.equals("") || body.equals("null")) {
							DeletedDialog dialog = new DeletedDialog(activity);
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface dialog) {
									activity.onBackPressed();
								}
							});
							dialog.show();
						} else {
							setData(content);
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

	private void getWebLikes(boolean isShowProgress) {
		HashMap map = new HashMap();
		map.put("seq", seq);
		CryptoUtil.getInstance(activity);
		try {
			map.put("deviceToken", CryptoUtil.encrypt(globalValue.deviceId));
		} catch (Exception e) {
			e.printStackTrace();
			map.put("deviceToken", "");
		}

		globalConnect.startRequestWithListener(activity, globalValue.insertContentsLikeUrl, map, isShowProgress, new AsyncTaskListener2() {
			@Override
			public void onAsyncTaskFinished(String result) {
				Logger.logDebug(result);
				try {
					// "ok" counts the like; "fail" means this device has liked the item already.
					String code = new JSONObject(result).getString("code");
					if (code.equalsIgnoreCase("ok")) {
						addLikeNo();
					} else if (code.equalsIgnoreCase("fail")) {
						Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("already_select"), Toast.LENGTH_SHORT).show();
					} else {
						showNoConnectToast();
					}
				} catch (JSONException e) {
					e.printStackTrace();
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

	final void addLikeNo() {
		try {
			ve_detail_like.setText(String.valueOf(Integer.parseInt(ve_detail_like.getText().toString()) + 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isBackSendData() {
		sendDataBackFrag(seq, ve_detail_like.getText().toString(), "");
		return true;
	}

	@Override
	public boolean isFragBackKeyUse() {
		// Opened from a push, the back key is left to the activity.
		if (activity.crossover == null) {
			sendDataBackFrag(seq, ve_detail_like.getText().toString(), "");
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		isUsingChooser = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ve_detail_share:
			if (!isUsingChooser) {
				isUsingChooser = true;
				globalValue.insertLog(MenuEntry.VE_SHARE, null, seq);
				globalValue.sendAnalyticsEvent(MenuEntry.VE_SHARE, null, seq, title);
				String text = "[Simulator] " + title + " <from Vitamins for Samsung Mobile> "
						+ globalValue.serviceUrl + "?menu=301&seq=" + seq + "&title=" + Uri.encode(title);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				startActivityForResult(Intent.createChooser(intent, "Select Application"), 1);
			}
			break;
		case R.id.ve_detail_favorite:
			globalValue.insertLog(MenuEntry.VE_FAVORITE, null, seq);
			globalValue.sendAnalyticsEvent(MenuEntry.VE_FAVORITE, null, seq, title);
			insertFavoriteDB(title, ve_detail_date.getText().toString(), seq, ve_detail_favorite);
			break;
		case R.id.ve_detail_like:
			globalValue.insertLog(MenuEntry.VE_LIKE, null, seq);
			globalValue.sendAnalyticsEvent(MenuEntry.VE_LIKE, null, seq, title);
			getWebLikes(true);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_ve_detail, null);
		setLayout();
		if (!checkNull()) {
			setInit();
			setMultiLang();
			getWebData(false);
			deletePushData(seq);
		} else {
			DeletedDialog dialog = new DeletedDialog(activity);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					activity.fragmentNavigator.goBack();
				}
			});
			dialog.show();
		}
		return baseView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			setMultiLang();
		}
		super.onHiddenChanged(hidden);
	}

	public void setMultiLang() {
		ve_detail_title.setText(activity.strings.lookupTextOrPlaceholder("Intro_ve_sim"));
	}
}
