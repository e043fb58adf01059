/*
 * Shows one customer-care article. On creation it takes the article seq and title from its
 * argument bundle, or from the activity's crossover object when there is no bundle. It then logs
 * the view, sets up the WebView and requests the article from the contents URL. The first parsed
 * result fills the title, like count, date and HTML body, while an empty or "null" body brings up
 * a deleted-item dialog that goes back when dismissed. Page links and JavaScript calls open image,
 * related-item and video screens, and the share, favorite and like buttons log the action before
 * sharing text, storing a favorite or posting a like.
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
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.DeletedDialog;
import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.Logger;

public class Fragment_CC_Detail extends CustomFragment implements View.OnClickListener {
    private TextView cc_detail_cont_title;
    private TextView cc_detail_title;
    private ImageView cc_detail_share;
    private ImageView cc_detail_favorite;
    private TextView cc_detail_date;
    private TextView cc_detail_like;
    private WebView cc_detail_web;
    ProgressBar cc_detail_prog;
    private View baseView;
    /**
     * Cleared before each content or like request.
     */
    private List jResultArr = new ArrayList();
    /**
     * Filled from globalValue.tipList as VO_content objects once the article body has loaded.
     */
    ArrayList items = new ArrayList();
    /**
     * Article id, empty until checkNull sets it; it is used in every request, log event, favorite
     * row and share link.
     */
    public String seq = "";
    /**
     * Starts as the title passed in the bundle or crossover, then is overwritten by the server's
     * Title in setData, so shares and favorites use the server title once loaded.
     */
    String title = "";
    /**
     * JavaScript interface methods run on a WebView thread, not the UI thread, so each bridge
     * method posts its work here; the Handler binds to the looper of the thread that constructs
     * the fragment.
     */
    final Handler handler = new Handler();
    /**
     * Blocks a second chooser while one is open; onActivityResult clears it when the chooser
     * returns.
     */
    private boolean isUsingChooser = false;

    /**
     * Registered with page script as the object "vitamins" in setInit; its three methods match the
     * showpic:, showsim: and showvideo: links handled in shouldOverrideUrlLoading.
     */
    public class AndroidBridge {
        public AndroidBridge() {
        }

        @JavascriptInterface
        public void showPic(final String url, final String imgTitle) {
            handler.post(new Runnable() {
                public void run() {
                    HashMap maps = new HashMap();
                    maps.put("url", url);
                    maps.put("seq", seq);
                    maps.put("title", title);
                    // A non-empty image title from the page replaces the article title for the
                    // image viewer; otherwise the article title put just above stays.
                    if (!imgTitle.equals("")) {
                        maps.put("title", imgTitle);
                    } else {
                        maps.put("title", title);
                    }
                    activity.fragmentNavigator.addMenuFragment(MenuEntry.SHOW, maps);
                }
            });
        }

        @JavascriptInterface
        public void showSim(final String seq) {
            handler.post(new Runnable() {
                public void run() {
                    HashMap maps = new LinkedHashMap();
                    maps.put("seq", seq);
                    activity.fragmentNavigator.addMenuFragment(MenuEntry.VE_Detail, maps);
                }
            });
        }

        @JavascriptInterface
        public void showVideo(final String url) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        String video_id = url.replace("http://youtu.be/", "");
                        Intent i = YouTubeIntents.createPlayVideoIntentWithOptions(activity, video_id, true, false);
                        activity.startActivity(i);
                    } catch (Exception e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                                url)).addCategory(Intent.CATEGORY_BROWSABLE));
                    }
                }
            });
        }
    }

    /**
     * Must run after baseView is inflated and before setInit or setData, which both use these
     * views; share, favorite and like clicks are routed to onClick.
     */
    private void setLayout() {
        cc_detail_share = baseView.findViewById(R.id.cc_detail_share);
        cc_detail_share.setOnClickListener(this);
        cc_detail_favorite = baseView.findViewById(R.id.cc_detail_favorite);
        cc_detail_favorite.setOnClickListener(this);
        cc_detail_date = baseView.findViewById(R.id.cc_detail_date);
        cc_detail_like = baseView.findViewById(R.id.cc_detail_like);
        cc_detail_like.setOnClickListener(this);

        cc_detail_cont_title = baseView.findViewById(R.id.cc_detail_cont_title);
        cc_detail_title = baseView.findViewById(R.id.cc_detail_title);

        cc_detail_web = baseView.findViewById(R.id.cc_detail_web);
        cc_detail_prog = baseView.findViewById(R.id.cc_detail_prog);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setInit() {
        globalValue.insertLog(MenuEntry.CC_Detail, null, seq);
        globalValue.sendAnalyticsEvent(MenuEntry.CC_Detail, null, seq, title);

        // Favorites are keyed by this menu's code plus seq; an existing row shows the checked icon
        // at once.
        if (isAlreadyInserted(String.valueOf(MenuEntry.CC_Detail.getCode()), seq)) {
            cc_detail_favorite.setBackgroundResource(R.drawable.btn_favorite_check);
        }
        // Color 0 is fully transparent ARGB, so the fragment's own background shows behind the
        // page.
        cc_detail_web.setBackgroundColor(0);
        cc_detail_web.getSettings().setSupportZoom(false);
        cc_detail_web.setHorizontalScrollBarEnabled(false);
        cc_detail_web.setVerticalScrollBarEnabled(false);
        cc_detail_web.getSettings().setBuiltInZoomControls(false);
        cc_detail_web.getSettings().setUseWideViewPort(false);
        cc_detail_web.getSettings().setLoadWithOverviewMode(false);

        // After this, page script can call vitamins.showPic, vitamins.showSim and
        // vitamins.showVideo.
        cc_detail_web.addJavascriptInterface(new AndroidBridge(), "vitamins");
        cc_detail_web.getSettings().setJavaScriptEnabled(true);
        cc_detail_web.getSettings().setBlockNetworkImage(false);
        cc_detail_web.getSettings().setSupportMultipleWindows(false);
        cc_detail_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        cc_detail_web.getSettings().setDomStorageEnabled(true);
        Logger.logDebug("activity.getFilesDir().getPath()" + activity.getFilesDir().getPath());
        cc_detail_web.getSettings().setAppCachePath(activity.getFilesDir().getPath() + "/cache/");
        cc_detail_web.getSettings().setAppCacheEnabled(true);
        cc_detail_web.getSettings().setAllowFileAccess(false);

        cc_detail_web.setWebViewClient(new WebViewClient() {
            // Hides the progress bar that onPageStarted shows, so it is visible only while a page
            // is loading.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cc_detail_prog.setVisibility(View.GONE);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                cc_detail_prog.setVisibility(View.VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("showpic:")) {
                    Logger.logDebug("##### showPic : ");
                    // Parameters are read with Uri.getQueryParameter, which returns null for a
                    // missing key; that is handled for imgTitle below.
                    String url0 = Uri.parse(url).getQueryParameter("url");
                    String imgTitle = Uri.parse(url).getQueryParameter("imgTitle");
                    HashMap maps = new HashMap();
                    maps.put("url", url0);
                    maps.put("seq", seq);
                    maps.put("title", title);
                    // A missing or empty imgTitle keeps the article title.
                    if (imgTitle != null && !imgTitle.equals("")) {
                        maps.put("title", imgTitle);
                    } else {
                        maps.put("title", title);
                    }
                    activity.fragmentNavigator.addMenuFragment(MenuEntry.SHOW, maps);
                } else if (url.startsWith("showsim:")) {
                    Logger.logDebug("##### showSim : ");
                    String seq0 = Uri.parse(url).getQueryParameter("seq");
                    HashMap maps = new LinkedHashMap();
                    maps.put("seq", seq0);
                    activity.fragmentNavigator.addMenuFragment(MenuEntry.VE_Detail, maps);
                } else if (url.startsWith("showvideo:")) {
                    Logger.logDebug("##### showVideo : ");
                    String url0 = Uri.parse(url).getQueryParameter("url");
                    try {
                        // Same YouTube-then-browser fallback as the bridge's showVideo, using the
                        // url query parameter.
                        String video_id = url0.replace("http://youtu.be/", "");
                        Intent i = YouTubeIntents.createPlayVideoIntentWithOptions(activity, video_id, true, false);
                        activity.startActivity(i);
                    } catch (Exception e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                                url0)).addCategory(Intent.CATEGORY_BROWSABLE));
                    }
                } else {
                    // Any other link is handed to an external viewer
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(i);
                }
                // Returning true for every URL means the WebView itself never navigates away from
                // the loaded article; each link is handled by the app.
                return true;
            }
        });
        // Each override only defers to the WebChromeClient defaults.
        cc_detail_web.setWebChromeClient(new WebChromeClient() {
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                          Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Receives the first entry of globalValue.resultList. With a null base URL, the WebView
     * resolves relative links in the HTML against "about:blank".
     */
    final void setData(HashMap map) {
        title = (String) map.get("Title");
        cc_detail_cont_title.setText(title);
        cc_detail_like.setText((String) map.get("Likes"));
        cc_detail_date.setText(globalMethod.formatDateDotFromDateTime((String) map.get("Register_Date")));
        cc_detail_web.loadDataWithBaseURL(null, (String) map.get("Content"), "text/html",
                "utf-8", null);
    }

    @Override
    public boolean isBackSendData() {
        sendDataBackFrag(seq, cc_detail_like.getText().toString(), "");
        return true;
    }

    @Override
    public boolean isFragBackKeyUse() {
        if (activity.crossover == null) {
            sendDataBackFrag(seq, cc_detail_like.getText().toString(), "");
            return true;
        } else {
            return false;
        }
    }

    /**
     * DataParser.parseContentView writes its results into the shared globalValue.resultList and
     * tipList, which the success path reads right after; the Flag value is passed straight through
     * to the request.
     */
    private void getWebData(boolean Flag) {
        HashMap map = new HashMap();
        map.put("seq", seq);
        map.put("appVer", globalValue.appVersion);

        Logger.logDebug("param : " + map);

        jResultArr.clear();

        globalConnect.startRequestWithListener(activity, globalValue.contentsUrl, map, Flag,
                new AsyncTaskListener2() {
                    public void onAsyncTaskFailed() {
                        showNoConnectAlert();
                    }

                    public void onAsyncTaskFinished(String jjResult) {
                        Logger.logDebug(jjResult);
                        try {
                            DataParser dp = new DataParser();
                            boolean parsed = dp.parseContentView(jjResult);
                            if (parsed) {
                                String content = (String) ((HashMap) globalValue.resultList.get(0)).get("Content");

                                // The literal string "null" is treated like an empty body, meaning
                                // the article no longer exists.
                                if (!content.equals("") && !content.equals("null")) {
                                    setData((HashMap) globalValue.resultList.get(0));
                                    CursorMapper cursorMapper = new CursorMapper(activity);
                                    cursorMapper.fillFromMaps(false, globalValue.tipList, items, "vitamins.samsung.activity.vo.VO_content");
                                } else {
                                    DeletedDialog deletedDialog = new DeletedDialog(activity);
                                    deletedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        public void onDismiss(DialogInterface dialog) {
                                            // Leaving through onBackPressed means the user never
                                            // stays on an empty article.
                                            activity.onBackPressed();
                                        }
                                    });
                                    deletedDialog.show();
                                }
                            } else {
                                // A false parse result is reported like a connection failure.
                                showNoConnectAlert();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showNoConnectAlert();
                        }

                    }

                    public void onAsyncTaskTimeout() {
                        showNoConnectAlert();
                    }
                }
        );
    }

    /**
     * Posts seq and the encrypted device id. If encryption throws, an empty token is still sent.
     */
    private void getWebLikes(boolean Flag) {
        HashMap map = new HashMap();
        map.put("seq", seq);
        // getInstance is called before the static encrypt call.
        CryptoUtil.getInstance(activity);
        String encDeviceToken = "";
        try {
            encDeviceToken = CryptoUtil.encrypt(globalValue.deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("deviceToken", encDeviceToken);

        jResultArr.clear();

        globalConnect.startRequestWithListener(activity, globalValue.insertContentsLikeUrl, map, Flag,
                new AsyncTaskListener2() {

                    public void onAsyncTaskFailed() {
                        showNoConnectToast();
                    }

                    public void onAsyncTaskFinished(String jjResult) {
                        Logger.logDebug(jjResult);
                        String codeVal = "";
                        try {
                            JSONObject json = new JSONObject(jjResult);
                            codeVal = json.getString("code");

                            // The server code decides the outcome: "ok" raises the shown count by
                            // one, "fail" shows the already-selected message, and anything else
                            // shows the connection toast.
                            if (codeVal.equalsIgnoreCase("ok")) {
                                addLikeNo();
                            } else if (codeVal.equalsIgnoreCase("fail")) {
                                Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("already_select"), Toast.LENGTH_SHORT).show();
                            } else {
                                showNoConnectToast();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable JSON shows the alert rather than the toast used for the
                            // other failures.
                            showNoConnectAlert();
                        }
                    }

                    public void onAsyncTaskTimeout() {
                        showNoConnectToast();
                    }
                }
        );
    }

    /**
     * Raises the count locally without refetching; "12" becomes "13", while non-numeric text
     * throws and leaves the label unchanged.
     */
    final void addLikeNo() {
        try {
            int likeNo = Integer.parseInt(cc_detail_like.getText().toString()) + 1;
            cc_detail_like.setText(String.valueOf(likeNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, including the share chooser's request code 1, re-enables the share
        // button.
        isUsingChooser = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cc_detail_share:
                if (isUsingChooser != true) {
                    isUsingChooser = true;

                    globalValue.insertLog(MenuEntry.CC_SHARE, null, seq);
                    globalValue.sendAnalyticsEvent(MenuEntry.CC_SHARE, null, seq, title);
                    // With title "Battery tips" and seq "42", the link ends
                    // "?menu=101&seq=42&title=Battery%20tips", because Uri.encode escapes the
                    // space as %20.
                    String send_msg = "[Customer Care] " + title + " <from Vitamins for Samsung Mobile> " + globalValue.serviceUrl
                            + "?menu=101&seq=" + seq + "&title=" + Uri.encode(title);
                    Logger.logDebug("send_msg  :   " + send_msg);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, send_msg);

                    startActivityForResult(Intent.createChooser(intent, "Select Application"), 1);
                }
                break;
            case R.id.cc_detail_favorite:
                globalValue.insertLog(MenuEntry.CC_FAVORITE, null, seq);
                globalValue.sendAnalyticsEvent(MenuEntry.CC_FAVORITE, null, seq, title);
                // Passes the displayed date text and the icon view along with title and seq.
                insertFavoriteDB(title, this.cc_detail_date.getText().toString(), seq, cc_detail_favorite);
                break;
            case R.id.cc_detail_like:
                globalValue.insertLog(MenuEntry.CC_LIKE, null, seq);
                globalValue.sendAnalyticsEvent(MenuEntry.CC_LIKE, null, seq, title);
                getWebLikes(true);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_cc_detail, null);
        setLayout();
        if (!checkNull()) {
            setInit();
            setMultiLang();
            getWebData(false);
            // Push cleanup is skipped when seq is empty.
            if (!seq.equals("")) {
                deletePushData(seq);
            }
        } else {

            DeletedDialog deletedDialog = new DeletedDialog(activity);
            deletedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.fragmentNavigator.goBack();
                }
            });
            deletedDialog.show();
        }
        return baseView;
    }


    /**
     * Returns true when no seq is found. A non-null bundle takes priority, and crossover is
     * consulted only when the bundle is null, so a bundle without "seq" counts as missing even if
     * crossover is set.
     */
    private boolean checkNull() {
        boolean Flag = true;
        if (bundle != null) {
            if (bundle.get("seq") != null) {
                this.seq = (String) bundle.get("seq");
                this.title = (String) bundle.get("title");
                Flag = false;
            }
        } else {
            if (activity.crossover != null) {
                this.seq = String.valueOf(activity.crossover.getSeq());
                this.title = activity.crossover.getTitle();
                Flag = false;
            }
        }
        return Flag;
    }

    /**
     * Called on creation and again each time the fragment is shown, so the header follows a
     * language change.
     */
    public void setMultiLang() {
        cc_detail_title.setText(activity.strings.lookupTextOrPlaceholder("Intro_cc"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setMultiLang();
        }

        super.onHiddenChanged(hidden);
    }
}
