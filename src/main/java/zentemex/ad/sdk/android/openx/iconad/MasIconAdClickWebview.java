/*
 * Shows the page named by the launching intent's "url" extra in a full-screen WebView and reports
 * a real close to the shared listener.
 */
package zentemex.ad.sdk.android.openx.iconad;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 広告のプライバシーページなどを表示するアプリ内ブラウザ。MasIconAdViewがIntentのextra "url"で開く。
 * 閉じるときはMasIconAdViewが渡したlistenerにonInternalBrowserCloseを通知する。
 */
public class MasIconAdClickWebview extends Activity {
	/**
	 * Static, so it is set before this activity starts and shared by every instance; it may be
	 * null.
	 */
	static MasIconAdListener listener;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// A plain WebViewClient keeps links clicked in the page inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing tells a real close apart from a configuration-change teardown, so a rotation
		// reports no close.
		if (isFinishing() && listener != null) {
			listener.onInternalBrowserClose();
		}
	}
}
