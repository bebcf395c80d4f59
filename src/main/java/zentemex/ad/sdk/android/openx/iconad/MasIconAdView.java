/*
 * Hosts a WebView that shows a strip of icon ads from an ad server, and reports results to a
 * MasIconAdListener. start() resets the retry state and copies stored cookie values from external
 * storage into CookieManager. It then either tells the page script to resume (startRequest) or
 * calls loadAd, which builds a query string, loads the ad endpoint and arms a 5-second check
 * timer. Page script reports back through AndroidBridge, which sets adStatus to 1, notifies the
 * listener on the UI handler and saves cookie values to storage. Failures (a 404 title, load
 * errors, no network, or the timer expiring before success) go through retryOrFail, which reloads
 * a limited number of times before reporting failure.
 */
package zentemex.ad.sdk.android.openx.iconad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zentemex.jp.KSL;
import com.zentemex.jp.KSLException;
import com.zentemex.jp.KSLOutputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MasIconAdView extends FrameLayout {
	/**
	 * These permission flags are static, so the init of the most recently built view decides their
	 * values for every instance.
	 */
	private static boolean hasInternetPermission;
	private static boolean hasNetworkStatePermission;
	private static boolean hasPhoneStatePermission;
	private static boolean hasStoragePermission;
	/**
	 * Shared by all instances and replaced on every init; it stays null when the write-storage
	 * permission is absent, which turns off all cookie persistence.
	 */
	protected static MasIconAdExternalStorage adStorage;
	
	private WebView webView;
	private WebSettings webSettings;
	private String sid;
	/**
	 * Counts failures since the last start(); retryOrFail reloads while it is below 2 and reports
	 * failure once it reaches 2.
	 */
	private int retryCount;	
	private int backgroundColor = Color.TRANSPARENT;
	/**
	 * The WebView width is iconCount times iconWidth, so the defaults give 4 × 80 = 320 dip; the
	 * count is also sent in the query string.
	 */
	private int iconCount = 4;			//１ページに表示するアイコンの数
	private int iconWidth = 80;			//アイコンの横幅(dip値)
	private int iconHeight = 80;		//アイコンの縦幅(dip値)
	private int textVisible = 0;		//0:アイコンのみ,1:アイコンとテキスト
	Context context;
	MasIconAdListener listener;

	/**
	 * adReceived becomes true on the first bridge success and gates every javascript: call into
	 * the page; stopped makes onLoadResource halt further loading.
	 */
	boolean adReceived,	stopped;
	/**
	 * 1 after the page reports success, 0 after start() and after each failure; both the timer and
	 * retryOrFail skip reloading when it is 1.
	 */
	int adStatus;
	
	/**
	 * Created on the constructing thread and used to move bridge callbacks and timer expiry back
	 * onto it, since JavascriptInterface methods and Timer tasks run on other threads.
	 */
	Handler handler = new Handler();
	Timer timer = null;

	/**
	 * Scales by display density and truncates, for example 320 dip at density 2.0 gives 640 px.
	 */
	private int dipToPixels(int dip) {
      Resources r = getResources();
      int px = (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
      return px;
	}

	/**
	 * Every constructor stores the context before init(), because init reads it for permissions
	 * and for the WebView.
	 */
	public MasIconAdView(Context context) {
		super(context);
		this.context = context;
		init();
	}
  
	public MasIconAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
  
	public MasIconAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Returns null when the SID is empty or when any exception occurs, and loadAd then logs an
	 * invalid parameter and loads nothing. Each pair is prefixed with "&", so the result starts
	 * with "&".
	 */
	private String buildRequestParams(Context context) {
		
		String params = null;
		
		/*パラメータ変数定義*/
		final String AUID = "auid";
		final String PGID = "pgid";
		final String SDK_TYPE = "sdk_type";
		final String SDK_VER = "sdk_ver";
		final String APP_NAME = "app_name";
		final String APP_VER = "app_ver";
		final String PUBLISHER_TAG = "publisher_tag";
		final String FORMAT = "format";
		final String IS_FIRST = "is_first";
		final String SOURCE_ADNW = "source_adnw";

		final String NETWORK_TYPE = "network_type";
		// These fixed values are sent on every request; only the ones that are not null reach the
		// query, because appendParam skips nulls.
		final String SDK_OPENX_TYPE = "4";
		final String SDK_OPENX_VER = "1.1.0";
		final String OPENX_FORMAT = "html";
		final String OPENX_ISFIRST = "true";	//初回呼び出しフラグ

		// ---------- パラメータ ------------------------------------------------→
		/* iconCount: ページに表示するアイコンの数 */
		final String ICONCOUNT = "iconCount";
		/* textVisible: アイコンに文言を追加 */
		final String TEXTVISIBLE = "textVisible";
				
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			int flags = 0;
			PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
			
			ApplicationInfo app_info = context.getApplicationInfo();
			CharSequence app_label = pm.getApplicationLabel(app_info);
			String app_name = app_label.toString();				//APP名
			String app_version_name = packageInfo.versionName;	//APPバージョン名
			
			String network_type = null;	// Wifi, キャリア
			boolean isWifi = false;
			boolean isMobile = false;
			
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Network details are read only with ACCESS_NETWORK_STATE. getNetworkInfo can fail on
			// devices without that network type, so each lookup is guarded on its own.
			if(hasNetworkStatePermission) {
				try {
					isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
				} catch (Exception e) {
					Log.w("MasIconAdView", "no supported device.isWifi");
				}
				try {
					isMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
				} catch (Exception e) {
					Log.w("MasIconAdView", "no supported device.isMobile");
				}
			}
			// Mobile wins when both are up. With neither, the type is null and appendParam leaves
			// network_type out of the query.
			network_type = (isMobile ? "carrier" : (isWifi ? "wifi" : null));
			
			String auid = getSid();	//SID
			if ((auid == null) || (auid.length() == 0)) {
				Log.e("MasIconAdView", "SID not defined");
				return params;
			} else {

				/* パラメータ編集 */
		        StringBuilder request = new StringBuilder();
				appendParam(request, AUID, auid);
				appendParam(request, PGID, null);
				appendParam(request, SDK_TYPE, SDK_OPENX_TYPE);
				appendParam(request, SDK_VER, SDK_OPENX_VER);
				appendParam(request, APP_NAME, app_name);
				appendParam(request, APP_VER, app_version_name);
				appendParam(request, PUBLISHER_TAG, null);
				appendParam(request, FORMAT, OPENX_FORMAT);
				appendParam(request, IS_FIRST, OPENX_ISFIRST);
				appendParam(request, SOURCE_ADNW, null);
				appendParam(request, NETWORK_TYPE, network_type);

				//ユーザ定義
				appendParam(request, ICONCOUNT, Integer.toString(iconCount));
				appendParam(request, TEXTVISIBLE, Integer.toString(textVisible));

				// "e=1" is added only when storage exists and its last read or write did not set
				// its error flag.
				if (adStorage != null && !adStorage.hasKSLException()) {
					appendParam(request, "e", "1");
				}

				params = request.toString();
				return params;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return params;
		} catch (Exception e) {
			e.printStackTrace();
			return params;
		}
	}
	
	/**
	 * Runs from every constructor and again from start() after destroy(). It sets the permission
	 * flags before deciding whether to create the shared storage, and it sizes the WebView from
	 * the icon settings current at that moment; loadAd later reapplies the size.
	 */
	private void init() {
		/*背景色の設定*/
		setBackgroundColor(backgroundColor);

		stopped = false;
		adReceived = false;
		// Anything other than PERMISSION_DENIED counts as granted.
		hasInternetPermission = (context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_DENIED);
		hasNetworkStatePermission = (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_DENIED);
		hasPhoneStatePermission = (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED);
		hasStoragePermission = (context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED);
		
		setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new WebView(context);
		webSettings = webView.getSettings();

		webView.setBackgroundColor(backgroundColor);
		webView.setLayoutParams(new FrameLayout.LayoutParams(dipToPixels(iconWidth*iconCount), dipToPixels(iconHeight)));
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVisibility(VISIBLE);

		// Passing true also clears disk-cached files, so every view starts without the previous
		// HTTP cache.
		webView.clearCache(true);			//前回のHTTPキャッシュを削除
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			// Software layer rendering is set only where the API exists, which is Honeycomb and
			// later.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		addView(webView);

		if (hasStoragePermission) {
			adStorage = new MasIconAdExternalStorage();
		} else {
			Log.i("MasIconAdView", "WRITE_EXTERNAL_STORAGE Permission missing in manifest");
			adStorage = null;
		}

		// The sync manager must exist before start, stop, destroy and the bridge call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().removeExpiredCookie();
	}

	/**
	 * Drops null and empty values and percent-encodes the rest, for example "My App" becomes
	 * "&app_name=My%20App".
	 */
	private static void appendParam(StringBuilder req, String key, String value) {
		if (value != null && value.length() > 0) {
			try {
				req.append("&").append(key).append("=").append(Uri.encode(value));
			} catch (Exception e) {
				Log.e("MasIconAdView", "exception caught in MasAdView extend_request_param." + e.getMessage());
			}
		}
	}

	/**
	 * Installed fresh by each loadAd; it turns load errors and 404 pages into retries and sends
	 * clicked links out of the ad view.
	 */
	private class ZentemexWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			// After stop(), every further resource load is cut off here.
			if (stopped) {
				view.stopLoading();
				return;
			}
			// Called for its side effects. When connected it makes the view visible; when offline
			// it counts a failure through retryOrFail.
			if (!isNetworkAvailable()) {
				return;
			}
		}

		/**
		 * Before any navigation, stored cookie values are copied onto the target URL. URLs outside
		 * the ad endpoint are opened elsewhere and return true so this WebView does not follow
		 * them; endpoint URLs return false and load here.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (adStorage!=null && adStorage.isExists()){
				String written = adStorage.readSDcard();
				adStorage.setCookie(url, written);
			}

			// 最初とリクエスト書き換え時に除外
			if (url.indexOf("https://adc.adserver.example/sadr/1.0/") < 0) {
				if (url.equals("http://adserver.example/sp/privacy/index.html")) {
					Intent intent = new Intent(context, MasIconAdClickWebview.class);
					intent.putExtra("url", url);
					// The listener is handed over through a static field before the activity
					// starts, so the in-app browser can report to the same listener.
					MasIconAdClickWebview.listener = listener;

					if (listener != null) {
						listener.onInternalBrowserOpen();
					}
					context.startActivity(intent);
					//現在の処理を終了する
					return true;
				}
				else if(url.indexOf("https://adc.adserver.example/sadr/1.0/") < 0)
				{
					// Any other link is handed to whatever activity handles ACTION_VIEW for it.
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					context.startActivity(intent);
					//現在の処理を終了する
					return true;
				}
				else {
					try {
						view.stopLoading();
					} catch(Exception e) {
						Log.d("MasIconAdView", "WebViewClient:stopLoading failed.");
					}
				}
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// A title containing "404" counts as failure, so "404 Not Found" gives index 0 and the
			// view is hidden and retried; a null title gives -1 and is ignored.
			String title = view.getTitle();
			int index = title != null ? title.indexOf("404") : -1;
			if (index != -1) {
				adStatus = 0;
				if (getVisibility() != GONE) setVisibility(GONE);
				retryOrFail();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

			// Every reported load error hides the view and goes through the same retry path as a
			// 404.
			adStatus = 0;
			if (getVisibility() != GONE) setVisibility(GONE);
			retryOrFail();
		}
	}

	private class ZentemexWebChromeClient extends WebChromeClient {

		/**
		 * Returning true marks the alert handled, so no dialog is shown.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url,
				String message, android.webkit.JsResult result) {
			return true;
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			Log.d("ConsoleLog",message + " -- From line " + lineNumber + " of " + sourceID);
		}

	}

	/**
	* httpアクセスで通信できるかどうかをチェックする
	*/
	final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if ((networkInfo != null) && (networkInfo.isConnected())) {
			showView();
			return true;
		}

		adStatus = 0;
		retryOrFail();	
		return false;
	}

	final void showView()
	{
		if (getVisibility() != VISIBLE) setVisibility(VISIBLE);
	}

	/**
	 * Trace after start() while offline: loadAd finds no network and calls here with count 0,
	 * which becomes 1 and calls loadAd; then count 1 becomes 2 and calls loadAd again; at count 2
	 * the listener gets onFailedToReceiveAd. These nested calls report the failure at once.
	 */
	final void retryOrFail() {
		if (webView != null) {
			webView.stopLoading();
			// Page refresh is stopped only when an ad was already shown and the retries are used
			// up.
			if ((adReceived) && (retryCount >= 2)) {
				webView.loadUrl( "javascript:stopRequest()" );
			}
		}
		
		if (retryCount >= 2 ) {
			if (timer != null) {
				timer.cancel();
				timer=null;
			}			
			if (listener != null)
			{
				//リクエスト失敗
				listener.onFailedToReceiveAd();
			}
		} else {
			++retryCount;
			//retryCountが2未満の間はloadAdを再呼び出し
			if (adStatus != 1) {
				loadAd();
			}
		}
	}

	/**
	 * Without INTERNET or ACCESS_NETWORK_STATE it only logs and returns, so the listener hears
	 * nothing. Each call reinstalls the clients, the JavaScript bridge and the touch handler
	 * before loading.
	 */
	private void loadAd() {
		if (!hasInternetPermission) {
			Log.w("MasIconAdView", "INTERNET Permission missing in manifest");
			return;
		}
		
		if (!hasNetworkStatePermission) {
			Log.w("MasIconAdView", "ACCESS_NETWORK_STATE Permission missing in manifest");
			return;
		}
		
		if (isNetworkAvailable()) {
			if (webView != null) {
				//webViewサイズ
				webView.setLayoutParams(new FrameLayout.LayoutParams(dipToPixels(iconWidth*iconCount), dipToPixels(iconHeight)));
				
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new ZentemexWebViewClient());
				webView.setWebChromeClient(new ZentemexWebChromeClient());
				webView.addJavascriptInterface(new AndroidBridge(), "medibaappsdk");

				// Consuming ACTION_MOVE stops drag gestures from reaching the WebView, while taps
				// still pass through.
				webView.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return event.getAction() == MotionEvent.ACTION_MOVE;
						}
					});

				String request = buildRequestParams(context);
				if (request != null) {
					webView.loadUrl("https://adc.adserver.example/sadr/1.0/?" + request);
					// Only one check timer is pending at a time, and each load replaces the
					// previous one.
					if (timer != null) {
						timer.cancel();
						timer=null;
					}

					timer= new Timer();
					// Five seconds after the load, an adStatus other than 1 counts as a failure.
					// The check is posted to the handler so retryOrFail touches the WebView on the
					// UI thread.
					timer.schedule(
						new TimerTask() {
							@Override
							public void run() {
								handler.post(new Runnable() {
										@Override
										public void run() {
											Log.d("MasIconAdView", "adCheckTask");
											if (adStatus != 1) {
												Log.i("MasIconAdView", "adStatus!=1");
												retryOrFail();
											}
										}
									});
							}
						},
						5000);
					
				} else {
					Log.w("MasIconAdView", "Invalid Parameter!");
				}
			}
		}
		else
		{
			Log.w("MasIconAdView", "Need network connect");
		}
	}

	/**
	 * The page script calls these methods off the UI thread. They write fields directly and post
	 * listener and view work to the handler.
	 */
	private class AndroidBridge {
		@JavascriptInterface
			public void adFirstResult() {
					// Set before anything is posted, so a timer check that runs later sees success
					// and does not retry.
					MasIconAdView.this.adStatus = 1;
					
					if (MasIconAdView.this.listener != null) {
						MasIconAdView.this.handler.post(new Runnable() {
								public void run() {
									showView();
									MasIconAdView.this.listener.onReceiveAd();
								}
							});
					}
				
					// Saves the merged cookie values. getCookie returns null when no tracked
					// cookie is present, and writeSDcard ignores null.
					if (adStorage != null){
						String setting = adStorage.getCookie("https://adc.adserver.example/sadr/1.0/");
						adStorage.writeSDcard(setting);
					}
					MasIconAdView.this.adReceived = true;

					// The timer is cancelled on the UI thread, the same thread where loadAd
					// creates and replaces it.
					MasIconAdView.this.handler.post(new Runnable() {
							public void run() {
								if (timer != null) {
									timer.cancel();
									timer=null;
								}
							}
						});

					CookieSyncManager.getInstance().sync();
			}
		
		@JavascriptInterface
			public void adRefreshResult(int status) {
			if (status == 1) {
				MasIconAdView.this.adStatus = 1;
				
				if (MasIconAdView.this.listener != null)
				{
					MasIconAdView.this.handler.post(new Runnable() {
							public void run() {
								MasIconAdView.this.listener.onReceiveRefreshedAd();

							}
						});
					
				}
				if (adStorage != null){
					String setting = adStorage.getCookie("https://adc.adserver.example/sadr/1.0/");
					adStorage.writeSDcard(setting);
				}
				
			} else {
				
				if (MasIconAdView.this.listener != null)
				{
					MasIconAdView.this.handler.post(new Runnable() {
							public void run() {
								MasIconAdView.this.listener.onFailedToReceiveRefreshedAd();

							}
						});
				}			
			}
		}

		@JavascriptInterface
			public String getAdViewScale() {
				Resources res = context.getResources();
				int screenWidth = res.getDisplayMetrics().widthPixels;
				int screenHeight = res.getDisplayMetrics().heightPixels;
				float screenDensity = res.getDisplayMetrics().density;
				int orientation = res.getConfiguration().orientation;
				
				String screenSize = orientation + "," + 
					(float) screenWidth / screenDensity / 320 + "," + 
					(float) screenHeight / screenDensity / 320;
				return screenSize;
			}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
	    if (visibility == View.VISIBLE) {
			if ((webView != null) && (adReceived)) webView.loadUrl("javascript:startRequestInterval()");
	    } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
			if ((webView != null) && (adReceived)) webView.loadUrl("javascript:stopRequest()");
	    }
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	    if (hasWindowFocus) {
			if ((webView != null) && (adReceived)) webView.loadUrl("javascript:startRequestInterval()");
	    } else {
			if ((webView != null) && (adReceived)) webView.loadUrl("javascript:stopRequest()");
	    }
	}
	
	/**
	 * 広告表示用のWebViewを破棄するメソッド。
	 */
	public void destroy() {
		CookieSyncManager.getInstance().stopSync();
		if (timer != null) {
			timer.cancel();
			timer=null;
		}
		if ((webView != null) && (adReceived)) {
			webView.loadUrl("javascript:stopRequest()");
			webView.stopLoading();
		}
		adReceived = false;
		if (webView != null) webView.destroy();
		webView=null;
	}

	/**
	 * アプリIDをセットするメソッド
	 */
	public void setSid(final String sid) {
		this.sid = sid;
	}


	/**
	 * アプリIDを取得する
	 *
	 * @return アプリID
	 */
	public String getSid() {
		return this.sid;
	}

	/**
	 * 背景色を設定する
	 *
	 * @param color
	 */
	public void setAdBackGroundColor(int color) {

		backgroundColor = color;
		setBackgroundColor(backgroundColor);
		if (webView != null) {
			webView.setBackgroundColor(backgroundColor);
		}
	}

	/**
	 * MasIconAdViewの状態を通知するイベントを受け取るクラス。 このクラスのインスタンスをMasIconAdView.
	setAdListenerで登録しておくと、MasIconAdViewからの通知を受け取れるようになる。
	 *
	 * @param l
	 */
	public void setAdListener(MasIconAdListener l) {
		listener = l;
	}

	/**
	 * アイコンの数をセットする
	 *
	 * @param num アイコンの数
	 */
	public void setIconCount(int num) {
		iconCount = num;
	}

	/**
	 * アイコンのテキスト文言の表示・非表示をセットする
	 *
	 * @param visible 0:非表示 1:表示
	 */
	public void setTextVisible(int visible) {
		textVisible = visible;
		switch(textVisible){
		case 1:
			iconHeight = 50;	//テキストありの場合のアイコン縦幅(dip値)
			break;
		default:
			textVisible = 0;
			iconHeight = 80;	//テキストなしの場合のアイコン縦幅(dip値)
		}
	}
	
	/**
	 * アイコンのテキストの文言設定を取得する
	 *
	 * @return 0:非表示 1:表示
	 */
	public int getTextVisible() {
		return textVisible;
	}

 	/**
	 * 広告表示ルーチン開始
	 */
	public void start() {
		stopped = false;
		retryCount = 0;
		
		adStatus = 0;
		
		if (webView == null) {
			init();	
		}
		
		if (adStorage != null && adStorage.isExists()) {
			String written = adStorage.readSDcard();
			adStorage.setCookie("https://adc.adserver.example/sadr/1.0/", written);
		}

		if (webView != null && adReceived) {
			webView.loadUrl("javascript:startRequest()");
		} else {
			loadAd();
		}
		CookieSyncManager.getInstance().startSync();
	}

	/**
	 * 広告表示ルーチン停止
	 */
	public void stop() {
		stopped = true;

		if (timer != null) {
			timer.cancel();
			timer=null;
		}

		if ((webView != null) && (adReceived)) {
			webView.loadUrl("javascript:stopRequest()");
			webView.stopLoading();
		}
		CookieSyncManager.getInstance().stopSync();
	}

	/**
	 * キャリアがdocomoかどうかをチェックする
	 */
	public boolean isDocomo() {
		return checkCarrier("NTT DOCOMO");
	}

	/**
	 * キャリアがauかどうかをチェックする
	 */
	public boolean isKddi() {
		return checkCarrier("KDDI");
	}

	/**
	 * キャリアがSoftBankかどうかをチェックする
	 */
	public boolean isSoftbank() {
		return checkCarrier("SoftBank");
	}

	/**
	 * キャリアをチェックする
	 */
	private boolean checkCarrier(String checkStr){

		String path="";
		if(checkStr.equals("KDDI"))
			path = "/iskd/1.0/";
		else if (checkStr.equals("SoftBank"))
			path = "/issb/1.0/";
		else if (checkStr.equals("NTT DOCOMO"))
			path = "/isnd/1.0/";

		if (hasPhoneStatePermission) {
			// SIMをチェック
			TelephonyManager tm =
				(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSimOperatorName().equals(checkStr);
		} else {
			// HTTPアクセス
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http");
			builder.encodedAuthority("adc.adserver.example");
			builder.path(path);
			String url = builder.build().toString();

			HttpGet getRequest = new HttpGet(url); //GETメソッドでアクセス
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The request carries the WebView's user agent string, so the server sees the same
			// agent as the ad page.
			httpClient.getParams().setParameter("http.useragent", webSettings.getUserAgentString());
			try {
				String req = httpClient.execute(getRequest, new ResponseHandler<String>() {
					public String handleResponse(HttpResponse response) throws IOException {
						int status = response.getStatusLine().getStatusCode();

		                // status codeが400以上の場合、エラーと判定
		                if (status >= HttpStatus.SC_BAD_REQUEST) {
		                    throw new RuntimeException("NetworkConnection Error Occured.");	// 強制的にエラーを発生させる

		                // status codeが400未満の場合、正常と判定
		                } else {
		                    HttpEntity entity = response.getEntity();
		                    String result = EntityUtils.toString(entity, "UTF-8");
		                    return result;
		                }
					}
				});
				if (req.equals("OK")) {
					return true;
				}
			} catch (Exception e) {
				//通信に失敗
				Log.i("MasIconAdView", "Carrier decision, failed with a connection error.");
			} finally {
				// The connection manager is shut down on every path, including failures.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return false;
	}

	/**
	 * Keeps the tracked cookie values, each with its expiry, in a file on external storage. Writes
	 * go to a plain file that encode() copies through KSL into a ".ksf" file; reads go through the
	 * ".ksf" file. A lock file guards both, and the plain file is deleted once the lock is
	 * released.
	 */
	public class MasIconAdExternalStorage {
		private String filePath = "";
		private String lockPath = "";
		private boolean hasError = false;
		/**
		 * Lists the cookie names that are tracked, each mapped to a lifetime in days. getValExp
		 * uses that lifetime for a new expiry, and 0 gives no expiry date.
		 */
		private final Map cookieDefaults = new HashMap() {{
				put("MNS_u", 0);
				put("MNS_o", 0);
				put("kl_segs", 1);
				put("mns_at", 30);
				put("mns_at_q", 2);
				put("mns_at_o", 30);
				put("fq", 0);
			}};

		private MasIconAdExternalStorage() {
			filePath = (Environment.getExternalStorageDirectory().getPath() + "/com.zentemex.directory/zentemex.txt");
			lockPath = (Environment.getExternalStorageDirectory().getPath() + "/com.zentemex.directory/lock.tmp");
		}

		public String encodeFileName(String fname){
			return fname+".ksf";
		}

		public boolean isEncodedFile(String fname){
			return fname.endsWith(".ksf");
		}

		public KSL ksl(){
			return KSL.get(context);
		}

		/**
		 * Copies the plain file into the ".ksf" file through KSLOutputStream in 1024-byte chunks.
		 * It returns false if the plain file is absent or if I/O fails.
		 */
		public boolean encode(){
			String encName = encodeFileName(filePath);
			// fileOpen
			FileInputStream fin;
			try {
				fin=new FileInputStream(filePath);
			} catch (java.io.FileNotFoundException e){
				Log.i("MasAdExternalStorage","encode:FileNotFoundException");
				return false;
			}

			int EDK=0;
			KSLOutputStream encOut=ksl().openFile(encName,4,EDK);
			byte[] readBuf=new byte[1024];
			try{
				int ret;
				while((ret=fin.read(readBuf)) > 0)
					encOut.write(readBuf,0,ret);

				encOut.close();
				fin.close();
			} catch (java.io.IOException e){
				Log.i("MasAdExternalStorage","encode:IOException");
				try {
					fin.close();
					encOut.close();
				} catch (java.io.IOException e2) {
					Log.i("MasAdExternalStorage","encode:IOException");
				}
				return false;
			}
			return true;
		}

		/**
		 * Reads the whole ".ksf" file through KSL and joins its lines with isToStr.
		 */
		public String decode(){
			String encName=encodeFileName(filePath);
			if(!isEncodedFile(encName))
				return null;

			String text=isToStr(ksl().openFileReadOnly(encName));
			return text;
		}

		/**
		 * Returns true when the file is already absent, so callers treat "nothing to delete" as
		 * success.
		 */
		public boolean delete(String delFile){
			File fScanFile = new File(delFile);
			if (fScanFile.exists()) {
				return fScanFile.delete();
			}
			return true;
		}

		public boolean isExists(){
			File txtFile = new File(encodeFileName(filePath));
			return txtFile.exists();
		}

		/**
		 * Line terminators are dropped, so "{\"a\":1}\n" becomes {"a":1}; decoding uses the
		 * platform default charset.
		 */
		public String isToStr(InputStream inputStream) {
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder builder = new StringBuilder();
			String line;
			try {
				while((line = in.readLine()) != null) {
					builder.append(line);
				}
			} catch (IOException e) {
				Log.i("MasAdExternalStorage","isToStr:IOException");
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.i("MasAdExternalStorage","isToStr:IOException");
				}
			}

			return builder.toString();
		}

		/**
		* 読込ロックをかけ、暗号化ファイル読込を行う。
		* @return String 設定情報JSONオブジェクトの文字列
		*/
		public String readSDcard() {
			String tmpText = "{}";				
			File lockFile = new File(lockPath);
			boolean isLock = false;
			
			try {
				//lock
				for (int i = 5; ; i--) {
					if (lockFile.createNewFile()) {
						isLock = true;
						break;
					} else if (i < 0) {
						break;
					} else {
						if (lockFile.lastModified() < Calendar.getInstance().getTime().getTime() - (10 * 60 * 1000)) {
							lockFile.delete();
						}
					}
					Thread.sleep(100);
				}

				if (isLock) {
					hasError = false;
					// A decode error or an unusable result is caught below and also yields "{}",
					// so callers get "{}" on every failure.
					tmpText = decode();
					if (tmpText.length() <= 0) {
						tmpText = "{}";
					}
				} else {
					hasError = true;
					tmpText = "{}";
					
				}
				
			} catch (KSLException e) {
				hasError = true;
				tmpText = "{}";
				Log.i("MasAdExternalStorage","readSDcard:KSLException " + e.getMessage());
				// On error code 5 from KSL, the ".ksf" file is deleted, so the next read finds no
				// stored data.
				if (e.getErrorCode() == 5) {
					delete(encodeFileName(filePath));
				}
			} catch (UnsatisfiedLinkError e) {
				hasError = true;
				tmpText = "{}";
				Log.i("MasAdExternalStorage","readSDcard:KSLException " + e.getMessage());
			} catch (ExceptionInInitializerError e) {
				hasError = true;
				tmpText = "{}";
				Log.i("MasAdExternalStorage","readSDcard:KSLException " + e.getMessage());
			} catch (Exception e) {
				hasError = true;
				tmpText = "{}";
				Log.i("MasAdExternalStorage","readSDcard:UnexpectedException " + e.getClass() + ":" + e.getMessage());
			} finally {
				// Only a holder of the lock releases it and removes the plain file, so a timed-out
				// caller never deletes another holder's lock.
				if (isLock) {
					lockFile.delete();
					delete(filePath);
				}
			}
			
			return tmpText;
		}

		/**
		* 書込ロックをかけ、暗号化ファイル書き込みを行う。
		*/
		public void writeSDcard(String setting) {
			if (setting != null && hasError == false) {
				File txtFile = new File(filePath);

				//ディレクトリの作成を試す
				txtFile.getParentFile().mkdir();
				
				File lockFile = new File(lockPath);
				boolean isLock = false;
				try {
					//lock
					for (int i = 5; ; i--) {
						if (lockFile.createNewFile()) {
							isLock = true;
							break;
						} else if (i < 0) {
							break;
						} else {
							if (lockFile.lastModified() < Calendar.getInstance().getTime().getTime() - (10 * 60 * 1000)) {
								lockFile.delete();
							}
						}
						Thread.sleep(100);
					}

					if (isLock) {
						// The plain JSON is written in UTF-8 and then copied into the ".ksf" file
						// by encode(); the finally block removes the plain copy.
						FileOutputStream fileOutsm = new FileOutputStream(txtFile, false);
						OutputStreamWriter outputsr = new OutputStreamWriter(fileOutsm,"UTF-8");
						PrintWriter printwt = new PrintWriter(outputsr);
						printwt.write(setting);
						printwt.close();
						outputsr.close();
						fileOutsm.close();
						encode();
					}

				} catch (FileNotFoundException e) {
					hasError = true;
					Log.i("MasAdExternalStorage","writeSDcard:FileNotFoundException");
				} catch (UnsupportedEncodingException e) {
					hasError = true;
					Log.i("MasAdExternalStorage","writeSDcard:UnsupportedEncodingException");
				} catch (IOException e) {
					hasError = true;
					Log.i("MasAdExternalStorage","writeSDcard:IOException");
				} catch (KSLException e) {
					hasError = true;
					Log.i("MasAdExternalStorage","writeSDcard:KSLException " + e.getMessage());
				} catch (UnsatisfiedLinkError e) {
					hasError = true;
					Log.i("MasAdExternalStorage","writeSDcard:KSLException " + e.getMessage());
				} catch (ExceptionInInitializerError e) {
					hasError = true;
					Log.i("MasAdExternalStorage","writeSDcard:KSLException " + e.getMessage());
				} catch (Exception e) {
					hasError = true;
					Log.i("MasAdExternalStorage","writeSDcard:UnexpectedException " + e.getClass() + ":" + e.getMessage());
				} finally {
					if (isLock) {
						lockFile.delete();
						delete(filePath);
					}
				}
			}
		}

		/**
		 * Reflects the outcome of the most recent read or write, and decides whether
		 * buildRequestParams adds "e=1".
		 */
		public boolean hasKSLException() {
			return hasError;
		}

		/**
		* Cookie情報から各設定値を取得し、JSONオブジェクトの文字列に変換する
		* @param String url 操作対象のCookieがあるURL
		* @return String 設定値Cookie情報
		*/
		public String getCookie(String url){
			CookieManager cookieManager=CookieManager.getInstance();
			String pref = cookieManager.getCookie(url);
			String tmpText = "{}";
			Map tmpMap = new HashMap();

			if (pref != null) {
				try {
					// This reads storage again, which takes the file lock a second time.
					if (isExists()) tmpText = readSDcard();
					JSONObject json = new JSONObject(tmpText);

					// SDカードの値と現在値の整合性を取るための配列
					String[] keys = pref.split(";", -1);

					String key;
					String defaultValue;
					String[] tmpData;
					for (String md:keys) {
						key = md.trim();
						tmpData = key.split("=", 2);
						// 値の整合性チェック
						if (cookieDefaults.containsKey(tmpData[0])) {
							// The stored value wins over the live cookie, but getValExp keeps it
							// only while its expiry is still in the future.
							defaultValue = tmpData[1];			// Cookieの値をデフォルトにする
							if (!json.isNull(tmpData[0])) {		// SDカードの値を優先させる
								defaultValue = json.getString(tmpData[0]);
							}

							// 値の整合性を取る
							String[] tmpVal = getValExp(defaultValue, tmpData[1], (Integer) cookieDefaults.get(tmpData[0]));

							tmpMap.put(tmpData[0], tmpVal[0] + "<,>" + tmpVal[1]);
						}
					}
				} catch (JSONException ex) {
					Log.i("MasAdExternalStorage","getCookie:JSONException");
				}
			}

			tmpText = null;
			if (!tmpMap.isEmpty()) {
				JSONObject json = new JSONObject(tmpMap);
				tmpText = json.toString();
			}

			return tmpText;
		}

		/**
		* 文字列のContent値からJSONObjectを生成する
		* @param String url 操作対象のCookieがあるURL
		* @return JSONObject 生成したJSONObject
		*/
		public JSONObject getCookieJson(String url){
			String tmpText = getCookie(url);

			JSONObject json = null;
			try {
				json = new JSONObject(tmpText);
			} catch (JSONException e) {
				Log.i("MasAdExternalStorage","getCookieJson:parseException");
			}

			return json;
		}

		/**
		 * Splits "value<,>expiry" into two parts; without the separator, it uses defaultVal with
		 * no expiry. A missing, unparseable or past expiry resets the value to defaultVal, with a
		 * new expiry expireDays from now, or empty when that is 0.
		 */
		public String[] getValExp(String saveData, String defaultVal, int expireDays){
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss Z", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String[] tmpData = new String[2];	// [0]:値 [1]:有効期限(日付文字列)

			if (saveData.contains("<,>")) {
				tmpData = saveData.split("<,>", 2);
			} else {
				tmpData[0] = defaultVal;
				tmpData[1] = "";
			}

			// 有効期限判定
			if (isExpired(tmpData[1])) {
				tmpData[0] = defaultVal;
				Date expired = getExpiresDate(expireDays);
				tmpData[1] = (expired != null) ? sdf.format(expired) : "";
			}

			return tmpData;
		}

		/**
		* CookieとSDカードの値を比較し整合性チェックをする
		* @param String url 操作対象のCookieがあるURL
		* @param String setting 設定値Cookie情報
		*/
		public void setCookie(String url, final String setting){
			CookieManager cookieManager=CookieManager.getInstance();
	
			String domain= ".adserver.example";

			if (url.contains("beta.api.adnetwork.example")) domain = "beta.api.adnetwork.example";

			try {
				JSONObject json = new JSONObject(setting);
				String value;
				String cookie;
				String expires;
				String[] tmpData;

				Iterator it = cookieDefaults.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry md = (Map.Entry)it.next();
					if (!json.isNull((String)md.getKey())) {
						value = json.getString((String)md.getKey());
						tmpData = new String[2];
						if (value.contains("<,>")) {
							tmpData = value.split("<,>", 2);
						} else {
							tmpData[0] = value;
							tmpData[1] = "";
						}

						// For example, "3<,>X" produces "fq=3; domain=…; path=/;expires=X;", while
						// "3" produces no expires part.
						expires = (tmpData[1].length() > 0) ? "expires=" + tmpData[1] + ";" : "";
						cookie = (String)md.getKey() + "=" + tmpData[0] + "; domain=" + domain + "; path=/;" + expires;
						cookieManager.setCookie(url, cookie);
					}
				}

				String cookie2 = "isApp=on; domain=" + domain + "; path=/;";
				cookieManager.setCookie(url, cookie2);

			} catch (JSONException ex) {
				Log.i("MasAdExternalStorage","setCookie:JSONException");
			}
			//CookieをHDDに反映
			CookieSyncManager.getInstance().sync();
		}

		/**
		 * Parses the GMT cookie-date pattern that getValExp writes. An empty or unparseable value,
		 * or any time not strictly in the future, counts as expired.
		 */
		public boolean isExpired(String expires){
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss Z", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			Date expiresDate = null;
			if (expires != null && expires.length() > 0) {
				try {
					expiresDate = sdf.parse(expires);

					// 有効期限チェック
					if (0 < expiresDate.getTime() - new Date().getTime()) {
						return false;
					}

				} catch (ParseException e) {
					Log.i("MasAdExternalStorage","isExpired:ParseException");
				}
				
			}

			return true;

		}

		/**
		 * A value of 0 returns null, which becomes an empty expiry; for example, 30 returns the
		 * current local time plus 30 calendar days.
		 */
		public Date getExpiresDate(Integer add) {
			Date expired = null;
			if (add != 0) {		// 0指定の場合nullで返す
				Calendar now = Calendar.getInstance();

				now.add(Calendar.DATE, add);
				expired = now.getTime();
			}

			return expired;
		}
		
	}

}
