/*
 * Robolectric tests of MainActivity's home screen: its featured game and tag lists, the labels at
 * its top, what it shows when the games API cannot be reached, and the browser intents of its
 * social buttons. Each test builds a fresh activity with setup() and waits, through AppTest's
 * waitFor, for the lists' adapters before reading rows.
 */
package tellalio.me.flashgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import tellalio.me.flashgames.src.Config;

public class HomeScreenTest extends AppTest {

    /**
     * Reads a view's text inside the row at this adapter position;
     * findViewHolderForAdapterPosition gives null for a row not yet laid out, so callers ask only
     * for rows already on screen, such as position 0.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFeaturedGamesAndTagsWithThePremiumLabel() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView games = home.findViewById(R.id.homeFeaturedGamesList);
        RecyclerView tags = home.findViewById(R.id.homeTagList);
        waitFor(() -> games.getAdapter() != null && tags.getAdapter() != null);

        // featured, playable, on the app and published, newest id first; 15 at most
        assertEquals(14, games.getAdapter().getItemCount());
        assertEquals("Ninja Racer", text(games, 0, R.id.gameName));
        // featured published tags on the app, most viewed first
        assertEquals(5, tags.getAdapter().getItemCount());
        assertEquals("Action", text(tags, 0, R.id.tagName));
        // This class leaves Config.forceOffPurchaseApp as it is, unlike PurchaseTest, which sets
        // it false; these are the labels PurchaseTest expects for a paid user.
        assertEquals("PREMIUM", ((TextView) home.findViewById(R.id.betaVersion)).getText().toString());
        assertEquals("SETTINGS", ((TextView) home.findViewById(R.id.upgradeButton)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void anUnreachableApiShowsNoListsAndTheHomeScreenStays() throws Exception {
        // Port 1 on the loopback address, where no server is expected, so both fetches fail.
        Config.baseUrlAPI = "http://127.0.0.1:1/";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for two FetchData log entries, one per failed fetch, keeps the null adapter
        // checks from passing only because the requests are still running.
        waitFor(() -> ShadowLog.getLogsForTag("FetchData").size() >= 2);
        assertNull(((RecyclerView) home.findViewById(R.id.homeFeaturedGamesList)).getAdapter());
        assertNull(((RecyclerView) home.findViewById(R.id.homeTagList)).getAdapter());
        assertEquals("PREMIUM", ((TextView) home.findViewById(R.id.betaVersion)).getText().toString());
    }

    @Test
    public void socialButtonsOpenTheirLinks() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = { R.id.homeDiscordButton, R.id.homeYoutubeButton, R.id.homeTiktokButton };
        String[] links = { "https://discord.gg/exampleInvite", "https://www.youtube.com/@examplechannel", "https://www.tiktok.com/@example.channel" };
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Robolectric records the intent instead of opening a browser; getNextStartedActivity
            // takes it off the queue, so each turn sees only its own click's intent, matched to
            // links by index.
            Intent browser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(links[i], browser.getDataString());
        }
    }
}
