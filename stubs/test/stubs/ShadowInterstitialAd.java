// Part of the ads stand-in for tests: a Robolectric shadow of the stand-in InterstitialAd whose
// show() remembers the activity that the ad is shown over and, once a test sets failNextShow,
// reports that the ad failed to show instead of its dismissal. robolectric.properties enables it.
package stubs;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InterstitialAd.class)
public class ShadowInterstitialAd {
    public static Activity shownOver;
    public static boolean failNextShow;
    private FullScreenContentCallback callback;

    @Implementation
    protected void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    @Implementation
    protected void show(Activity activity) {
        shownOver = activity;
        if (failNextShow) {
            failNextShow = false;
            callback.onAdFailedToShowFullScreenContent(new AdError());
        } else {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
