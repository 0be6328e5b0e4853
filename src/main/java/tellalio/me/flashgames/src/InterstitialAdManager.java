/*
 * Keeps one interstitial ad loaded per process and shows it on request. The caller's Runnable runs
 * after the ad closes, after it fails to show, or at once if no ad is ready. The constructor
 * starts the first load. Each successful load installs full-screen callbacks that clear the ad and
 * start the next load, so at most one ad is held at a time. showAd stores the Runnable in a shared
 * field that those callbacks read.
 */
package tellalio.me.flashgames.src;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {

    /**
     * volatile ensures that a thread reading the field sees a fully constructed instance under
     * double-checked locking.
     */
    private static volatile InterstitialAdManager instance;
    private final Context context;
    private InterstitialAd interstitialAd;
    private boolean isAdLoaded = false;
    private Runnable adDismissedCallback;

    // Private constructor to prevent instantiation
    private InterstitialAdManager(Context context) {
        // Keeping only the application context stops the singleton from holding an Activity alive.
        this.context = context.getApplicationContext();
        loadAd();
    }

    // Thread-safe singleton getInstance method
    public static InterstitialAdManager getInstance(Context context) {
        // After the first creation, the Context argument is ignored. The unlocked check avoids
        // synchronizing once the instance exists, and the second check stops two threads from both
        // constructing one.
        if (instance == null) { // First check (no locking)
            synchronized (InterstitialAdManager.class) {
                if (instance == null) { // Second check (with locking)
                    instance = new InterstitialAdManager(context);
                }
            }
        }
        return instance;
    }

    // Load a new ad
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, and the result arrives in one of the two callbacks below.
        InterstitialAd.load(context,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        isAdLoaded = true;
                        // Full-screen callbacks belong to a single ad object, so they must be
                        // installed after every load.
                        setupAdCallbacks();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // No new load is started here. In the code shown, loads start only in the
                        // constructor and after an ad closes or fails to show.
                        isAdLoaded = false;
                        interstitialAd = null;
                    }
                });
    }

    // Set callbacks for ad dismissal and failure
    private void setupAdCallbacks() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The caller's action runs before the ad is cleared and the next one is
                    // requested.
                    if (adDismissedCallback != null) {
                        adDismissedCallback.run();
                    }
                    interstitialAd = null;
                    isAdLoaded = false;
                    // Preload the next ad
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // A failure to show is treated like a dismissal, so the caller's flow still
                    // continues.
                    if (adDismissedCallback != null) {
                        adDismissedCallback.run();
                    }
                    interstitialAd = null;
                    isAdLoaded = false;
                    loadAd();
                }
            });
        }
    }

    // Show the ad over the given activity if available, with a callback after dismissal
    public void showAd(Activity activity, Runnable onAdDismissed) {
        // Both conditions are needed: the flag and the ad reference are cleared together when an
        // ad is used or fails.
        if (isAdLoaded && interstitialAd != null) {
            // This replaces any previously stored callback. Only the most recent caller is
            // notified when the ad closes.
            this.adDismissedCallback = onAdDismissed;
            interstitialAd.show(activity);
        } else if (onAdDismissed != null) {
            // If no ad is shown, proceed with the action immediately
            onAdDismissed.run();
        }
    }

    /**
     * True from a successful load until that ad is dismissed or fails to show.
     */
    public boolean isAdLoaded() {
        return isAdLoaded;
    }
}
