/*
 * Runs MasIconAdView inside PreviewActivity and calls the view's JavaScript bridge directly,
 * recording every listener callback in order in heard. installed() grants network permissions and
 * a connected Wi-Fi network before each test; each test then builds a preview, attaches the
 * listener after create and before start, and drives resume and pause to start and stop the ad.
 * The tests cover the request URL and timer, the no-permission and no-network paths, storing
 * cookies to an external file and reading them back, routing links to the in-app browser or to
 * other apps, carrier detection, and the expiry rules for stored values.
 */
package zentemex.ad.sdk.android.openx.iconad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.aldetec.report.tokyomotorshow.PreviewActivity;
import com.aldetec.report.tokyomotorshow.R;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The icon ad view as the preview screen runs it; the test plays the ad page's part. */
@RunWith(RobolectricTestRunner.class)
public class MasIconAdViewTest {
    /**
     * The loaded request must start with this base plus "?"; its https scheme matters to the
     * routing test.
     */
    private static final String AD_URL = "https://adc.adserver.example/sadr/1.0/";
    /**
     * A privacy page link, which the view sends to MasIconAdClickWebview rather than to another
     * app.
     */
    private static final String PRIVACY = "http://adserver.example/sp/privacy/index.html";

    /**
     * Compared as a whole list, so any extra, missing or repeated callback fails a test.
     */
    private final List<String> heard = new ArrayList<String>();
    private final MasIconAdListener listener = new MasIconAdListener() {
        public void onFailedToReceiveAd() { heard.add("failed"); }
        public void onFailedToReceiveRefreshedAd() { heard.add("refreshFailed"); }
        public void onInternalBrowserClose() { heard.add("browserClose"); }
        public void onInternalBrowserOpen() { heard.add("browserOpen"); }
        public void onReceiveAd() { heard.add("received"); }
        public void onReceiveRefreshedAd() { heard.add("refreshed"); }
    };
    private Application app;

