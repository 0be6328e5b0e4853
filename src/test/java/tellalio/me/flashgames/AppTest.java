package tellalio.me.flashgames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.BillingStandIn;
import stubs.GamesApiServer;
import tellalio.me.flashgames.src.Config;

// Each test starts the app as it ships, against the games API stand-in, with the billing stand-in
// unpaid and ready.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void pointAtStandIns() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Config.baseUrlAPI = GamesApiServer.url();
        Config.forceOffPurchaseApp = true;
        BillingStandIn.available = true;
        BillingStandIn.purchases.clear();
    }

    // Runs the main looper, where the API's answers arrive, until done holds
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
