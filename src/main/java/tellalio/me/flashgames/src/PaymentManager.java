/*
 * Wraps the Play Billing client for one in-app product. It caches the purchased state in
 * SharedPreferences, looks up product details with retries, shows the purchase sheet and starts
 * the billing flow. Callers run startConnection first; the other billing calls depend on a
 * connected client. isPurchased uses the cached flag if one exists, and otherwise queries owned
 * purchases once and stores the result. Purchases reported through onPurchasesUpdated, or found at
 * startup, are acknowledged, and the flag is set to true only after the acknowledgement succeeds.
 */
package tellalio.me.flashgames.src;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import tellalio.me.flashgames.components.PaymentBottomSheet;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PaymentManager implements PurchasesUpdatedListener {

    private static final String PREFS_NAME = "payment_prefs";
    /**
     * A single boolean under this key is the cached purchase state. Whether the key exists at all
     * decides whether Play is queried.
     */
    private static final String PURCHASE_STATUS_KEY = "purchase_status";

    public final BillingClient billingClient;
    private final SharedPreferences sharedPreferences;
    private final AppCompatActivity activity;
    /**
     * A single thread scans the purchase list so that the billing callback returns quickly.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public interface SkuDetailsCallback {
        void onSkuDetailsRetrieved(SkuDetails skuDetails);
    }

    // Callback interface for checking the purchase status
    public interface PurchaseStatusCallback {
        void onPurchaseStatusRetrieved(boolean isPurchased);
    }

    /**
     * Pending purchases are enabled, so a purchase can be reported before it reaches the PURCHASED
     * state.
     */
    public PaymentManager(AppCompatActivity activity) {
        this.activity = activity;
        this.sharedPreferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Initialize BillingClient
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    // Start the connection to Google Play Billing
    public void startConnection(Runnable onConnected) {
        // Every billing query relies on this connection, so onConnected is where callers should
        // start them.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onConnected.run();
                    Log.d("BillingClient", "Setup successful.");
                } else {
                    // BILLING_UNAVAILABLE still runs onConnected so the app can continue without
                    // billing. Other failure codes only log.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                        onConnected.run();
                    Log.e("BillingClient", "Setup failed: " + billingResult.getDebugMessage());
                }
            }

            // The connection restarts right away with the same Runnable, so onConnected can run
            // again after each reconnect.
            @Override
            public void onBillingServiceDisconnected() {
                // Retry connection
                startConnection(onConnected);
            }
        });
    }

    // Check if the item is purchased from SharedPreferences or Google Play
    public void isPurchased(PurchaseStatusCallback callback) {
        // A stored value wins even when it is false. Only removePurchaseStatus makes the next call
        // query Play again. In this branch the callback runs synchronously on the caller's thread.
        if (sharedPreferences.contains(PURCHASE_STATUS_KEY)) {
            boolean isPurchased = sharedPreferences.getBoolean(PURCHASE_STATUS_KEY, false);
            callback.onPurchaseStatusRetrieved(isPurchased);
        } else {
            // Query Google Play for the purchase status only once if SharedPreferences is empty
            checkPurchaseOnStartup("premium_package", callback);
        }
    }
    // Query the purchase status from Google Play
    private void checkPurchaseOnStartup(String productId, PurchaseStatusCallback callback) {
        // Only one-time in-app purchases are queried, not subscriptions.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.SkuType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {
            // The scan runs on the executor, and the result is handed back on the UI thread.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                executorService.execute(() -> {
                    // A final holder lets the UI-thread lambda read the flag after the loop.
                    AtomicBoolean isPurchased = new AtomicBoolean(false);
                    for (Purchase purchase : purchases) {
                        // A match counts as purchased whatever its state. handlePurchase
                        // acknowledges it only if it is PURCHASED.
                        if (purchase.getProducts().contains(productId)) {
                            // Automatically handle the purchase if found
                            handlePurchase(purchase);
                            isPurchased.set(true);
                            break;
                        }
                    }

                    // Save the purchase status
                    savePurchaseStatus(isPurchased.get());

                    // Run callback on main thread
                    activity.runOnUiThread(() -> callback.onPurchaseStatusRetrieved(isPurchased.get()));
                });
            } else {
                // A failed query is cached as false. Example: one error makes every later
                // isPurchased return false without asking Play, until the key is removed.
                savePurchaseStatus(false);
                // Run callback on main thread
                activity.runOnUiThread(() -> callback.onPurchaseStatusRetrieved(false));
            }
        });
    }

    // Fetch product details from Google Play with retry mechanism
    public void getProductDetails(String productId, SkuDetailsCallback callback) {
        // The request is tried once, then retried up to 5 times at 2000 ms intervals, so there are
        // at most 6 queries over about 10 s before null is passed.
        getProductDetailsWithRetry(productId, callback, 0, 5, 2000);
    }

    // Fetch product details with retry mechanism
    private void getProductDetailsWithRetry(String productId, SkuDetailsCallback callback, int retryCount, int maxRetries, long intervalMillis) {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP)
                .build();

        billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, skuDetailsList) -> {
            // An OK response with an empty list is treated as a failure and retried.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                SkuDetails skuDetails = skuDetailsList.get(0);  // Fetch the first available SKU details
                callback.onSkuDetailsRetrieved(skuDetails);  // Pass SkuDetails to the callback
            } else {
                // Retries are scheduled on the main looper, with retryCount growing by one each
                // time until it reaches maxRetries.
                if (retryCount < maxRetries) {
                    // Retry after interval
                    new Handler(Looper.getMainLooper()).postDelayed(() ->
                            getProductDetailsWithRetry(productId, callback, retryCount + 1, maxRetries, intervalMillis), intervalMillis);
                } else {
                    // Notify that we failed after maxRetries
                    callback.onSkuDetailsRetrieved(null);  // Pass null if all retries fail
                }
            }
        });
    }

    // Show BottomSheet with product details
    public void showPaymentBottomSheet(String productId) {
        // The sheet shows the title, price and description from Play, not locally stored values.
        getProductDetails(productId, skuDetails -> {
            if (skuDetails != null) {
                String productName = skuDetails.getTitle();
                String productPrice = skuDetails.getPrice();
                String productDesc = skuDetails.getDescription();

                // Show the BottomSheet
                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                // Check if the BottomSheet is already created
                Fragment existingFragment = fragmentManager.findFragmentByTag("PaymentBottomSheet");
                // The tag check stops repeated calls from stacking several sheets while one is
                // already showing.
                if (existingFragment == null) {
                    // Create and show the fragment if it doesn't exist
                    PaymentBottomSheet paymentBottomSheet = PaymentBottomSheet.newInstance(productId, productName, productPrice, productDesc, this);
                    paymentBottomSheet.show(fragmentManager, "PaymentBottomSheet");
                }
            } else {
                Log.e("PaymentManager", "Failed to retrieve product details for ID: " + productId);
            }
        });
    }

    // Initiate the purchase of a product
    public void purchaseProduct(String productId) {
        // If the details are still null after every retry, nothing happens and no error is
        // reported.
        getProductDetails(productId, skuDetails -> {
            if (skuDetails != null) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                // The result of the flow arrives later in onPurchasesUpdated.
                billingClient.launchBillingFlow(activity, billingFlowParams);
            }
        });
    }

    // Save purchase status to SharedPreferences
    private void savePurchaseStatus(boolean isPurchased) {
        // apply writes asynchronously, but the in-memory value is visible to the next read at
        // once.
        sharedPreferences.edit().putBoolean(PURCHASE_STATUS_KEY, isPurchased).apply();
    }

    // Reset or remove the purchase status from SharedPreferences
    public void removePurchaseStatus() {
        // Removing the key makes the next isPurchased query Play.
        sharedPreferences.edit().remove(PURCHASE_STATUS_KEY).apply();
    }

    // Handle purchase updates from Google Play Billing
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Cancellations and errors only log and leave the cached flag unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            Log.e("BillingClient", "Error during purchase update: " + billingResult.getDebugMessage());
        }
    }

    // Handle a successful purchase
    private void handlePurchase(Purchase purchase) {
        // Pending purchases are skipped here and handled when a later update reports them as
        // PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The flag becomes true only after Play accepts the acknowledgement. A failed
                    // acknowledgement leaves it unchanged.
                    savePurchaseStatus(true);  // Mark as purchased
                }
            });
        }
    }
}