    @Before
    public void installed() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any view is built so its permission checks pass; tests revoke one
        // afterwards to reach the denied path.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network; setting null later makes the view see none.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The preview created, with the test's listener on its ad view, not yet resumed. */
    private ActivityController<PreviewActivity> preview() {
        // Only create() runs here, so the listener is attached before start and resume begin
        // loading.
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).create();
        adView(controller).setAdListener(listener);
        return controller;
    }

    private static MasIconAdView adView(ActivityController<PreviewActivity> controller) {
        return (MasIconAdView) controller.get().findViewById(R.id.adview);
    }

    private static WebView webView(ActivityController<PreviewActivity> controller) {
        // The ad view is expected to hold its WebView as its first child.
        return (WebView) adView(controller).getChildAt(0);
    }

    private static void callPage(ActivityController<PreviewActivity> controller, String method, Object... args) throws Exception {
        // Fetches the object the view registered under that JavaScript interface name.
        Object bridge = shadowOf(webView(controller)).getJavascriptInterface("medibaappsdk");
        // Matches by name alone and invokes every method of that name, so args must fit whichever
        // one is present; setAccessible lets reflection call a public method declared on a
        // non-public class.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        // Bridge calls may post work to the main thread; idling the main looper runs it before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resumedPreviewRequestsTheAdAndPauseStopsIt() {
        ActivityController<PreviewActivity> controller = preview().start().resume();
        String url = shadowOf(webView(controller)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AD_URL + "?"));
        // Each parameter is searched with a leading "&", so none of these can be the first one
        // right after "?".
        for (String param : new String[] {"auid=YOUR_MASICON_SID", "sdk_type=4", "sdk_ver=1.1.0",
                "app_name=" + Uri.encode(app.getString(R.string.app_name)), "format=html", "iconCount=4", "textVisible=0"}) {
            assertTrue(param, url.contains("&" + param));
        }
        MasIconAdView view = adView(controller);
        // A running timer exists after resume; pause must set stopped and drop the timer.
        assertNotNull(view.timer);
        controller.pause();
        assertTrue(view.stopped);
        assertNull(view.timer);
    }

    @Test
    public void withoutInternetOrNetworkNoAdIsLoaded() {
        // First case: no INTERNET permission, so nothing loads and no callback fires.
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        ActivityController<PreviewActivity> controller = preview().start().resume();
        assertNull(shadowOf(webView(controller)).getLastLoadedUrl());
        assertTrue(heard.isEmpty());
        controller.pause();

        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Second case: permission back but no active network; still no load, but
        // onFailedToReceiveAd is reported once.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller = preview().start().resume();
        assertNull(shadowOf(webView(controller)).getLastLoadedUrl());
        assertEquals(List.of("failed"), heard);
        controller.pause();
    }

    @Test
    public void firstResultStoresTheAdSettingsThatTheNextStartReadsBack() throws Exception {
        ActivityController<PreviewActivity> controller = preview().start().resume();
        // Cookies set on the ad URL as the page would; adFirstResult makes the view save them.
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(AD_URL, "MNS_u=abc");
        cookies.setCookie(AD_URL, "mns_at=7");
        callPage(controller, "adFirstResult");
        assertEquals(List.of("received"), heard);

        // The settings land in the .ksf file, and neither the plain file nor lock.tmp may remain
        // after the write.
        File dir = new File(Environment.getExternalStorageDirectory(), "com.zentemex.directory");
        File stored = new File(dir, "zentemex.txt.ksf");
        String text = new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8);
        // Each value is stored in JSON as value, the "<,>" separator, then its expiry; MNS_u, set
        // with no expiry, is stored as abc<,> with nothing after the separator.
        assertTrue(text, text.contains("\"MNS_u\":\"abc<,>\"") && text.contains("\"mns_at\":\"7<,>"));
        assertFalse(new File(dir, "zentemex.txt").exists());
        assertFalse(new File(dir, "lock.tmp").exists());

        cookies.removeAllCookies(null);
        // With the cookie store emptied, the next resume must read the file back into cookies for
        // the ad URL.
        controller.pause().resume();
        String back = cookies.getCookie(AD_URL);
        assertTrue(back, back.contains("MNS_u=abc") && back.contains("mns_at=7"));

        // A result of 1 reports a refreshed ad, 0 a failed refresh.
        callPage(controller, "adRefreshResult", 1);
        callPage(controller, "adRefreshResult", 0);
        assertEquals(List.of("received", "refreshed", "refreshFailed"), heard);
        controller.pause();
    }

    @Test
    public void privacyLinkOpensTheInAppBrowserAndOtherLinksGoOut() {
        ActivityController<PreviewActivity> controller = preview().start().resume();
        WebView web = webView(controller);
        // true means the view handled the link itself and the WebView does not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PRIVACY));
        assertEquals(List.of("browserOpen"), heard);
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MasIconAdClickWebview.class.getName(), browser.getComponent().getClassName());
        // Robolectric does not launch the recorded intent, so the browser is built from it here.
        ActivityController<MasIconAdClickWebview> browserController =
                Robolectric.buildActivity(MasIconAdClickWebview.class, browser).setup();
        MasIconAdClickWebview page = browserController.get();
        // setContentView put the WebView directly under android.R.id.content.
        WebView shown = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PRIVACY, shadowOf(shown).getLastLoadedUrl());
        // Back finishes the activity, so the later destroy reaches onDestroy with isFinishing true
        // and reports the close.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        browserController.pause().stop().destroy();
        assertEquals(List.of("browserOpen", "browserClose"), heard);

        // Any other link leaves as an ACTION_VIEW intent carrying the link as data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/item"));
        Intent out = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("http://shop.example/item"), out.getData());
        // The ad page, with its bridge, stays in the view only over https.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AD_URL + "?next"));
        // The same ad path over plain http is handled outside the view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://adc.adserver.example/sadr/1.0/?next"));
        controller.pause();
    }

    @Test
    public void carrierComesFromTheSimOperatorName() {
        // Granted so the view may read the SIM operator name.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperatorName("KDDI");
        MasIconAdView view = adView(preview());
        // Changing the operator name on the same view flips the answers, so each check reads the
        // name when it is called.
        assertTrue(view.isKddi());
        assertFalse(view.isDocomo());
        assertFalse(view.isSoftbank());
        shadowOf(tm).setSimOperatorName("NTT DOCOMO");
        assertTrue(view.isDocomo());
        shadowOf(tm).setSimOperatorName("SoftBank");
        assertTrue(view.isSoftbank());
    }

    @Test
    public void storedSettingsKeepUnexpiredValuesAndRenewTheRest() throws Exception {
        // Building a preview creates the view, which sets the static adStorage read below.
        preview();
        MasIconAdView.MasIconAdExternalStorage storage = MasIconAdView.adStorage;
        // Expiries use the cookie date pattern in GMT with US month names.
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss Z", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        long day = 24L * 60 * 60 * 1000;
        String tomorrow = gmt.format(new Date(System.currentTimeMillis() + day));
        String yesterday = gmt.format(new Date(System.currentTimeMillis() - day));

        // A value whose expiry is still a day ahead is kept as it was, value and date.
        String[] kept = storage.getValExp("saved<,>" + tomorrow, "cookie", 30);
        assertEquals(List.of("saved", tomorrow), List.of(kept));

        // An expired date, a missing separator and an unreadable date are all renewed: the fresh
        // value with an expiry 30 days out.
        for (String saved : new String[] {"saved<,>" + yesterday, "saved", "saved<,>not a date"}) {
            String[] renewed = storage.getValExp(saved, "cookie", 30);
            assertEquals("cookie", renewed[0]);
            // Adding half a day before integer division rounds to whole days: 30 days less a few
            // milliseconds plus half a day divides to 30.
            long days = (gmt.parse(renewed[1]).getTime() - System.currentTimeMillis() + day / 2) / day;
            assertEquals(30, days);
        }
        // With 0 days the renewed value gets an empty expiry.
        assertEquals(List.of("cookie", ""), List.of(storage.getValExp("saved<,>" + yesterday, "cookie", 0)));
    }
}
