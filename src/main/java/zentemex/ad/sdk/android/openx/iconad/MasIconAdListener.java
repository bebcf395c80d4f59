/*
 * Declares six abstract no-argument void callbacks; a concrete subclass must implement every one,
 * and each signals only that its event occurred.
 */
package zentemex.ad.sdk.android.openx.iconad;

public abstract class MasIconAdListener {
    public abstract void onFailedToReceiveAd();

    public abstract void onFailedToReceiveRefreshedAd();

    public abstract void onInternalBrowserClose();

    public abstract void onInternalBrowserOpen();

    public abstract void onReceiveAd();

    public abstract void onReceiveRefreshedAd();
}
