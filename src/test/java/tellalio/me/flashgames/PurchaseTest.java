/*
 * Robolectric tests of the purchase path with purchases on, run against BillingStandIn, whose
 * static fields a test changes before building the activity. Helpers build the home screen and
 * wait for the upgrade button's final text, open the payment sheet and find the premium game row.
 * The tests then check the sheet's product details, the star on premium games, a paid user's
 * labels and the Unavailable state.
 */
package tellalio.me.flashgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import stubs.BillingStandIn;
import tellalio.me.flashgames.src.Config;
import tellalio.me.flashgames.src.PaymentManager;

// The app with purchases on (Config.forceOffPurchaseApp false)
public class PurchaseTest extends AppTest {

    @Before
    public void purchasesOn() {
        Config.forceOffPurchaseApp = false;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static MainActivity home(String buttonText) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // updateUI sets betaVersion at once and posts the button's text and action; the layout's
        // button already reads "Upgrade"
        waitFor(() -> text(home.findViewById(R.id.betaVersion)).length() > 0);
        // Runs the tasks updateUI posted, so the button is read after its final text is set;
        // without it the layout's "Upgrade" would still show where a test expects SETTINGS or
        // Unavailable.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(buttonText, text(home.findViewById(R.id.upgradeButton)));
        return home;
    }

    static View paymentSheet(MainActivity home) throws Exception {
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("PaymentBottomSheet") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets the sheet's view be created after the fragment is added; requireView
        // throws while the fragment has no view yet.
        return home.getSupportFragmentManager().findFragmentByTag("PaymentBottomSheet").requireView();
    }

    // The third featured game, Robot Puzzle, is premium
    static View premiumGame(MainActivity home) throws Exception {
        RecyclerView games = home.findViewById(R.id.homeFeaturedGamesList);
        // The adapter can be set before its rows are bound, so the wait also needs position 2's
        // view holder.
        waitFor(() -> games.getAdapter() != null && games.findViewHolderForAdapterPosition(2) != null);
        return games.findViewHolderForAdapterPosition(2).itemView;
    }

    @Test
    public void upgradeShowsTheProductAndItsPurchaseLeavesTheUserUnpaid() throws Exception {
        MainActivity home = home("Upgrade");
        assertEquals("Alpha Version", text(home.findViewById(R.id.betaVersion)));
        home.findViewById(R.id.upgradeButton).performClick();
        View sheet = paymentSheet(home);
        assertEquals("Premium package", text(sheet.findViewById(R.id.product_name)));
        assertEquals("Price: $2.99", text(sheet.findViewById(R.id.product_price)));
        assertEquals("Every premium game, without ads.", text(sheet.findViewById(R.id.product_desc)));

        sheet.findViewById(R.id.purchase_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(log -> log.msg.startsWith("Error during purchase update")));
        // Starts true so that a false result proves the callback ran and reported no purchase; the
        // cancelled flow before it leaves the user unpaid, as the BillingClient error log shows.
        boolean[] paid = { true };
        new PaymentManager(home).isPurchased(isPurchased -> paid[0] = isPurchased);
        assertEquals(false, paid[0]);
    }

    @Test
    public void aPremiumGameShowsTheStarAndOpensTheSheetInsteadOfThePlayer() throws Exception {
        MainActivity home = home("Upgrade");
        View game = premiumGame(home);
        assertEquals("Robot Puzzle", text(game.findViewById(R.id.gameName)));
        assertEquals(View.VISIBLE, game.findViewById(R.id.gameStar).getVisibility());
        game.performClick();
        paymentSheet(home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aPaidUserSeesPremiumAndNoStars() throws Exception {
        // The static purchases list is what BillingStandIn's purchase query returns, so adding it
        // before the activity is built makes this user paid from the start.
        BillingStandIn.purchases.add(new Purchase("{\"productId\":\"premium_package\",\"purchaseToken\":\"token\"}", "signature"));
        MainActivity home = home("SETTINGS");
        assertEquals("PREMIUM", text(home.findViewById(R.id.betaVersion)));
        assertEquals(View.GONE, premiumGame(home).findViewById(R.id.gameStar).getVisibility());
    }

    @Test
    public void billingThatNeverBecomesReadyEndsInUnavailable() throws Exception {
        // Makes startConnection answer BILLING_UNAVAILABLE and isReady false.
        BillingStandIn.available = false;
        home("Unavailable");
    }
}
